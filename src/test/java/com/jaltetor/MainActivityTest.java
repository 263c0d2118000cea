/*
 * Checks the splash MainActivity's routing. It starts nothing during setup, and after two seconds
 * of looper time it finishes and starts either the intro or the mode selection. The choice depends
 * on whether "isUsed" in the "gars" prefs is already set. launchAndWait is the shared step, and
 * calling it twice in one test shows that the first run's flag steers the second run.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Intent launchAndWait() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Nothing is started during setup, so the hand-off happens on a delay.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// 2000 ms of simulated looper time is enough for the delayed hand-off to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsIntroThenLaterRunsGoToModeSelection() {
		Intent first = launchAndWait();
		assertEquals(ShowActivity.class.getName(), first.getComponent().getClassName());
		// The first run stores "isUsed" as true, and that is what sends the second run past the
		// intro.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("gars", Context.MODE_PRIVATE)
				.getBoolean("isUsed", false));

		Intent second = launchAndWait();
		assertEquals(MoShiXuanZeActivity.class.getName(), second.getComponent().getClassName());
	}

	@Test
	public void introLeadsToModeSelection() {
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		show.findViewById(R.id.button1).performClick();
		assertEquals(MoShiXuanZeActivity.class.getName(),
				shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// The intro finishes itself, so Back does not return to it.
		assertTrue(show.isFinishing());
	}
}
