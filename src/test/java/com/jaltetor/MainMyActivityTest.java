package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.DragLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/** The guest home (entered from mode selection's 进入主页) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainMyActivityTest {

	/** One member, 13900000001 with password "secret1". */
	@ClassRule
	public static StandIn server = new StandIn("{\"13900000001\":{" + StandIn.member("N0000", "AS1", "secret1") + "}}");

	/**
	 * Robolectric's setup runs create, start and resume, so the layout and resume-time work exist
	 * before a test touches any view.
	 */
	private MainMyActivity start() {
		return Robolectric.buildActivity(MainMyActivity.class).setup().get();
	}

	private static Intent next(Activity activity) {
		// Idling first runs work that clicks posted, so an activity started from a handler is
		// recorded before the shadow is read. getNextStartedActivity consumes the intent, so the
		// next call returns the following one or null.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String started(Activity activity) {
		Intent intent = next(activity);
		// Null means nothing was started, which the guest and validation tests assert.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The banner list of the stand-in's data file. */
	static JSONArray banners() throws Exception {
		return new JSONObject(Files.readString(Paths.get("stubs/server/stub-data.json"))).getJSONArray("banners");
	}

	/** Waits until view shows a picture, and checks that it is the one entry's imgurl names. */
	static void assertShows(JSONObject entry, ImageView view) throws Exception {
		await(() -> view.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		Bitmap file = BitmapFactory.decodeFile("stubs/server/www" + new URL(entry.getString("imgurl")).getPath());
		// Only the top-left pixel is compared, in hex so a failure reads clearly; this tells
		// pictures apart only while the served images differ at that pixel.
		assertEquals(Integer.toHexString(file.getPixel(0, 0)), Integer.toHexString(shown.getPixel(0, 0)));
	}

	private static void assertOpensIntro(Activity activity, int id, String link) {
		activity.findViewById(id).performClick();
		Intent intent = next(activity);
		assertEquals(JieshaoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("from"));
	}

	private static int dot(Activity activity, int id) {
		// Reads which drawable resource the dot's background was inflated from, so dot state is
		// checked without comparing pixels.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bannersShowTurnEveryThreeSecondsAndOpenAnIntroPageThatLoads() throws Exception {
		MainMyActivity activity = start();
		JSONArray banners = banners();
		int[] pages = { R.id.iv_banner1, R.id.iv_banner2, R.id.iv_banner3 };
		int[] dots = { R.id.dot_1, R.id.dot_2, R.id.dot_3 };
		// Each round checks page, dots and picture, then moves the main clock on three seconds to
		// trigger the next turn. The current page's dot is expected to be dot_normal and the
		// following one dot_focused, so on page 2 the focused dot wraps to index (2 + 1) % 3 = 0.
		for (int page = 0; page < 3; page++) {
			assertEquals(page, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
			assertEquals(R.drawable.dot_normal, dot(activity, dots[page]));
			assertEquals(R.drawable.dot_focused, dot(activity, dots[(page + 1) % 3]));
			assertShows(banners.getJSONObject(page), (ImageView) activity.findViewById(pages[page]));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		// After the third three-second step the pager is back on page 0, so dot_1 is normal again.
		assertEquals(R.drawable.dot_normal, dot(activity, R.id.dot_1));

		// The first banner is expected to open entry 2's link, not entry 0's, so banner pictures
		// and banner links come from different entries.
		String link = banners.getJSONObject(2).getString("linkurl");
		assertOpensIntro(activity, R.id.iv_banner1, link);
		// Robolectric records a started activity without launching it, so the intro page is built
		// here with the same extra.
		JieshaoActivity intro = Robolectric.buildActivity(JieshaoActivity.class,
				new Intent().putExtra("from", link)).setup().get();
		assertEquals(link, shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());
		HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
		assertEquals(200, page.getResponseCode());
		assertEquals("text/html; charset=UTF-8", page.getContentType());
	}

	@Test
	public void bannerReplyFillsTheTilesAndTakesLinksFromEntriesTwoToFour() throws Exception {
		MainMyActivity activity = start();
		JSONArray banners = banners();
		// Tiles take picture and link from entries 3 and 4, and the second banner again opens
		// entry 2's link, which makes entries 2 to 4 the link sources.
		assertShows(banners.getJSONObject(3), (ImageView) activity.findViewById(R.id.home_cp_1));
		assertShows(banners.getJSONObject(4), (ImageView) activity.findViewById(R.id.home_cp_2));
		assertOpensIntro(activity, R.id.home_cp_1, banners.getJSONObject(3).getString("linkurl"));
		assertOpensIntro(activity, R.id.home_cp_2, banners.getJSONObject(4).getString("linkurl"));
		assertOpensIntro(activity, R.id.iv_banner2, banners.getJSONObject(2).getString("linkurl"));
	}

	private static void touch(View view, int action, float x) {
		// A single-pointer event at height 120 with zero down time; only x varies between touches,
		// and the event is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 120, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void drag(View view, float from, float to) {
		touch(view, MotionEvent.ACTION_DOWN, from);
		// Five equal steps, so 20 to 250 moves through 66, 112, 158, 204 and 250 before the up,
		// and the layout sees a gradual drag instead of a jump.
		for (int i = 1; i <= 5; i++) {
			touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5);
		}
		touch(view, MotionEvent.ACTION_UP, to);
	}

	@Test
	public void sideMenuOpensByIconAndDragAndClosesByTapAndDrag() {
		MainMyActivity activity = start();
		DragLayout dl = activity.findViewById(R.id.dl);

		// The icon opens the menu: the main pane shifts right and the left pane becomes fully
		// opaque.
		activity.findViewById(R.id.iv_icon).performClick();
		assertTrue(dl.getVg_main().getLeft() > 0);
		assertEquals(1f, dl.getVg_left().getAlpha(), 0.001f);
		// A tap at x 300, on the shifted main pane, closes the menu back to left 0.
		touch(dl, MotionEvent.ACTION_DOWN, 300);
		touch(dl, MotionEvent.ACTION_UP, 300);
		assertEquals(0, dl.getVg_main().getLeft());

		// from the banner pager's first page, a drag to the right opens the menu
		drag(dl, 20, 250);
		assertTrue(dl.getVg_main().getLeft() > 0);
		// Dragging back closes the menu and also fades the left pane to alpha 0.
		drag(dl, 250, 20);
		assertEquals(0, dl.getVg_main().getLeft());
		assertEquals(0f, dl.getVg_left().getAlpha(), 0.001f);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginFromTheMenuFormOpensTheMemberHome() throws Exception {
		MainMyActivity activity = start();
		type(activity, R.id.et_phonenumber, "13900000001");
		type(activity, R.id.et_password, "secret1");
		activity.findViewById(R.id.iv_denglu).performClick();

		// Login goes over the network, so the test waits until an intent is recorded; peek leaves
		// it in place for started to read.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainLLActivity.class.getName(), started(activity));
		// Success stores flag "0" and the phone number, which the member screens read later.
		assertEquals("0", MySharedPreferences.getValue(activity, "flag"));
		assertEquals("13900000001", MySharedPreferences.getValue(activity, "phonenumber"));
	}

	@Test
	public void loginFormChecksItsFieldsAndLeadsToPasswordResetAndRegister() {
		MainMyActivity activity = start();
		// Each case is phone, password and expected toast. The first case, with both fields empty,
		// expects the phone message, so the phone is checked before the password.
		String[][] cases = { { "", "", "手机号不能为空" }, { "1390000", "secret1", "手机号码格式不正确" },
				{ "13900000001", "", "密码不能为空" }, { "13900000001", "12345", "密码长度不合法" } };
		for (String[] c : cases) {
			type(activity, R.id.et_phonenumber, c[0]);
			type(activity, R.id.et_password, c[1]);
			activity.findViewById(R.id.iv_denglu).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected submissions may start an activity.
		assertNull(next(activity));

		activity.findViewById(R.id.tv_wangjimima).performClick();
		assertEquals(ZhaoHuiMiMaActivity.class.getName(), started(activity));
		activity.findViewById(R.id.iv_zhuce).performClick();
		Intent register = next(activity);
		assertEquals(ZhuCeActivity.class.getName(), register.getComponent().getClassName());
		// The register screen is told where it came from through fromwhere "mainmy".
		assertEquals("mainmy", register.getStringExtra("fromwhere"));
	}

	@Test
	public void memberEntriesAskAGuestToLogInAndToolsOpen() {
		MainMyActivity activity = start();
		for (int id : new int[] { R.id.bt_shenqingrongzi, R.id.bt_huankuangchaxun, R.id.rb_rongzixinxi, R.id.iv_xx22 }) {
			// Reset so the assertion reads this click's toast and not one left from the previous
			// id.
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			assertEquals("请先登录或者注册", ShadowToast.getTextOfLatestToast());
			assertNull(next(activity));
		}

		// The two calculator tools open without a login.
		activity.findViewById(R.id.bt_chejiayugu).performClick();
		assertEquals(CarYuGuAActivity.class.getName(), started(activity));
		activity.findViewById(R.id.bt_feilvjisuan).performClick();
		assertEquals(FeilvshisuanActivity.class.getName(), started(activity));
	}

	@Test
	public void moreShowsTheVersionOpensSuggestionsAndGoesBackHome() {
		MainMyActivity activity = start();
		activity.findViewById(R.id.rb_more).performClick();
		assertEquals(MoreActivity.class.getName(), started(activity));
		// Opening More finishes the home screen, and going home from More finishes More, so the
		// two replace each other instead of stacking.
		assertTrue(activity.isFinishing());

		// Flag "1" is the value guest entry on the mode selection screen stores.
		MySharedPreferences.setValue(activity, "flag", "1");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("1.0", ((TextView) more.findViewById(R.id.tv_version)).getText().toString());
		more.findViewById(R.id.kehujianyi).performClick();
		assertEquals(CustomerSuggestionActivity.class.getName(), started(more));
		more.findViewById(R.id.rb_shouye).performClick();
		assertEquals(MainMyActivity.class.getName(), started(more));
		assertTrue(more.isFinishing());
	}
}
