package cn.com.landania.mbank.fw.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;

import cn.com.landania.mbank.fw.nfc.client.NFCUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NFCClientTest {

	private static byte[] hex(String s) {
		return NFCUtils.hexStringToBytes(s.replace(" ", ""));
	}

	@Test
	public void readsCardNumberOfTappedCard() {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true);
		NFCClient.getCardNumber(host);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(NFCClient.REQUEST_CODE_NFC, started.requestCode);

		ActivityController<NFCActivity> controller = Robolectric.buildActivity(NFCActivity.class, started.intent).setup();
		NFCActivity act = controller.get();
		final ArrayList<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});
		// 贴卡: ISO-DEP 标签
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { 3 }, new Bundle[] { new Bundle() }, 0L);
		controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

		LinkedList<byte[]> apdus = new LinkedList<byte[]>();
		// 选择 2PAY.SYS.DDF01, 目录在 SFI 1
		apdus.add(hex("6F 15 84 0E 325041592E5359532E4444463031 A5 03 88 01 01 9000"));
		// 目录记录 1 给出 AID (61xx: 再取 3 字节), 记录 2 结束
		apdus.add(hex("70 09 61 07 4F 05 A0 00 61 03"));
		apdus.add(hex("000333 9000"));
		apdus.add(hex("6A83"));
		// 选择应用
		apdus.add(hex("6F 07 84 05 A000000333 9000"));
		// SFI 1 记录 1 有卡号, 之后都读不到
		apdus.add(hex("70 0A 5A 08 6212345678901234 9000"));
		apdus.add(hex("6A83"));
		for (int sfi = 2; sfi <= 10; sfi++) {
			apdus.add(hex("6A82"));
		}
		shadowOf(act.mIsodep).setTransceiveResponseQueue(apdus);
		for (Runnable r : background) {
			r.run();
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(apdus.isEmpty());
		assertTrue(act.isFinishing());
		assertEquals(NFCClient.RESULT_CODE_NFC_GET_CARD_NUMBER, shadowOf(act).getResultCode());
		assertEquals("6212345678901234", shadowOf(act).getResultIntent().getStringExtra(NFCClient.INTENT_KEY_CARD_NUMBER));
	}
}
