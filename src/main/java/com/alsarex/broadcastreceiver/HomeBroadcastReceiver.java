package com.alsarex.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsarex.util.MySharedPreferences;

/**
 * Home键监听（ACTION_CLOSE_SYSTEM_DIALOGS）。
 */
public class HomeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			MySharedPreferences.setValue(context, "ishome", "0"); //表示home按下过
		}
	}
}
