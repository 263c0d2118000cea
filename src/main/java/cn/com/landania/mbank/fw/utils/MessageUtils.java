/*
 * Shows AlertDialogs whose title and button labels come from string resources looked up by name
 * through ResourceManager. The one- and two-button variants both start from oneBtnBuilder, and the
 * two-button variant adds a cancel button. Every dialog goes through showDialog(builder), which
 * logs and swallows any exception from creating or showing it.
 */
package cn.com.landania.mbank.fw.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.landania.mbank.fw.resource.ResourceManager;

/**
 * 提示框
 */
public class MessageUtils {

	private static final String TAG = "MessageUtils";

	public interface DialogClickListener {
		void positiveClick();

		void negativeClick();
	}

	public static void showDialog(AlertDialog.Builder builder) {
		try {
			builder.create().show();
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}

	private static String getString(Activity act, String name) {
		// Turns a resource name into its id through ResourceManager, then into the text of the
		// given Activity.
		return act.getString(ResourceManager.getInstance(act).getStringId(name));
	}

	public static void showDialog(Activity act, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A null listener means the button only dismisses the dialog; this dialog stays cancelable
		// with the back key.
		builder.setPositiveButton(getString(act, "fw_msg_utiles_sure"), null);
		showDialog(builder);
	}

	/**
	 * 只有"确定"按钮的提示框, 不能用返回键取消
	 */
	public static void showDialogOneBtn(Activity act, String msg, DialogClickListener listener) {
		showDialog(oneBtnBuilder(act, msg, listener));
	}

	/**
	 * "确定"和"取消"两个按钮的提示框, 不能用返回键取消
	 */
	public static void showDialogTwoBtn(Activity act, String msg, final DialogClickListener listener) {
		AlertDialog.Builder builder = oneBtnBuilder(act, msg, listener);
		builder.setNegativeButton(getString(act, "fw_msg_utiles_cancer"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener may be null; the button then just closes the dialog.
				if (listener != null) {
					listener.negativeClick();
				}
			}
		});
		showDialog(builder);
	}

	private static AlertDialog.Builder oneBtnBuilder(Activity act, String msg, final DialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(getString(act, "fw_msg_utiles_title"));
		builder.setMessage(msg);
		// Set in the shared builder, so both the one- and two-button dialogs ignore the back key.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(act, "fw_msg_utiles_sure"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.positiveClick();
				}
			}
		});
		return builder;
	}
}
