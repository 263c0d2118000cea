package cn.com.landania.mbank.fw.nfc.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerHouse;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerTLV;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.Response;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISO7816Test {

	private static byte[] hex(String s) {
		return NFCUtils.hexStringToBytes(s.replace(" ", ""));
	}

	@Test
	public void parsesNestedTemplatesLongLengthsAndDol() throws Exception {
		// PSE 选择应答: 6F{84 名称, A5{88 SFI, BF0C{61{4F AID}}}}
		Response pse = new Response(hex("6F 21 84 0E 325041592E5359532E4444463031 A5 0F 88 01 01 BF0C 09 61 07 4F 05 A000000333 9000"));
		BerHouse house = new BerHouse();
		BerTLV.extractPrimitives(house, pse);
		assertEquals("2PAY.SYS.DDF01", new String(house.GetValue((short) 0x84), "US-ASCII"));
		assertEquals(1, house.findFirst(ISO7816.BerT.CLASS_SFI).v.toInt());
		ArrayList<BerTLV> aids = house.findAll(ISO7816.BerT.CLASS_AID);
		assertEquals(1, aids.size());
		assertEquals("A000000333", NFCUtils.toHexString(aids.get(0).v.getBytes()));
		// 复合标签不单独保存, 缺少的标签为 null
		assertNull(house.findFirst((short) 0xBF0C));
		assertNull(house.GetValue((short) 0x9f38));

		// 两字节标签、81 长度
		byte[] cert = new byte[0x90];
		Arrays.fill(cert, (byte) 0x5A);
		BerTLV tlv = BerTLV.read(NFCUtils.byteMerger(hex("9F46 81 90"), cert), 0);
		assertEquals(0x9f46, tlv.t.toInt());
		assertEquals(0x90, tlv.length());
		// 长度超出数据时读不出
		assertNull(BerTLV.read(hex("5A 08 6212"), 0));

		// PDOL 只有标签和长度
		ArrayList<BerTLV> dol = BerTLV.extractOptionList(hex("9F66 04 9F02 06 9F37 04 5F2A 02"));
		assertEquals(4, dol.size());
		assertEquals(0x9f37, dol.get(2).t.toInt());
		assertEquals(4, dol.get(2).l.toInt());
	}
}
