/*
 * Exercises the logged-in member home MainLLActivity against the StandIn server rule, which
 * answers from the users JSON built for the class. Each test seeds login prefs through home,
 * clicks views, and reads what was started, shown or stored. Server-driven changes are waited for
 * with await, which polls a condition until a pref or view changes. The STAGES table ties each
 * node code to the strip width, the strip image and the refresh pop-up. Member i of the users JSON
 * gets node STAGES[i][0], so one loop can check every stage.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarex.util.CommUtil;
import com.alsarex.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/** The member home against the server stand-in: strip and refresh, routing, avatar, inbox, drawer, log out. */
@RunWith(RobolectricTestRunner.class)
public class MainLLActivityTest {

	/** node, strip width in dp (0: hidden), strip image, the refresh's pop-up; member i of the stand-in is at node i. */
	private static final Object[][] STAGES = { { "", 0, 0, null }, { "N0000", 0, 0, null },
			{ "N0001", 297, R.drawable.home_tx, null }, { "N0002", 297, R.drawable.home_tx, null },
			{ "N0003", 428, R.drawable.home_sh, "正在审核,请耐心等待." }, { "N0004", 559, R.drawable.home_dzqy, "审核已通过." },
			{ "N0005", 559, R.drawable.home_dzqy, null }, { "N0006", 559, R.drawable.home_dzqy, "银行卡信息未通过！" },
			{ "N0007", 690, R.drawable.home_fkz, "已提交审核,请耐心等待！" }, { "N0008", 690, R.drawable.home_fkz, "银行卡审核通过,请等待放款." },
			{ "N0009", 690, R.drawable.home_rz, null }, { "N0010", 297, R.drawable.home_tx, "融资申请已退回！" },
			{ "N0011", 0, 0, "审核未通过！" } };

	/**
	 * A single server serves the whole class and is built from users().
	 */
	@ClassRule
	public static StandIn server = new StandIn(users());

	private static String users() {
		// Two hand-made members are added. One is a plain member at N0000 with a password, used
		// for logging in. The other is at N0010 with isRead "1" and one unread message in its
		// inbox.
		StringBuilder users = new StringBuilder("{\"13900000001\":{" + StandIn.member("N0000", "AS1", "secret1") + "},"
				+ "\"13900000002\":{\"nodeCode\":\"N0010\",\"isRead\":\"1\",\"messages\":[{\"title\":\"融资申请已退回\","
				+ "\"content\":\"行驶证照片不清楚\",\"time\":\"2026-01-02 10:00:00\",\"isRead\":\"0\"}]}");
		for (int i = 0; i < STAGES.length; i++) {
			// The index is padded to two digits after the shared prefix, so i=3 ends in 03 and
			// i=12 ends in 12, matching the numbers eachStageHasItsStripAndPopUp builds.
			users.append(",\"138000001").append(i < 10 ? "0" : "").append(i).append("\":{\"nodeCode\":\"").append(STAGES[i][0]).append("\",\"isRead\":\"0\"}");
		}
		return users.append("}").toString();
	}

	/** A member's prefs as a login stores them. */
	private static ActivityController<MainLLActivity> home(String phone, String node, String isRead) {
		Context c = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the activity built next already reads these values.
		c.getSharedPreferences("message_save", Context.MODE_PRIVATE).edit().putString("flag", "0").putString("node", node).putString("isRead", isRead)
				.putString("phonenumber", phone).putString("sessionToken", "0123456789abcdef").putString("deviceId", "d1").commit();
		return Robolectric.buildActivity(MainLLActivity.class).setup();
	}

	private static MainLLActivity startAs(String node) {
		return home("13800000000", node, "0").get();
	}

	private static String opens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles the looper so work posted by the click runs before the started intent is read.
		// Returns null when nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static int width(Activity activity) {
		View strip = activity.findViewById(R.id.jindu);
		// A hidden strip counts as 0 to match the 0 widths in STAGES. Otherwise the result is iv's
		// layout width in pixels.
		return strip.getVisibility() == View.GONE ? 0 : activity.findViewById(R.id.iv).getLayoutParams().width;
	}

	private static int image(Activity activity, int id) {
		// Gives the resource id the shown drawable was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The text of the latest pop-up, CustomDialog or MyPickerDialog; null when the refresh showed none. */
	private static String popUp() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View text = dialog == null ? null : dialog.findViewById(R.id.tv_tishidialog_con);
		// Falls back to dialog_title when the latest dialog has no tv_tishidialog_con, which
		// covers the other dialog kind.
		text = text != null || dialog == null ? text : dialog.findViewById(R.id.dialog_title);
		return text == null ? null : ((TextView) text).getText().toString();
	}

	private static MainLLActivity refresh(MainLLActivity home, String before) throws Exception {
		// Reset so popUp sees only a dialog shown by this refresh.
		ShadowDialog.reset();
		home.findViewById(R.id.b3).performClick();
		// Waits until the stored node differs from before, so callers must pass a value the server
		// will not return, such as "?".
		await(() -> !MySharedPreferences.getValue(home, "node").equals(before));
		return home;
	}

	@Test
	public void refreshTakesTheStageTheBackOfficeLeftAndRedrawsTheStripUnderTheBanners() throws Exception {
		MainLLActivity home = home("13800000104", "N0003", "0").get();
		assertEquals("您好！您的融资申请正在审核中。", ((TextView) home.findViewById(R.id.tv7)).getText().toString());
		// 428 dp is the N0003 width in STAGES.
		assertEquals(CommUtil.dipTopx(home, 428), width(home));
		MainMyActivityTest.assertShows(MainMyActivityTest.banners().getJSONObject(0), (ImageView) home.findViewById(R.id.iv_banner1));
		MainMyActivityTest.assertShows(MainMyActivityTest.banners().getJSONObject(4), (ImageView) home.findViewById(R.id.home_cp_2));

		// The back office returns this member's application with a reason, which the refresh below
		// turns into N0010 with an unread mark.
		ApplyActivityTest.backOffice("return", "{\"phoneNum\":\"13800000104\",\"reason\":\"行驶证照片不清楚\"}");
		refresh(home, "N0003");
		// The refresh stores both the new node and isRead.
		assertEquals("N0010 1", MySharedPreferences.getValue(home, "node") + " " + MySharedPreferences.getValue(home, "isRead"));
		assertEquals("您好！您的融资申请已退回，请修改资料后重新提交，需要修改的信息可查看信箱。", ((TextView) home.findViewById(R.id.tv7)).getText().toString());
		// Now 297 dp, the N0010 row of STAGES, and the inbox icon turns red.
		assertEquals(CommUtil.dipTopx(home, 297), width(home));
		assertEquals(R.drawable.shouye_red, image(home, R.id.iv_xx22));
		assertEquals("融资申请已退回！", popUp());
		// The pop-up's second button opens the inbox.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_but2).performClick();
		assertEquals(TuiSongActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyAndStripButtonsOpenTheScreenForTheStage() {
		MainLLActivity home = startAs("N0000");
		// At N0000 the apply button opens the notice first. An empty node sends b2 to the notice
		// and the apply button to the form.
		assertEquals(NeedToKnowActivity.class.getName(), opens(home, R.id.bt_shenqingrongzi));
		home = startAs("");
		assertEquals(NeedToKnowActivity.class.getName(), opens(home, R.id.b2));
		assertEquals(ApplyActivity.class.getName(), opens(home, R.id.bt_shenqingrongzi));
		home = startAs("N0010");
		assertEquals(ApplyActivity.class.getName(), opens(home, R.id.b2));
		assertEquals(ApplyActivity.class.getName(), opens(home, R.id.bt_shenqingrongzi));
		home = startAs("N0003");
		// Under review at N0003, applying starts nothing, shows a toast, and leaves b4
		// unclickable.
		assertNull(opens(home, R.id.bt_shenqingrongzi));
		assertEquals("请点击下方进度条按钮", ShadowToast.getTextOfLatestToast());
		assertFalse(home.findViewById(R.id.b4).isClickable());
		// N0004 to N0006 show a clickable b4 that opens the financing plan.
		for (String node : new String[] { "N0004", "N0005", "N0006" }) {
			home = startAs(node);
			assertTrue(home.findViewById(R.id.b4).isShown() && home.findViewById(R.id.b4).isClickable());
			assertEquals(FinancingPlanActivity.class.getName(), opens(home, R.id.b4));
		}
	}

	@Test
	public void anAvatarFromTheGalleryIsKeptByTheStandInAndShownInANewHomeAndAtTheNextLogin() throws Exception {
		AccountTest.login("13900000001", "secret1");
		// Login is complete once flag turns "0".
		await(() -> MySharedPreferences.getValue(RuntimeEnvironment.getApplication(), "flag").equals("0"));
		MainLLActivity home = Robolectric.buildActivity(MainLLActivity.class).setup().get();
		home.findViewById(R.id.iv_mianll_datouxiang).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_bankcard_xuanze).getVisibility());
		home.findViewById(R.id.but_upload_xiangce).performClick();
		// The gallery button asks for a picture with ACTION_PICK for a result.
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = new File(home.getFilesDir(), "avatar.jpg");
		// A 600x600 red JPEG acts as the picked picture.
		Bitmap red = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream os = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ImageView drawer = home.findViewById(R.id.iv_mianll_datouxiang);
		await(() -> drawer.getDrawable() instanceof BitmapDrawable);
		// the reply comes once the stand-in keeps the picture; its URL is kept for a new home in this session
		await(() -> !MySharedPreferences.getValue(home, "headPortraitUrl").isEmpty());
		String url = MySharedPreferences.getValue(home, "headPortraitUrl");
		// The stored URL is the userImage the server recorded for this member.
		assertEquals(server.user("13900000001").getString("userImage"), url);
		byte[] served = new URL(url).openStream().readAllBytes();
		// Exactly one scaled copy is left in the cache, and its bytes are what the server now
		// serves, so the upload sends that copy.
		File[] sent = home.getCacheDir().listFiles((dir, name) -> name.startsWith("SCALE_"));
		assertEquals(1, sent.length);
		assertTrue(Arrays.equals(Files.readAllBytes(sent[0].toPath()), served));
		// A new home loads the avatar from the stored URL.
		ImageView fresh = Robolectric.buildActivity(MainLLActivity.class).setup().get().findViewById(R.id.iv_mianll_datouxiang);
		await(() -> fresh.getDrawable() instanceof BitmapDrawable);

		// 没有取到图片：头像不变
		Object shown = drawer.getDrawable();
		home.findViewById(R.id.but_upload_xiangce).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
		// A cancelled pick leaves the very same drawable in place.
		assertSame(shown, drawer.getDrawable());

		// After logging out and back in, the URL comes from the server's reply instead of the old
		// prefs.
		home.findViewById(R.id.bt_tuichu).performClick();
		AccountTest.login("13900000001", "secret1");
		await(() -> url.equals(MySharedPreferences.getValue(RuntimeEnvironment.getApplication(), "headPortraitUrl")));
		ImageView again = Robolectric.buildActivity(MainLLActivity.class).setup().get().findViewById(R.id.iv_mianll_datouxiang);
		await(() -> again.getDrawable() instanceof BitmapDrawable);
		// Compares one decoded pixel of the served bytes with the shown bitmap.
		assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(5, 5),
				((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void theInboxListsTheMessagesAndMarksThemReadSoTheIconFollows() throws Exception {
		ActivityController<MainLLActivity> controller = home("13900000002", "N0010", "1");
		MainLLActivity home = controller.get();
		// isRead "1" shows the red inbox icon.
		assertEquals(R.drawable.shouye_red, image(home, R.id.iv_xx22));
		assertEquals(TuiSongActivity.class.getName(), opens(home, R.id.iv_xx22));

		TuiSongActivity inbox = Robolectric.buildActivity(TuiSongActivity.class).setup().get();
		ListView list = inbox.findViewById(R.id.lv_msg);
		// The adapter is only set once the messages have arrived.
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("融资申请已退回 2026-01-02 10:00:00 行驶证照片不清楚", ((TextView) row.findViewById(R.id.tv_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_time)).getText() + " " + ((TextView) row.findViewById(R.id.tv_content)).getText());
		assertEquals(View.GONE, inbox.findViewById(R.id.tv_nomsg).getVisibility());
		JSONObject user = server.user("13900000002");
		// Opening the inbox marks both the member and the message as read on the server.
		assertEquals("0 1", user.getString("isRead") + " " + user.getJSONArray("messages").getJSONObject(0).getString("isRead"));

		// Replaying a return to the home refreshes the icon to the plain inbox.
		controller.pause().stop().restart().start().resume();
		assertEquals(R.drawable.shouye_xinxiang, image(home, R.id.iv_xx22));
	}

	@Test
	public void drawerAndTabsOpenTheirScreens() {
		MainLLActivity home = startAs("N0000");
		assertEquals(GeRenXinXiActivity.class.getName(), opens(home, R.id.ln5));
		assertEquals(SettingsActivity.class.getName(), opens(home, R.id.ln7));
		assertEquals(RongZiXinXiActivity.class.getName(), opens(home, R.id.rb_rongzixinxi));
		assertEquals(MoreActivity.class.getName(), opens(home, R.id.rb_more));
	}

	@Test
	public void logOutLeadsToTheGuestHomeInAFreshTaskWithTheSessionGone() {
		MainLLActivity home = startAs("N0003");
		home.findViewById(R.id.bt_tuichu).performClick();
		Intent guest = shadowOf(home).getNextStartedActivity();
		assertEquals(MainMyActivity.class.getName(), guest.getComponent().getClassName());
		int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Both flags must be set, so the guest home starts in a new task with the old one cleared.
		assertEquals(fresh, guest.getFlags() & fresh);
		assertTrue(home.isFinishing());
		assertEquals("1", MySharedPreferences.getValue(home, "flag"));
		assertEquals("", MySharedPreferences.getValue(home, "sessionToken") + MySharedPreferences.getValue(home, "phonenumber"));
		// The default of true means false can only come from a value that log out wrote.
		assertFalse(home.getSharedPreferences("gesture", Context.MODE_PRIVATE).getBoolean("lanuched", true));

		MainMyActivity main = Robolectric.buildActivity(MainMyActivity.class, guest).setup().get();
		main.findViewById(R.id.bt_huankuangchaxun).performClick();
		// The guest home asks for a login before showing the repayment query.
		assertEquals("请先登录或者注册", ShadowToast.getTextOfLatestToast());
	}

	/** The stand-in's stage for each member, through refresh, to the strip and the pop-up. */
	@Test
	public void eachStageHasItsStripAndPopUp() throws Exception {
		for (int i = 0; i < STAGES.length; i++) {
			String phone = "138000001" + (i < 10 ? "0" : "") + i;
			// "?" is not a node any member has, so every stage's reply, including the empty node
			// of the first row, counts as a change.
			MainLLActivity home = refresh(home(phone, "?", "0").get(), "?");
			String stage = phone + " " + STAGES[i][0];
			assertEquals(stage, STAGES[i][0], MySharedPreferences.getValue(home, "node"));
			assertEquals(stage, CommUtil.dipTopx(home, (Integer) STAGES[i][1]), width(home));
			// The strip image is checked only when the strip is shown.
			if ((Integer) STAGES[i][1] > 0) {
				assertEquals(stage, STAGES[i][2], image(home, R.id.iv));
			}
			// A null in STAGES means the refresh showed no pop-up.
			assertEquals(stage, STAGES[i][3], popUp());
		}
	}

	/** A second member home (as 首页 on the financing info starts) closing keeps the member in; closed homes hear no Home key. */
	@Test
	public void closedHomesNeitherEndTheSessionNorArmTheLock() {
		ActivityController<MainLLActivity> first = home("13800000000", "N0003", "0");
		ActivityController<MainLLActivity> second = Robolectric.buildActivity(MainLLActivity.class).setup();
		// Destroying a second home leaves the session and phone number as they were.
		second.pause().stop().destroy();
		assertEquals("0 13800000000", MySharedPreferences.getValue(second.get(), "flag") + " " + MySharedPreferences.getValue(second.get(), "phonenumber"));

		first.get().findViewById(R.id.bt_tuichu).performClick();
		first.pause().stop().destroy();
		// With both homes destroyed, the Home broadcast reaches neither of them, so "ishome" stays
		// unset while flag holds the log out's "1".
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", MySharedPreferences.getValue(second.get(), "flag"));
		assertEquals("", MySharedPreferences.getValue(second.get(), "ishome"));
	}
}
