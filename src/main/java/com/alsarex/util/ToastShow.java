/*
 * Keeps one Context so callers can show a short toast by passing only the text.
 */
package com.alsarex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastShow {
	private Context context;

	public ToastShow(Context context) {
		this.context = context;
	}

	public void toastShow(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
