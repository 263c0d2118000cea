/*
 * Keeps at most one pending RTC_WAKEUP alarm, which sends a broadcast to ExitBroadcastReciever 180
 * seconds after startExitTimer first runs. The static on flag makes further starts do nothing
 * until stopExitTimer cancels, so repeat calls never push the deadline back. The PendingIntent,
 * AlarmManager and Calendar are created on first start and then reused. Errors are logged, not
 * thrown.
 */
package cn.com.landania.mbank.fw.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.landania.mbank.fw.ExitBroadcastReciever;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.Calendar;

public class AppAutoExit {

	private static final String tag = "AppAutoExit";
	/**
	 * In seconds, added to the current time when the alarm is set.
	 */
	public static final int AUTO_EXIT_APP_TIMELIMIT = 180;
	private static boolean on = false;
	private static PendingIntent pi = null;
	private static AlarmManager am = null;
	private static Calendar time = null;

	public static void stopExitTimer() {
		try {
			if (on) {
				// If the timer was never started, both are null and only the flag is reset.
				if (am != null && pi != null)
					am.cancel(pi);
				on = false;
			}
		} catch (Exception e) {
			CMBCLog.e(tag, "stopExitTimer error", e);
		}
	}

	public static void startExitTimer(Context context) {
		try {
			if (!on) {
				if (time == null)
					time = Calendar.getInstance();
				if (pi == null) {
					Intent intent = new Intent(context,
							ExitBroadcastReciever.class);
					pi = PendingIntent.getBroadcast(context, 0, intent, 0);
				}
				if (am == null)
					am = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
				// Example: a start at time T sets the alarm for T + 180 000 ms, three minutes
				// later.
				time.setTimeInMillis(System.currentTimeMillis());
				time.add(Calendar.SECOND, AUTO_EXIT_APP_TIMELIMIT);
				am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
				on = true;
			}
		} catch (Exception e) {
			CMBCLog.e(tag, "startExitTimer error", e);
		}
	}
}
