/*
 * Drives the register, login and reset-password screens under Robolectric by clicking their views,
 * while the StandIn rule answers their requests and exposes the SMS codes it issues. Helpers fill
 * fields and click, then the tests wait with StandIn.await for a toast or a started activity
 * before asserting. Toast checks depend on ShadowToast being reset just before the submitting
 * click, so any toast seen afterwards came from that submit. Started screens are peeked while
 * waiting and consumed when asserting, so each check sees only the next one.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alsarex.util.MySharedPreferences;

import stubs.server.StandIn;

/** Register, log in and reset the password from their screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * One server serves every test in the class, so each test uses its own phone number and no two
	 * registrations collide.
	 */
	@ClassRule
	public static StandIn server = new StandIn();

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String toastAfter(BooleanSupplier done) throws InterruptedException {
		await(done);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills ZhuCeActivity; smsCode null takes the code the stand-in sent. */
	private static ZhuCeActivity register(String phone, String password, String smsCode) throws Exception {
		ZhuCeActivity activity = Robolectric.buildActivity(ZhuCeActivity.class,
				new Intent().putExtra("fromwhere", "moshixuanze")).setup().get();
		type(activity, R.id.et_phonenumber, phone);
		// Remembers the code already issued for this phone under type "0". The wait below then
		// holds out for a new code rather than one from an earlier request; null means no code has
		// been sent yet.
		String before = server.smsCode(phone, "0");
		activity.findViewById(R.id.tv_getnumber).performClick();
		// When a code such as "000000x" is given, it is typed without waiting, although the click
		// has still asked the server for a real one.
		if (smsCode == null) {
			await(() -> server.smsCode(phone, "0") != null && !server.smsCode(phone, "0").equals(before));
			smsCode = server.smsCode(phone, "0");
		}
		type(activity, R.id.et_number, smsCode);
		type(activity, R.id.et_password, password);
		type(activity, R.id.et_password_again, password);
		ShadowToast.reset();
		activity.findViewById(R.id.bt_finish).performClick();
		// Returns right after the submit click; callers wait for the outcome themselves.
		return activity;
	}

	/**
	 * Registers with the server's own code and insists that the success screen opens, as a
	 * precondition for the login and reset tests.
	 */
	private static void registered(String phone, String password) throws Exception {
		ZhuCeActivity activity = register(phone, password, null);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ZhuCeChengGongActivity.class.getName(), started(activity));
	}

	static YouKeActivity login(String phone, String password) {
		YouKeActivity activity = Robolectric.buildActivity(YouKeActivity.class).setup().get();
		type(activity, R.id.et_dengluzhanghao, phone);
		type(activity, R.id.et_mima, password);
		ShadowToast.reset();
		activity.findViewById(R.id.bt_denglu).performClick();
		return activity;
	}

	/**
	 * Consumes the next started intent, so a second call returns the one after it. It returns null
	 * when nothing was started, which the refusal tests assert.
	 */
	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void registerLogsInAndLeadsToTheMemberHome() throws Exception {
		ZhuCeActivity activity = register("13800000001", "secret1", null);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ZhuCeChengGongActivity.class.getName(), started(activity));
		// Registering also logs in: flag, node, phone and a 16-character session token are already
		// in the preferences.
		assertEquals("0", MySharedPreferences.getValue(activity, "flag"));
		assertEquals("N0000", MySharedPreferences.getValue(activity, "node"));
		assertEquals("13800000001", MySharedPreferences.getValue(activity, "phonenumber"));
		assertEquals(16, MySharedPreferences.getValue(activity, "sessionToken").length());

		// The success screen is built on its own, with no intent, to check only where its finish
		// button leads.
		ZhuCeChengGongActivity done = Robolectric.buildActivity(ZhuCeChengGongActivity.class).setup().get();
		done.findViewById(R.id.bt_finish).performClick();
		assertEquals(MainLLActivity.class.getName(), started(done));
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		// the screen shows its one refusal text for any register returnCode but "0"
		ZhuCeActivity activity = register("13800000002", "secret2", "000000x");
		assertEquals("此手机号已经注册过", toastAfter(() -> ShadowToast.getLatestToast() != null));
		assertNull(started(activity));
	}

	@Test
	public void registerScreenCatchesEmptyAndMismatchedFields() throws Exception {
		ZhuCeActivity activity = Robolectric.buildActivity(ZhuCeActivity.class,
				new Intent().putExtra("fromwhere", "youke")).setup().get();
		// The empty click toasts at once, with no wait, and so does the password mismatch below;
		// both checks run before any request.
		activity.findViewById(R.id.bt_finish).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_phonenumber, "13800000003");
		type(activity, R.id.et_number, "123456");
		type(activity, R.id.et_password, "secret3");
		type(activity, R.id.et_password_again, "secret4");
		activity.findViewById(R.id.bt_finish).performClick();
		assertEquals("两次密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
		// No code exists for this number under type "0", since tv_getnumber was never clicked.
		assertNull(server.smsCode("13800000003", "0"));

		// Opened with fromwhere "youke", the back button returns to the login screen.
		activity.findViewById(R.id.bt_back).performClick();
		assertEquals(YouKeActivity.class.getName(), started(activity));
	}

	@Test
	public void loginOpensTheMemberHomeAndAWrongPasswordIsRefused() throws Exception {
		registered("13800000004", "secret4");

		YouKeActivity wrong = login("13800000004", "secret5");
		assertEquals("手机号未注册或密码错误", toastAfter(() -> ShadowToast.getLatestToast() != null));
		assertNull(started(wrong));

		YouKeActivity activity = login("13800000004", "secret4");
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainLLActivity.class.getName(), started(activity));
		assertEquals("0", MySharedPreferences.getValue(activity, "flag"));
		assertEquals("13800000004", MySharedPreferences.getValue(activity, "phonenumber"));

		YouKeActivity page = Robolectric.buildActivity(YouKeActivity.class).setup().get();
		// The register button on the login screen passes fromwhere "youke", the value the
		// back-button check above relies on.
		page.findViewById(R.id.bt_zhuce).performClick();
		Intent zhuce = shadowOf(page).getNextStartedActivity();
		assertEquals("youke", zhuce.getStringExtra("fromwhere"));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		registered("13800000005", "secret5");

		ZhaoHuiMiMaActivity activity = Robolectric.buildActivity(ZhaoHuiMiMaActivity.class,
				new Intent().putExtra("from", "mainmy")).setup().get();
		type(activity, R.id.et_phonenumber, "13800000005");
		activity.findViewById(R.id.tv_getnumber).performClick();
		// Reset codes are kept under type "2", apart from register codes under "0".
		await(() -> server.smsCode("13800000005", "2") != null);
		type(activity, R.id.et_number, server.smsCode("13800000005", "2"));
		type(activity, R.id.et_password, "newpass5");
		type(activity, R.id.et_password_again, "newpass5");
		ShadowToast.reset();
		activity.findViewById(R.id.bt_finish).performClick();
		// The success toast is read once the screen is finishing, which it does after a successful
		// reset.
		assertEquals("密码重置成功,请重新登录", toastAfter(activity::isFinishing));

		// The old password must now fail. login resets ShadowToast, so the toast read comes from
		// this attempt.
		login("13800000005", "secret5");
		assertEquals("手机号未注册或密码错误", toastAfter(() -> ShadowToast.getLatestToast() != null));
		YouKeActivity again = login("13800000005", "newpass5");
		await(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainLLActivity.class.getName(), started(again));
	}

	@Test
	public void aRegisterReplyThatCannotBeReadClosesTheDialog() throws Exception {
		ZhuCeActivity activity = Robolectric.buildActivity(ZhuCeActivity.class,
				new Intent().putExtra("fromwhere", "moshixuanze")).setup().get();
		type(activity, R.id.et_phonenumber, "13800000006");
		// The code is typed without asking for one, since this register request is meant never to
		// succeed.
		type(activity, R.id.et_number, "123456");
		type(activity, R.id.et_password, "secret6");
		type(activity, R.id.et_password_again, "secret6");
		ShadowToast.reset();
		activity.findViewById(R.id.bt_finish).performClick();
		// once the key exchange's reply waits for its handler, the stand-in restarts: register finds no session
		for (int i = 0; i < 750 && !activity.reqkeyhandler.hasMessages(0); i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		server.restart();
		assertEquals("网络异常,请求超时.", toastAfter(() -> ShadowToast.getLatestToast() != null));
		// Besides the timeout toast, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
