package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarex.sortlistview.SortModel;
import com.alsarex.view.CustomDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/** 车价预估: the car, years of use, place and mileage picked on the real screens, estimated by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarYuGuAActivityTest {

	/**
	 * One member stored at node N0000 with applySerial AS1 and password secret1; only the re-login
	 * test logs in as it, so that a lost login can be shown.
	 */
	@ClassRule
	public static StandIn server = new StandIn("{\"13900000001\":{" + StandIn.member("N0000", "AS1", "secret1") + "}}");

	/**
	 * Taps the row id of the estimate screen, then in each screen opened in turn taps the given row
	 * once the stand-in's list is in, and hands each screen's result back to its caller.
	 */
	private static void choose(CarYuGuAActivity activity, int id, int... rows) throws Exception {
		// The click starts the first picker for result; follow takes that pending intent from this
		// activity's shadow, so nothing else may start a screen in between.
		activity.findViewById(id).performClick();
		follow(activity, rows);
	}

	/**
	 * Needs at least one row, since rows[0] is read unguarded. The caller must already have
	 * started a screen for result, or started is null. Example: rows 0, 0 taps row 0 of the
	 * province screen, then row 0 of the city screen that tap opened.
	 */
	static void follow(Activity caller, int... rows) throws Exception {
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
				.asSubclass(Activity.class), started.intent).setup().get();
		// The brand screen keeps its rows in a different ListView id than every other picker.
		ListView list = screen.findViewById(screen instanceof PinpaiActivity ? R.id.country_lvcountry : R.id.tv_chooses_list);
		await(() -> list.getCount() > 0);
		list.performItemClick(null, rows[0], 0);
		if (rows.length > 1) {
			// The tapped row opened a further screen. Recursing first hands its result back to
			// this screen, and that result is what lets this screen finish with its own result.
			follow(screen, Arrays.copyOfRange(rows, 1, rows.length));
		}
		// Checks that the tap, or the result just received, ended this screen; a screen that stays
		// open would hand back no result.
		assertTrue(screen.isFinishing());
		// Passes the finished screen's code and intent to the caller's onActivityResult, as
		// Android would on return.
		shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** 宝马 3系 2015款 320i 时尚型 (340000 yuan), years of use row time, 北京 北京市, mileage row km. */
	private static CarYuGuAActivity pick(int time, int km) throws Exception {
		CarYuGuAActivity activity = Robolectric.buildActivity(CarYuGuAActivity.class).setup().get();
		// Four screens deep on the car path: brand row 1, then rows 0 and 0 on the next two
		// screens, then model row 1.
		choose(activity, R.id.relativelayout_choose_car, 1, 0, 0, 1);
		choose(activity, R.id.relativelayout_choose_time, time);
		choose(activity, R.id.relativelayout_choose_sheng, 0, 0);
		choose(activity, R.id.relativelayout_licheng, km);
		return activity;
	}

	/** Taps 立即评估 and returns the estimate shown once the stand-in answered. */
	private static String estimate(CarYuGuAActivity activity) throws Exception {
		TextView gujia = activity.findViewById(R.id.tv_gujia);
		// Clearing the field makes the wait below see only the new answer, not a figure left over
		// from an earlier estimate.
		gujia.setText("");
		activity.findViewById(R.id.bt_rightnow).performClick();
		await(() -> gujia.length() > 0);
		return gujia.getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pickTheCarAgeAndPlaceThenEstimate() throws Exception {
		CarYuGuAActivity activity = pick(1, 1);

		assertEquals("2015款 宝马 3系 320i 时尚型", text(activity, R.id.tv_chexing));
		assertEquals("1-3年", text(activity, R.id.tv_time));
		assertEquals("北京  北京市", text(activity, R.id.tv_sheng));
		assertEquals("2-6万公里", text(activity, R.id.tv_licheng));
		// 340000 x 0.75 (1-3年) x 0.92 (2-6万公里)
		assertEquals("234600元", estimate(activity));
		// The guide price field holds the listed price of the chosen model, unscaled.
		assertEquals("340000元", text(activity, R.id.tv_zhidaojia));
	}

	@Test
	public void estimateAsksForTheFirstMissingChoice() throws Exception {
		// With nothing chosen, the first check names the car model.
		CarYuGuAActivity activity = Robolectric.buildActivity(CarYuGuAActivity.class).setup().get();
		activity.findViewById(R.id.bt_rightnow).performClick();
		assertEquals("请选择车的型号", ShadowToast.getTextOfLatestToast());

		// Once a car is chosen, the next missing piece named is the purchase time, so the checks
		// run car first, then time.
		choose(activity, R.id.relativelayout_choose_car, 0, 0, 0, 0);
		activity.findViewById(R.id.bt_rightnow).performClick();
		assertEquals("请选择购买时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberWhoseLoginTheStandInLostIsAskedToLogInAgain() throws Exception {
		YouKeActivity login = Robolectric.buildActivity(YouKeActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_dengluzhanghao)).setText("13900000001");
		((EditText) login.findViewById(R.id.et_mima)).setText("secret1");
		login.findViewById(R.id.bt_denglu).performClick();
		// Login answers asynchronously; the started home screen is the sign that the member's
		// session is stored.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		CarYuGuAActivity activity = pick(0, 0);
		// Rows 0 and 0 for years of use and mileage give 306000, which is nine tenths of 340000.
		assertEquals("306000元", estimate(activity));

		server.restart();
		activity.findViewById(R.id.bt_rightnow).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("登录超时,请重新登录.", ((TextView) dialog.findViewById(R.id.tv_tishidialog_con)).getText().toString());
		// The dialog stays up for 3 s before the screen moves on to the mode choice screen; idling
		// the main looper that long runs the delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MoShiXuanZeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps row first, comes back from the screen it opened without a choice, taps row then; returns what then opens. */
	private static Intent tapAgain(Activity screen, int first, int then) throws Exception {
		ListView list = screen.findViewById(R.id.tv_chooses_list);
		// Waits for at least two rows, since callers tap row 1.
		await(() -> list.getCount() > 1);
		list.performItemClick(null, first, 0);
		// Drops the screen the first tap opened, as if the user backed out of it without choosing.
		shadowOf(screen).getNextStartedActivity();
		list.performItemClick(null, then, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aSeriesOrYearTappedAfterComingBackReplacesTheOneBeforeInTheCarPath() throws Exception {
		CarYuGuAActivity activity = Robolectric.buildActivity(CarYuGuAActivity.class).setup().get();
		activity.findViewById(R.id.relativelayout_choose_car).performClick();
		PinpaiActivity brands = Robolectric.buildActivity(PinpaiActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = brands.findViewById(R.id.country_lvcountry);
		await(() -> list.getCount() > 0);
		list.performItemClick(null, 1, 0);
		// Series row 1 is tapped and abandoned, then row 0 opens the years screen.
		Intent years = tapAgain(Robolectric.buildActivity(CheXiActivity.class, shadowOf(brands).getNextStartedActivity()).setup().get(), 1, 0);
		// Year row 0 is tapped and abandoned, then row 1 opens the models screen.
		Intent models = tapAgain(Robolectric.buildActivity(NainFenActivity.class, years).setup().get(), 0, 1);
		// The path carries only the second taps, 宝马 3系 and 2017款, so a retap replaces the earlier
		// entry rather than adding to it.
		assertEquals(Arrays.asList("宝马", "宝马 3系", "2017款"), models.getSerializableExtra("pinpaiList"));
	}

	@Test
	public void aCarResultWithTheBrandAloneLeavesTheCarUnchosen() throws Exception {
		CarYuGuAActivity activity = Robolectric.buildActivity(CarYuGuAActivity.class).setup().get();
		activity.findViewById(R.id.relativelayout_choose_car).performClick();
		// what the series screen and the brands hand back when the years screen gave no year
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putExtra("pinpai", new SortModel("B01", "宝马", "B")).putExtra("pinpaiList", new ArrayList<>(Arrays.asList("宝马"))));
		// A result holding only the brand and a one-entry path does not count as a chosen model,
		// so the first check still fails.
		activity.findViewById(R.id.bt_rightnow).performClick();
		assertEquals("请选择车的型号", ShadowToast.getTextOfLatestToast());
	}
}
