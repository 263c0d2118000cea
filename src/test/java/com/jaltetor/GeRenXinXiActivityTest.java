package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/** Personal info, the phone change and suggestions against the server stand-in, logged in from the login page. */
@RunWith(RobolectricTestRunner.class)
public class GeRenXinXiActivityTest {

	@ClassRule
	public static StandIn server = new StandIn("{\"13900000001\":{" + StandIn.member("N0000", "AS1", "secret1")
			+ ",\"name\":\"张三\",\"idCardNo\":\"110101199001011234\",\"bankCardNo\":\"6222021234567890123\"},"
			+ "\"13900000002\":{" + StandIn.member("N0004", "AS1", "secret1").replace("\"userImage\":\"\"",
					"\"userImage\":\"https://app.example:9443/image/u_13900000002.jpg\"") + "},"
			+ "\"13900000003\":{" + StandIn.member("N0000", "AS1", "secret1") + "}}");

	/** The second member's avatar, which the stand-in serves from its folder. */
	@BeforeClass
	public static void avatar() throws Exception {
		Path dir = server.getRoot().toPath();
		Files.createDirectories(dir.resolve("image"));
		Files.write(dir.resolve("image/u_13900000002.jpg"), new byte[] { 1, 2, 3 });
	}

	static void loggedIn(String phone) throws Exception {
		YouKeActivity login = AccountTest.login(phone, "secret1");
		// Login answers asynchronously; the test continues once a screen has been started, and
		// that screen must be the member home.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainLLActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() throws Exception {
		// Waits for any toast, since several answers arrive asynchronously.
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String toastAfter(View button) throws Exception {
		// Resetting first keeps a toast from an earlier step from satisfying the wait.
		ShadowToast.reset();
		button.performClick();
		return toast();
	}

	/** Waits for the screen's CustomDialog showing text, lets its 3 s run out and names the screen it then started. */
	static String afterDialog(Activity activity, String text) throws Exception {
		// Matches on the dialog's shown text as well as its type, so a dialog left from an earlier
		// screen with other text does not count.
		await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof CustomDialog && dialog.isShowing()
					&& text.equals(((TextView) dialog.findViewById(R.id.tv_tishidialog_con)).getText().toString());
		});
		// The dialog's delayed start runs only when the main looper is idled 3 s forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Types password into PhoneNumberActivity's password dialog and confirms it. */
	private static PhoneNumberActivity checkPassword(String password) {
		PhoneNumberActivity activity = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
		activity.findViewById(R.id.change).performClick();
		// The password dialog's view is the EditText itself. Toasts are reset so that the caller's
		// wait sees only this check's answer.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return activity;
	}

	private static ChangePhoneActivity submitNewPhone(String phone, String smsCode) {
		ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_xinhao)).setText(phone);
		((EditText) activity.findViewById(R.id.et_yanzhengma)).setText(smsCode);
		return activity;
	}

	/** From the masked number on, changes the logged-in member's phone old to phone with the code sent to it. */
	private static void changePhone(String old, String phone) throws Exception {
		// Personal info masks the middle four digits: 13900000002 shows as 139****0002.
		assertEquals(old.substring(0, 3) + "****" + old.substring(7),
				text(Robolectric.buildActivity(PhoneNumberActivity.class).setup().get(), R.id.tv_phone));
		PhoneNumberActivity check = checkPassword("secret1");
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		assertEquals(ChangePhoneActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

		ChangePhoneActivity change = submitNewPhone(phone, "");
		change.findViewById(R.id.tv_getnumber).performClick();
		await(() -> server.smsCode(phone, "1") != null);
		((EditText) change.findViewById(R.id.et_yanzhengma)).setText(server.smsCode(phone, "1"));
		change.findViewById(R.id.bt_finish).performClick();
		assertEquals(MoShiXuanZeActivity.class.getName(), afterDialog(change, "手机号码更换成功,请重新登录."));
		// The stored phone number follows the change even though the member must log in again.
		assertEquals(phone, MySharedPreferences.getValue(change, "phonenumber"));
	}

	@Test
	public void personalInfoShowsTheMembersNameIdPhoneAndCardAndLeadsToThePhoneChange() throws Exception {
		loggedIn("13900000001");
		GeRenXinXiActivity info = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		await(() -> info.findViewById(R.id.hide).getVisibility() == View.VISIBLE);
		assertEquals("张三", text(info, R.id.tv_name));
		assertEquals("110101199001011234", text(info, R.id.tv_shenfenzheng));
		assertEquals("13900000001", text(info, R.id.phonenumber));
		assertEquals("6222021234567890123", text(info, R.id.yinhangka));

		info.findViewById(R.id.relativelayout_phone_number).performClick();
		assertEquals(PhoneNumberActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneChangeMovesTheAccountSoOnlyTheNewNumberLogsIn() throws Exception {
		loggedIn("13900000002");
		// A wrong password is refused with a toast, and no change screen opens.
		checkPassword("secret2");
		assertEquals("密码验证失败", toast());
		ChangePhoneActivity refused = submitNewPhone("1391234", "");
		// A seven-digit number fails the format check before any code is requested.
		assertEquals("手机号码格式不对,请重新输入", toastAfter(refused.findViewById(R.id.tv_getnumber)));
		refused = submitNewPhone("13900000009", "000000x");
		assertEquals("验证码错误或已过期", toastAfter(refused.findViewById(R.id.bt_finish)));

		changePhone("13900000002", "13900000009");
		YouKeActivity old = AccountTest.login("13900000002", "secret1");
		assertEquals("手机号未注册或密码错误", toast());
		loggedIn("13900000009");
		// The new number's session keeps the old account's node.
		assertEquals("N0004", MySharedPreferences.getValue(old, "node"));
		String avatar = MySharedPreferences.getValue(old, "headPortraitUrl");
		assertTrue(avatar, avatar.endsWith("/image/u_13900000009.jpg"));
		assertEquals(200, ((HttpURLConnection) new URL(avatar).openConnection()).getResponseCode());
	}

	@Test
	public void callsOnASessionThePhoneChangeEndedLeadEachScreenToItsReLoginPath() throws Exception {
		// a device logged in with the old number, whose session the change on another device ends
		String[] keys = { "deviceId", "sessionToken", "phonenumber" }, other = new String[3];
		loggedIn("13900000003");
		for (int i = 0; i < 3; i++) {
			// Saves the first session's device, token and phone, so they can be restored after the
			// change has ended that session.
			other[i] = MySharedPreferences.getValue(RuntimeEnvironment.getApplication(), keys[i]);
		}
		loggedIn("13900000003");
		changePhone("13900000003", "13900000008");
		for (int i = 0; i < 3; i++) {
			MySharedPreferences.setValue(RuntimeEnvironment.getApplication(), keys[i], other[i]);
		}
		String timeout = "登录超时,请重新登录.";
		GeRenXinXiActivity info = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		assertEquals(MoShiXuanZeActivity.class.getName(), afterDialog(info, timeout));
		// The password check, the phone submit and the suggestion submit each meet the same
		// timeout dialog and lead to the mode choice screen.
		assertEquals(MoShiXuanZeActivity.class.getName(), afterDialog(checkPassword("secret1"), timeout));
		ChangePhoneActivity change = submitNewPhone("13900000007", "123456");
		change.findViewById(R.id.bt_finish).performClick();
		assertEquals(MoShiXuanZeActivity.class.getName(), afterDialog(change, timeout));
		CustomerSuggestionActivity suggestion = Robolectric.buildActivity(CustomerSuggestionActivity.class).setup().get();
		((EditText) suggestion.findViewById(R.id.et_jianyi)).setText("建议");
		suggestion.findViewById(R.id.btn_tijiao).performClick();
		assertEquals(MoShiXuanZeActivity.class.getName(), afterDialog(suggestion, timeout));
	}

	@Test
	public void suggestionIsKeptWithThePhoneAndTimeAndEmptyOrGuestOnesAreCaught() throws Exception {
		CustomerSuggestionActivity guest = Robolectric.buildActivity(CustomerSuggestionActivity.class).setup().get();
		((EditText) guest.findViewById(R.id.et_jianyi)).setText("建议");
		guest.findViewById(R.id.btn_tijiao).performClick();
		// With no session, the suggestion is refused locally.
		assertEquals("请先登录或者注册", ShadowToast.getTextOfLatestToast());

		loggedIn("13900000001");
		CustomerSuggestionActivity activity = Robolectric.buildActivity(CustomerSuggestionActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_jianyi)).setText("  ");
		activity.findViewById(R.id.btn_tijiao).performClick();
		// Whitespace alone counts as empty.
		assertEquals("建议不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_jianyi)).setText("it's 好");
		// A successful submit shows the toast and closes the screen.
		assertEquals("您的建议已经提交", toastAfter(activity.findViewById(R.id.btn_tijiao)));
		assertTrue(activity.isFinishing());
		JSONObject kept = server.user("13900000001").getJSONArray("suggestions").getJSONObject(0);
		// The stored text has the apostrophe turned into #, and the time is kept as year-month-day
		// hour:minute:second.
		assertEquals("it#s 好", kept.getString("text"));
		assertTrue(kept.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
