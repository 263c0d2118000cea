/*
 * Checks the ISO 7816 layer on its own: BER-TLV parsing of a nested card answer into a BerHouse,
 * and StdTag's handling of the 6Cxx and 61xx status words. RecordingIsoDep and script are also the
 * card that NFCClientTest uses. They feed queued answers through Robolectric's IsoDep shadow and
 * log every command as hex.
 */
package cn.com.landania.mbank.fw.nfc.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerHouse;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerT;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerTLV;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.Response;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.StdTag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ISO7816Test.RecordingIsoDep.class)
public class ISO7816Test {

	/** 卡片: 按脚本应答, 并记下收到的每条命令 */
	@Implements(IsoDep.class)
	public static class RecordingIsoDep extends ShadowIsoDep {
		/**
		 * Commands in send order, as hex. Tests compare this list with expected APDUs or count it
		 * against the script's length.
		 */
		public final ArrayList<String> sent = new ArrayList<String>();

		@Override
		@Implementation
		protected byte[] transceive(byte[] data) throws IOException {
			// Logged before delegating, so a command is recorded even when its queued answer is
			// null and the call throws.
			sent.add(NFCUtils.toHexString(data));
			return super.transceive(data);
		}
	}

	public static byte[] hex(String s) {
		return NFCUtils.hexStringToBytes(s.replace(" ", ""));
	}

	/** 贴上的卡片依次给出这些应答; null: 卡片已离开 (IOException) */
	public static RecordingIsoDep script(IsoDep isoDep, String... answers) {
		LinkedList<byte[]> queue = new LinkedList<byte[]>();
		for (String a : answers) {
			queue.add(a == null ? null : hex(a));
		}
		// Shadow.extract yields this class only because @Config registers it as IsoDep's shadow.
		RecordingIsoDep card = Shadow.extract(isoDep);
		card.setTransceiveResponseQueue(queue);
		return card;
	}

	@Test
	public void extractsPrimitivesFromNestedTemplates() {
		// FCI 6F { 84, A5 { 88, BF0C { 61 {4F, 87}, 61 {4F} } } }, 再跟一个两字节标签、长格式长度的 9F46 和填充
		byte[] cert = new byte[130];
		Arrays.fill(cert, (byte) 0xAB);
		// Lengths check by hand: 6F 28 is 40 bytes = 84 (2 + 7) + A5 (2 + 29), and A5's 29 = 88
		// (3) + BF0C (3 + 23). The trailing 00 FF must be passed over as padding without breaking
		// the parse.
		String answer = "6F 28 84 07 A0000003330101 A5 1D 88 01 02 BF0C 17 61 0A 4F 05 A000000333 87 01 01 61 09 4F 07 A0000003330102"
				+ "9F46 81 82" + NFCUtils.toHexString(cert) + "00 FF 9000";
		BerHouse house = new BerHouse();
		BerTLV.extractPrimitives(house, new Response(hex(answer)));

		assertEquals(2, house.findFirst(BerT.CLASS_SFI).v.toInt());
		ArrayList<BerTLV> aids = house.findAll(BerT.CLASS_AID);
		// Only the two 4F values count as AIDs; the 84 name in the FCI is not among them.
		assertEquals(2, aids.size());
		assertEquals("A000000333", NFCUtils.toHexString(aids.get(0).v.getBytes()));
		assertEquals("A0000003330102", NFCUtils.toHexString(aids.get(1).v.getBytes()));
		assertArrayEquals(hex("01"), house.GetValue((short) 0x0087));
		assertArrayEquals(cert, house.GetValue((short) 0x9f46));
		// 模板本身不入库
		assertEquals(null, house.findFirst((short) 0x00a5));
		assertEquals(null, house.GetValue((short) 0xbf0c));
	}

	@Test
	public void followsStatusWords61xxAnd6Cxx() throws IOException {
		IsoDep isoDep = IsoDep.get(Tag.createMockTag(new byte[] { 1 }, new int[] { 3 }, new Bundle[] { new Bundle() }, 0L));
		// 6C05: 以 Le=05 重发; 61xx: 用 GET RESPONSE 取剩下的数据, 直到 9000
		RecordingIsoDep card = script(isoDep, "6C05", "A1A2A3A4A5 6103", "B1B2B3 6102", "C1C2 9000", "6A82");
		StdTag tag = new StdTag(isoDep);
		Response rsp = tag.readRecord(1, 1);
		assertTrue(rsp.isOkey());
		assertEquals("A1A2A3A4A5B1B2B3C1C2", NFCUtils.toHexString(rsp.getBytes()));
		// First the plain command with Le 00, then the resend with Le 05 taken from 6C05, then GET
		// RESPONSE with the Le taken from each 61xx. P2 0C is SFI 1 shifted left by 3, plus 4.
		assertEquals(Arrays.asList("00B2010C00", "00B2010C05", "00C0000003", "00C0000002"), card.sent);

		// 其他状态字原样给出
		rsp = tag.readRecord(2, 1);
		assertEquals("6A82", rsp.getSw12String());
		assertEquals(0, rsp.getBytes().length);
	}
}
