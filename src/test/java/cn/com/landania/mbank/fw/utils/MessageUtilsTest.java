/*
 * Checks two dialog helpers on a plain activity. First, the two-button confirm dialog's title,
 * that it cannot be cancelled, and that its negative button reaches negativeClick. Then the static
 * wait panel, shown with its default text and dismissed again.
 */
package cn.com.landania.mbank.fw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {

	@Test
	public void confirmDialogAndWaitPanel() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder clicks = new StringBuilder();
		MessageUtils.showDialogTwoBtn(act, "确认提交吗？", new MessageUtils.DialogClickListener() {
			public void positiveClick() {
				clicks.append("ok");
			}

			public void negativeClick() {
				clicks.append("cancel");
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The button click reaches the listener through the main looper's queue, so the looper is
		// idled before clicks is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancel", clicks.toString());

		// 没有提示文字时显示默认文字
		ProgressBarManager.loadWaitPanel(act, null, false);
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		assertEquals("正在处理，请稍候…", shadowOf((android.app.ProgressDialog) panel).getMessage().toString());
		// dismissProgressBar takes no dialog, so ProgressBarManager must keep the panel it showed.
		ProgressBarManager.dismissProgressBar();
		assertFalse(panel.isShowing());
	}
}
