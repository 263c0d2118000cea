/*
 * Checks MoShiXuanZeActivity's three ways on: login opens YouKeActivity, register opens
 * ZhuCeActivity tagged "moshixuanze", and guest entry stores flag "1" and shows an AlertDialog
 * before opening MainMyActivity. The dialog's nomore box is kept as "checked" in the "gesture"
 * preferences; once it is set, guest entry skips the dialog. Robolectric resets preferences
 * between tests, so each test starts with the dialog shown.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.alsarex.util.MySharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class MoShiXuanZeActivityTest {

	private MoShiXuanZeActivity start() {
		return Robolectric.buildActivity(MoShiXuanZeActivity.class).setup().get();
	}

	private static String next(MoShiXuanZeActivity activity) {
		// No looper idling here, so only starts done directly in the click are seen; the dialog
		// tests idle on their own after the button click.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void loginAndRegisterButtonsOpenTheirScreens() {
		MoShiXuanZeActivity activity = start();
		activity.findViewById(R.id.bt_denglu).performClick();
		assertEquals(YouKeActivity.class.getName(), next(activity));

		// A fresh activity for the second button, so nothing from the first click carries over.
		activity = start();
		activity.findViewById(R.id.bt_zhuce).performClick();
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZhuCeActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("moshixuanze", register.getStringExtra("fromwhere"));
	}

	@Test
	public void guestEntryAsksOnceThenSkipsTheDialogWhenTicked() {
		MoShiXuanZeActivity activity = start();
		activity.findViewById(R.id.tv_jinruzhuye).performClick();
		assertEquals("1", MySharedPreferences.getValue(activity, "flag"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// While the dialog is showing, nothing has been started yet.
		assertNull(next(activity));

		((CheckBox) dialog.findViewById(R.id.nomore)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the dialog button posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainMyActivity.class.getName(), next(activity));
		assertTrue(activity.getSharedPreferences("gesture", Context.MODE_PRIVATE).getBoolean("checked", false));

		MoShiXuanZeActivity again = start();
		// Clears the dialog from the first entry, so the null below proves the second click showed
		// none.
		ShadowDialog.reset();
		again.findViewById(R.id.tv_jinruzhuye).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(MainMyActivity.class.getName(), next(again));
	}

	@Test
	public void cancellingTheDialogClearsTheTick() {
		MoShiXuanZeActivity activity = start();
		activity.findViewById(R.id.tv_jinruzhuye).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.nomore)).setChecked(true);
		// Cancel still opens MainMyActivity but writes checked as false over the tick; reading
		// with a default of true proves a value was written.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getSharedPreferences("gesture", Context.MODE_PRIVATE).getBoolean("checked", true));
		assertEquals(MainMyActivity.class.getName(), next(activity));

		// cancel leaves this screen open: a second guest entry asks again
		activity.findViewById(R.id.tv_jinruzhuye).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The second entry shows a new dialog instance, not the cancelled one.
		assertFalse(dialog == ShadowDialog.getLatestDialog());
	}
}
