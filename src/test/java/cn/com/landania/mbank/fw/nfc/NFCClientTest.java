/*
 * Drives NFCActivity the way a host app does. NFCClient starts it for a result from a plain host
 * activity, a mock ISO-DEP tag arrives as a new intent, and ISO7816Test's recording IsoDep shadow
 * supplies the card's answers. The helpers build those answers as hex strings: TLV wrappers with a
 * status word appended, listed in the exact order the reader sends its commands. Each test then
 * checks the commands sent, the result code and extras, and the failure dialog with its numeric
 * code. Tests that tap more than once reuse the same activity, which stays open after a card
 * failure.
 */
package cn.com.landania.mbank.fw.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;

import cn.com.landania.mbank.fw.nfc.client.ISO7816Test;
import cn.com.landania.mbank.fw.nfc.client.NFCUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ISO7816Test.RecordingIsoDep.class)
public class NFCClientTest {

	private static final String PAN = "6212345678901234";
	private static final String AID = "A000000333010101";

	private ActivityController<NFCActivity> controller;

	/** 宿主页面, 手机有 NFC, 开关由 enabled 决定 */
	private static Activity host(boolean enabled) {
		// Hardware must be marked present before NfcAdapter.getDefaultAdapter is asked for an
		// adapter. The system feature and the enabled flag then decide whether NFCActivity finds
		// NFC usable; with the flag false it fails with 117.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(enabled);
		return host;
	}

	/** 打开宿主用 NFCClient 请求的 NFCActivity */
	private NFCActivity opened(Activity host) {
		// NFCClient must have started exactly this request. Its intent is reused so NFCActivity
		// gets the extras the host sent, and the controller is kept so tap can deliver new intents
		// to the same activity.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(NFCClient.REQUEST_CODE_NFC, started.requestCode);
		controller = Robolectric.buildActivity(NFCActivity.class, started.intent).setup();
		return controller.get();
	}

	/** 贴卡 (ISO-DEP 标签), 卡片依次给出 answers, 读卡在后台做完 */
	private ISO7816Test.RecordingIsoDep tap(NFCActivity act, String... answers) {
		final ArrayList<Runnable> background = new ArrayList<Runnable>();
		// Background AsyncTask work is queued here instead of run, so the card script can be
		// attached to act.mIsodep after the tag intent arrives but before the read begins.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { 3 }, new Bundle[] { new Bundle() }, 0L);
		controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		// The script goes on the activity's current mIsodep; the queued runnables below then run
		// the whole read against it on the test thread.
		ISO7816Test.RecordingIsoDep card = ISO7816Test.script(act.mIsodep, answers);
		for (Runnable r : background) {
			r.run();
		}
		// Idling the main looper delivers the task's outcome to the UI thread, so the result, the
		// finish or the failure dialog exist before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// One command per answer: an answer the reader never asked for fails here, which pins the
		// exact number of commands each flow sends.
		assertEquals(answers.length, card.sent.size());
		return card;
	}

	/** 确认失败提示框, 返回它的文字 */
	private static String dismissFailure() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(dialog).getMessage().toString();
		// Clicking OK and idling lets the dialog's handler run. That handler may close the page
		// (NFC off) or leave it waiting for another tap.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return msg;
	}

	private static String tlv(String t, String v) {
		// Length is the value's byte count as one hex byte: tlv("5A", PAN) gives "5A" + "08" +
		// PAN, since 16 digits are 8 bytes. One length byte is the whole BER length only below 128
		// bytes, and every value built here stays under that.
		return t + String.format("%02X", v.length() / 2) + v;
	}

	private static String hexOf(String ascii) {
		return NFCUtils.toHexString(ascii.getBytes());
	}

	/** 选择 PSE, 目录在 SFI 1: 记录 1 给出 AID, 记录 2 结束 */
	private static String[] directory(String pse) {
		// Three answers in command order: the PSE select, whose FCI has 88 pointing at SFI 1;
		// record 1, holding the single AID in a 70/61 template; and 6A83 for record 2.
		return new String[] { tlv("6F", tlv("84", hexOf(pse)) + tlv("A5", tlv("88", "01"))) + "9000",
				tlv("70", tlv("61", tlv("4F", AID))) + "9000", "6A83" };
	}

	private static String[] concat(String[] a, String... b) {
		ArrayList<String> all = new ArrayList<String>(Arrays.asList(a));
		all.addAll(Arrays.asList(b));
		return all.toArray(new String[0]);
	}

	/** 读卡号: 目录, 选应用, 再读 SFI 1..10 的记录 (SFI 1 记录 1 为 record1) */
	private static String[] numberCard(String record1) {
		// After the directory come the application select and SFI 1, where record 1 is followed by
		// 6A83, which stops that file. Each of SFI 2 to 10 gets one 6A82 on its first record, so
		// the script has 3 + 1 + 2 + 9 = 15 answers, all of which tap checks were sent.
		String[] answers = concat(directory("2PAY.SYS.DDF01"), tlv("6F", tlv("84", AID)) + "9000", record1 + "9000", "6A83");
		for (int sfi = 2; sfi <= 10; sfi++) {
			answers = concat(answers, "6A82");
		}
		return answers;
	}

	@Test
	public void readsCardNumberOfTappedCard() {
		Activity host = host(true);
		NFCClient.getCardNumber(host);
		NFCActivity act = opened(host);
		tap(act, numberCard(tlv("70", tlv("5A", PAN))));

		// A good read finishes the page with the card-number result code and the bare PAN, without
		// its 5A tag and length.
		assertTrue(act.isFinishing());
		assertEquals(NFCClient.RESULT_CODE_NFC_GET_CARD_NUMBER, shadowOf(act).getResultCode());
		assertEquals(PAN, shadowOf(act).getResultIntent().getStringExtra(NFCClient.INTENT_KEY_CARD_NUMBER));
	}

	@Test
	public void cardNumberFailuresShowTheirCodes() {
		Activity host = host(true);
		NFCClient.getCardNumber(host);
		NFCActivity act = opened(host);

		// 卡片不认 PSE: 101, 结果为 "", 页面留着等再贴卡
		tap(act, "6A82");
		assertTrue(dismissFailure().startsWith("读卡失败[101]\n"));
		// The result extra is already set to the empty string on failure, even though the page
		// keeps listening for another card.
		assertEquals("", shadowOf(act).getResultIntent().getStringExtra(NFCClient.INTENT_KEY_CARD_NUMBER));
		assertFalse(act.isFinishing());

		// 记录里没有卡号 (5A): 代码不给错误码
		tap(act, numberCard(tlv("70", tlv("5F20", hexOf("ZHANG SAN")))));
		assertEquals("读卡失败[0]", dismissFailure());
		assertEquals(NFCClient.RESULT_CODE_NFC_GET_CARD_NUMBER, shadowOf(act).getResultCode());

		// NFC 没打开: 117, 关闭页面
		host = host(false);
		NFCClient.getCardNumber(host);
		act = opened(host);
		assertEquals("读卡失败[117]\n请先在系统设置中打开NFC功能", dismissFailure());
		assertTrue(act.isFinishing());
		assertEquals("", shadowOf(act).getResultIntent().getStringExtra(NFCClient.INTENT_KEY_CARD_NUMBER));
	}

	/** 签名: 目录(1PAY), 选应用(无 PDOL), GPO, 按 AFL 读两条记录, 内部认证 */
	private static String[] signCard(String pan, String aip) {
		// The GPO answer is the AIP followed by one AFL entry 08 01 02 01: SFI 0x08 >> 3 = 1,
		// records 1 to 2, so exactly two READ RECORDs follow. Record 2 carries the tags the result
		// string joins, and the last answer is the reply to internal authenticate.
		return concat(directory("1PAY.SYS.DDF01"), tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", hexOf("PBOC")))) + "9000",
				tlv("80", aip + "08010201") + "9000", tlv("70", tlv("5A", pan) + tlv("5F24", "301231")) + "9000",
				tlv("70", tlv("8F", "02") + tlv("90", "C1C2C3C4") + tlv("9F32", "03") + tlv("92", "D1D2") + tlv("9F46", "E1E2E3E4")
						+ tlv("9F47", "03") + tlv("9F48", "F1F2") + tlv("9F4A", "82")) + "9000",
				tlv("80", "5A5B5C5D5E5F") + "9000");
	}

	@Test
	public void signsRandomWithListedCard() {
		Activity host = host(true);
		NFCClient.getCardAuthInfo(host, new ArrayList<String>(Arrays.asList(PAN)), "1A2B3C4D");
		NFCActivity act = opened(host);
		ISO7816Test.RecordingIsoDep card = tap(act, signCard(PAN, "7C00"));

		// 没有 PDOL 的卡片: GPO 只送 83 00; 随机数交给内部认证
		assertEquals("80A8000002830000", card.sent.get(4));
		assertEquals("00880000041A2B3C4D00", card.sent.get(7));
		// The card connection is closed once signing ends, on success as in every failure below.
		assertFalse(act.mIsodep.isConnected());
		assertTrue(act.isFinishing());
		assertEquals(NFCClient.RESULT_CODE_NFC_GET_CARD_AUTH_INFO, shadowOf(act).getResultCode());
		// Fields are joined with '#': the first five bytes of the AID, then record 2's values in
		// the order 8F, 90, 9F32, 92, 9F46, 9F47, 9F48. Next come record 1's body without its 70
		// wrapper, the AIP, 9F4A, the random, the internal authenticate answer and the PAN.
		assertEquals("A000000333#02#C1C2C3C4#03#D1D2#E1E2E3E4#03#F1F2#" + tlv("5A", PAN) + "5F2403301231#7C00#82#1A2B3C4D#5A5B5C5D5E5F#" + PAN,
				shadowOf(act).getResultIntent().getStringExtra(NFCClient.INTENT_KEY_CARD_AUTH_INFO));
	}

	@Test
	public void signRefusesCardsAndClosesThem() {
		Activity host = host(true);
		NFCClient.getCardAuthInfo(host, new ArrayList<String>(Arrays.asList(PAN)), "1A2B3C4D");
		NFCActivity act = opened(host);

		// 不在列表里的卡: 109
		String[] other = signCard("6212000000000009", "7C00");
		// The script drops the internal authenticate answer: a PAN outside the host's list stops
		// the flow before that command, and tap's count check confirms it was never sent.
		tap(act, Arrays.copyOf(other, other.length - 1));
		assertFalse(act.mIsodep.isConnected());
		assertEquals("读卡失败[109]\n该银行卡非交易使用的银行卡", dismissFailure());
		assertEquals("", shadowOf(act).getResultIntent().getStringExtra(NFCClient.INTENT_KEY_CARD_AUTH_INFO));

		// 不支持 DDA 的卡: 111; 内部认证失败: 110
		String[] noDda = signCard(PAN, "5C00");
		// AIP 5C00 differs from 7C00 only in bit 0x20 of the first byte. Without that bit the card
		// is refused with 111 before internal authenticate.
		tap(act, Arrays.copyOf(noDda, noDda.length - 1));
		assertFalse(act.mIsodep.isConnected());
		assertEquals("读卡失败[111]", dismissFailure());
		String[] failing = signCard(PAN, "7C00");
		// The internal authenticate reply now has status 6985 and no data, which gives 110.
		failing[failing.length - 1] = "6985";
		tap(act, failing);
		assertFalse(act.mIsodep.isConnected());
		assertEquals("读卡失败[110]", dismissFailure());
		// 内部认证时卡片离开: 115
		failing[failing.length - 1] = null;
		tap(act, failing);
		assertFalse(act.mIsodep.isConnected());
		assertEquals("读卡失败[115]", dismissFailure());
		assertFalse(act.isFinishing());
	}
}
