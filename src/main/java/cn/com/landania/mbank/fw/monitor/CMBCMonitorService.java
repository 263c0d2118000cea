/*
 * Runs as a foreground service that checks once a second, on a Timer thread, whether the app's own
 * package still owns the top task. If another package is on top, the app was last seen in front,
 * and its process is neither foreground nor visible, it shows a toast (except when the package in
 * WX_PACKAGE is on top), sets the static isfore to false and starts AppAutoExit's timer. When the
 * app is on top and foreground again, it stops that timer and sets isfore back. isForeground
 * exposes the flag to other code.
 */
package cn.com.landania.mbank.fw.monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CMBCMonitorService extends Service {
	private static final String tag = "CMBCMonitorService";
	private ActivityManager activityManager;
	private String packageNameCMBC = null;
	private long delay = 0;
	private long period = 1 * 1000;
	private boolean on = false;
	private Timer mTimer = new Timer();
	/**
	 * Static so isForeground can read it without the service instance; it starts as true and keeps
	 * its value across service instances in the process.
	 */
	private static boolean isfore = true;
	private static final String WX_PACKAGE = "com.tencent.mm";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		AppManager.getInstance(getApplicationContext()).addService(this);
		try {
			if (!on) {
				Notification notification = new Notification();
				// Promotes the service to the foreground so it keeps running while the app is in
				// the background.
				startForeground(19901008, notification);
				activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// A TimerTask can be scheduled only once; the on guard keeps a repeated
				// onStartCommand from scheduling it again, which would throw and only be logged.
				mTimer.scheduleAtFixedRate(mTimerTask, delay, period);
				on = true;
			}
		} catch (Exception e) {
			CMBCLog.e(tag, "onStartCommand() error", e);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private TimerTask mTimerTask = new TimerTask() {
		private void ToastMsg() {
			// Toast needs a Looper on its thread and the Timer thread has none, so a new thread
			// prepares one and loop() keeps it processing the toast's messages.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					ResourceManager resource = ResourceManager
							.getInstance(CMBCMonitorService.this);
					int id = resource.getStringId("fw_monitor_tip");
					String tipSrc = CMBCMonitorService.this.getString(id);
					id = resource.getStringId("app_name");
					String appName = CMBCMonitorService.this.getString(id);
					String tip = String.format(tipSrc, appName);
					Toast.makeText(getApplicationContext(), tip,
							Toast.LENGTH_SHORT).show();
					Looper.loop();
				}
			}).start();
		}

		// Scans every running process; the result comes from the last entry whose process name
		// equals the package, and is false when none matches.
		private boolean isFore(String packageName) {
			boolean re = false;
			List<RunningAppProcessInfo> appList = activityManager
					.getRunningAppProcesses();
			for (RunningAppProcessInfo running : appList) {
				if (packageName.equals(running.processName)) {
					if (running.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							|| running.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE)
						re = true;
					else
						re = false;
				}
			}
			return re;
		}

		public void run() {
			try {
				// Only the top task is asked for; an empty list makes get(0) throw, which the
				// catch below logs.
				RunningTaskInfo task = activityManager.getRunningTasks(1).get(0);
				String packageName = task.topActivity.getPackageName();
				if (packageNameCMBC == null)
					packageNameCMBC = getPackageName();
				if (!packageNameCMBC.equals(packageName)) {
					// Acts only on the change from front to back, so the toast and timer start
					// once per departure, not every second.
					if (isfore) {
						// Another package can be on top while this process still counts as
						// foreground or visible; that case is treated as still in front.
						if (isFore(packageNameCMBC)) {
							isfore = true;
							AppAutoExit.stopExitTimer();
						} else {
							if (!WX_PACKAGE.equals(packageName))
								ToastMsg();
							isfore = false;
							AppAutoExit
									.startExitTimer(getApplicationContext());
						}
					}
				} else {
					// Being the top package is not enough; the process must also be foreground or
					// visible before the timer is stopped.
					if (isFore(packageNameCMBC)) {
						AppAutoExit.stopExitTimer();
						isfore = true;
					}
				}
			} catch (Exception e) {
				CMBCLog.e(tag, "mTimerTask.run() error", e);
			}
		}
	};

	public void onDestroy() {
		try {
			if (activityManager != null)
				activityManager = null;
			// Cancelling the Timer also ends mTimerTask's polling; resetting on matches the
			// stopped state.
			if (mTimer != null) {
				mTimer.cancel();
				on = false;
			}
		} catch (Exception e) {
			CMBCLog.e(tag, "onDestroy() error", e);
		}
		AppManager.getInstance(getApplicationContext()).removeService(this);
		super.onDestroy();
	}

	public static boolean isForeground() {
		return isfore;
	}
}
