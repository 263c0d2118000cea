/*
 * Receives a broadcast and, after logging it, asks the AppManager singleton to exit the app; the
 * intent's contents are never read, so any delivered broadcast triggers the exit.
 */
package cn.com.landania.mbank.fw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.landania.mbank.fw.utils.CMBCLog;

/**
 * 退出桌面应用程序广播接收器
 */
public class ExitBroadcastReciever extends BroadcastReceiver {

	private static final String tag = "ExitBroadcastReciever";

	@Override
	public void onReceive(Context context, Intent intent) {
		CMBCLog.d(tag, "onReceive exit app!");
		// 自定义广播事件，结束所有应用
		AppManager.getInstance(context).exitApp();
	}

}
