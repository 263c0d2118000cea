/*
 * Keeps at most one ProgressDialog in a static field. loadWaitPanel dismisses any current dialog
 * before showing a new one. The field is cleared whenever a dialog is dismissed or fails to show,
 * so dismissProgressBar can be called any number of times.
 */
package cn.com.landania.mbank.fw.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.resource.ResourceManager;

/**
 * 等待面板, 同一时间只显示一个
 */
public class ProgressBarManager {

	private static final String TAG = "ProgressBarManager";

	private static ProgressDialog sDialog;

	public static void loadWaitPanel(Context context, String msg, boolean cancelable) {
		dismissProgressBar();
		if (TextUtils.isEmpty(msg)) {
			// An empty or null message falls back to the resource string "fw_ProgressBar_tip".
			msg = context.getString(ResourceManager.getInstance(context).getStringId("fw_ProgressBar_tip"));
		}
		try {
			sDialog = new ProgressDialog(context);
			sDialog.setMessage(msg);
			sDialog.setCancelable(cancelable);
			sDialog.show();
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			sDialog = null;
		}
	}

	public static void dismissProgressBar() {
		if (sDialog != null) {
			try {
				sDialog.dismiss();
			} catch (Exception e) {
				CMBCLog.e(TAG, e.getMessage(), e);
			}
			// Cleared even if dismiss threw, so a stale dialog is never dismissed twice.
			sDialog = null;
		}
	}
}
