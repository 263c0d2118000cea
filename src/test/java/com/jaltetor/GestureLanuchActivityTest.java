/*
 * Drives the gesture-lock screens end to end under Robolectric by following each screen's started
 * intent into the next activity. Every test starts from the login prefs that loggedIn writes. Most
 * tests then switch the lock on with lockOn, which saves a pattern through the LockPatternUtils
 * from App and sets "state" in the "gesture" prefs to "0", while "1" means off. Patterns are drawn
 * as cell indexes through the CreateGesturePasswordActivityTest helper, and homeAndBack plays out
 * a Home press and return. Prefs and the saved pattern carry over from one screen to the next
 * within a test, so the order of steps matters.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;
import com.way.pattern.App;
import com.way.pattern.CreateGesturePasswordActivity;
import com.way.pattern.CreateGesturePasswordActivityTest;
import com.way.pattern.LockPatternUtils;
import com.way.view.LockPatternView.Cell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** The gesture lock's jobs: create, switch off and on, change, unlock on coming back, forgot. */
@RunWith(RobolectricTestRunner.class)
public class GestureLanuchActivityTest {

	/**
	 * Cells are indexed row by row on a 3x3 grid, so index i is row i/3, column i%3. For example,
	 * 0,4,8,5 gives (0,0),(1,1),(2,2),(1,2), the same path lockOn saves, and 6,7,8,4 gives the
	 * cells checked after the change.
	 */
	private static final int[] PATTERN = { 0, 4, 8, 5 };
	/**
	 * Only the first cell matches PATTERN, so this is rejected whenever lockOn's pattern is saved.
	 */
	private static final int[] WRONG = { 0, 1, 2, 5 };

	private Context app;
	private LockPatternUtils lock;

	@Before
	public void loggedIn() {
		app = RuntimeEnvironment.getApplication();
		// Tests save and check patterns through the object App hands out, the same way the screens
		// get it.
		lock = App.getInstance().getLockPatternUtils();
		// as the login code stores them
		app.getSharedPreferences("message_save", Context.MODE_PRIVATE).edit().putString("flag", "0").putString("node", "N0000")
				.putString("phonenumber", "13800000000").putString("sessionToken", "0123456789abcdef")
				.putString("deviceId", "device-1").commit();
	}

	private SharedPreferences gesture() {
		return app.getSharedPreferences("gesture", Context.MODE_PRIVATE);
	}

	/**
	 * Saving a pattern alone is not enough, because the screens also read "state", and "0" is the
	 * value the toggle test reads back as on.
	 */
	private void lockOn() {
		lock.saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(1, 2)));
		gesture().edit().putString("state", "0").commit();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails at once if the previous screen started a different activity than expected, then
		// builds it from that intent so its extras arrive.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent clickAndGetNext(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns null when the click started nothing. getNextStartedActivity also takes the
		// intent off the queue, so a later call sees only newer starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void draw(Activity activity, int id, int... cells) {
		CreateGesturePasswordActivityTest.draw(activity.findViewById(id), cells);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Leaves a member screen with the Home key and comes back; returns the screen then started. */
	private Intent homeAndBack(ActivityController<? extends Activity> home) {
		// A Home press shows up as this broadcast with reason "homekey". Idling the looper lets
		// registered receivers run before the lifecycle is replayed.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		// Stop followed by restart is the path a return from the launcher takes, which is where
		// the lock check is made.
		home.pause().stop().restart().start().resume();
		return shadowOf(home.get()).getNextStartedActivity();
	}

	@Test
	public void createFromTheDrawerSavesThePatternAndSettingsShowsItOn() {
		MainLLActivity home = Robolectric.buildActivity(MainLLActivity.class).setup().get();
		// The drawer row ln7 opens settings, which shows not set before any pattern exists.
		SettingsActivity settings = start(SettingsActivity.class, clickAndGetNext(home, R.id.ln7));
		assertEquals("未设置  ", text(settings, R.id.tv_state));
		HandPasswordCreateActivity hand = start(HandPasswordCreateActivity.class, clickAndGetNext(settings, R.id.rl));
		CreateGesturePasswordActivity create = start(CreateGesturePasswordActivity.class,
				clickAndGetNext(hand, R.id.create));
		// Drawn twice, first to enter and then to confirm, and the create screen finishes after
		// the matching second draw.
		draw(create, R.id.gesturepwd_create_lockview, PATTERN);
		draw(create, R.id.gesturepwd_create_lockview, PATTERN);
		assertTrue(create.isFinishing());

		// A fresh settings screen reads the saved state, now on, and its row leads to the
		// open-lock settings instead of the create flow.
		settings = start(SettingsActivity.class, clickAndGetNext(home, R.id.ln7));
		assertEquals("开启  ", text(settings, R.id.tv_state));
		assertEquals(HandSettingsOpenActivity.class.getName(),
				clickAndGetNext(settings, R.id.rl).getComponent().getClassName());
	}

	@Test
	public void toggleStoresTheStateAndTheRowChangesThePatternAfterTheOldOne() {
		lockOn();
		ActivityController<HandSettingsOpenActivity> settings = Robolectric.buildActivity(HandSettingsOpenActivity.class).setup();
		HandSettingsOpenActivity open = settings.get();
		View toggle = open.findViewById(R.id.toggle_button);
		// Each click flips "state" between "0" and "1", and while the lock is off the change row
		// rl is hidden.
		toggle.performClick();
		assertEquals("1", gesture().getString("state", ""));
		assertEquals(View.GONE, open.findViewById(R.id.rl).getVisibility());
		toggle.performClick();
		assertEquals("0", gesture().getString("state", ""));

		Intent next = clickAndGetNext(open, R.id.rl);
		// The change row passes from=hso, and after the old pattern is drawn right,
		// UnlockFirstActivity goes on to the create screen.
		assertEquals("hso", next.getStringExtra("from"));
		UnlockFirstActivity unlock = start(UnlockFirstActivity.class, next);
		draw(unlock, R.id.gesturepwd_unlock_lockview, WRONG);
		assertEquals("密码错误，请重新绘制", text(unlock, R.id.gesturepwd_unlock_text));
		// A wrong pattern only shows the error and starts nothing.
		assertNull(shadowOf(unlock).getNextStartedActivity());
		draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
		CreateGesturePasswordActivity create = start(CreateGesturePasswordActivity.class,
				shadowOf(unlock).getNextStartedActivity());
		draw(create, R.id.gesturepwd_create_lockview, 6, 7, 8, 4);
		draw(create, R.id.gesturepwd_create_lockview, 6, 7, 8, 4);
		// The new pattern 6,7,8,4 now passes checkPattern in place of the old one.
		assertTrue(lock.checkPattern(Arrays.asList(Cell.of(2, 0), Cell.of(2, 1), Cell.of(2, 2), Cell.of(1, 1))));

		// the member home below hears the Home key; back on this page the pattern is asked first
		Robolectric.buildActivity(MainLLActivity.class).setup();
		// This settings screen was built before the member home, yet returning to it still starts
		// GestureLanuchActivity.
		assertEquals(GestureLanuchActivity.class.getName(), homeAndBack(settings).getComponent().getClassName());
	}

	@Test
	public void comingBackAfterHomeOrBackAsksForThePatternThenShowsTheSameMemberHome() {
		lockOn();
		ActivityController<MainLLActivity> home = Robolectric.buildActivity(MainLLActivity.class).setup();
		// Leaving the member home with Home and coming back opens the unlock screen.
		GestureLanuchActivity lanuch = start(GestureLanuchActivity.class, homeAndBack(home));
		draw(lanuch, R.id.gesturepwd_unlock_lockview, PATTERN);
		Intent member = shadowOf(lanuch).getNextStartedActivity();
		assertEquals(MainLLActivity.class.getName(), member.getComponent().getClassName());
		// CLEAR_TOP with SINGLE_TOP brings back the existing member home instead of stacking a new
		// one.
		int once = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(once, member.getFlags() & once);
		// Once unlocked, resuming the home again does not ask a second time.
		home.pause().resume();
		assertNull(shadowOf(home.get()).getNextStartedActivity());

		// Back on the member home starts the launcher (a HOME intent) instead of closing it, so
		// returning from there asks for the pattern too.
		home.get().onBackPressed();
		assertTrue(shadowOf(home.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		home.pause().stop().restart().start().resume();
		assertEquals(GestureLanuchActivity.class.getName(),
				shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withTheLockOffComingBackAsksNothing() {
		lockOn();
		// "state" set to "1" switches the lock off while the pattern stays saved.
		gesture().edit().putString("state", "1").commit();
		assertNull(homeAndBack(Robolectric.buildActivity(MainLLActivity.class).setup()));
	}

	@Test
	public void fiveWrongTriesLockTheViewFor30Seconds() {
		lockOn();
		GestureLanuchActivity lanuch = Robolectric.buildActivity(GestureLanuchActivity.class).setup().get();
		View view = lanuch.findViewById(R.id.gesturepwd_unlock_lockview);
		for (int i = 0; i < 5; i++) {
			draw(lanuch, R.id.gesturepwd_unlock_lockview, WRONG);
		}
		// After the fifth wrong try the text says no tries are left.
		assertEquals("密码错误，还可以再输入0次", text(lanuch, R.id.gesturepwd_unlock_text));
		// The lock-out starts after a short delay, and two seconds on the view is disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(view.isEnabled());
		// At 2 + 29 = 31 seconds the view is still locked and a right pattern starts nothing. At
		// 33 seconds it is enabled again, which fits 30 seconds counted from a start within the
		// first 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		draw(lanuch, R.id.gesturepwd_unlock_lockview, PATTERN);
		assertNull(shadowOf(lanuch).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(view.isEnabled());
		// Once enabled again, the right pattern opens the member home.
		draw(lanuch, R.id.gesturepwd_unlock_lockview, PATTERN);
		assertEquals(MainLLActivity.class.getName(),
				shadowOf(lanuch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotClearsPatternAndSessionAndLeadsToLoginAgain() {
		lockOn();
		GestureLanuchActivity lanuch = Robolectric.buildActivity(GestureLanuchActivity.class).setup().get();
		ForgetGesturePasswordActivity forget = start(ForgetGesturePasswordActivity.class,
				clickAndGetNext(lanuch, R.id.gesturepwd_unlock_forget));
		// Finishing on the forget screen leads to mode selection in a cleared task.
		Intent login = clickAndGetNext(forget, R.id.bt_finish);
		assertEquals(MoShiXuanZeActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Forgetting removes the pattern, empties the session token and phone number, and sets
		// flag to "1", the same value a log out leaves.
		assertFalse(lock.savedPatternExists());
		assertEquals("", MySharedPreferences.getValue(app, "sessionToken"));
		assertEquals("", MySharedPreferences.getValue(app, "phonenumber"));
		assertEquals("1", MySharedPreferences.getValue(app, "flag"));
		// MoreActivity's home tab now opens the guest home MainMyActivity, which shows the session
		// is gone.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(MainMyActivity.class.getName(),
				clickAndGetNext(more, R.id.rb_shouye).getComponent().getClassName());

		// Logging in again shows the lock as not set, because the pattern was removed.
		loggedIn();
		assertEquals("未设置  ", text(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.tv_state));
	}
}
