/*
 * Runs CMBCMonitorService against Robolectric's activity manager, alarm manager and toasts.
 * front() sets the top task's package and this process's importance, which the service reads on
 * its checks. waitFor polls up to 50 times, 100 ms apart, so a check has time to run. Leaving the
 * app must show a toast and schedule an alarm 180 seconds ahead, and coming back must cancel it.
 * When the alarm fires, the service must call the listener's destroy, stop itself and kill this
 * process.
 */
package cn.com.landania.mbank.fw.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.IAppListener;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CMBCMonitorServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 模拟前台: 顶部任务所属的包和本应用进程的重要性 */
	private void front(String topPackage, int importance) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf(am).setTasks(Collections.singletonList(task));
		RunningAppProcessInfo process = new RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = importance;
		shadowOf(am).setProcesses(Collections.singletonList(process));
	}

	/** 监控服务每秒检查一次 */
	private void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 50 && !condition.call(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void leavingStartsTheExitTimerAndComingBackStopsIt() throws Exception {
		final boolean[] destroyed = new boolean[1];
		// init registers the listener that the exit path must call. The one-element array lets the
		// anonymous class record that call.
		AppManager.getInstance(app).init("carloan", 2, new IAppListener() {
			public void destroy() {
				destroyed[0] = true;
			}
		});
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The service must be declared in the manifest, or resolveService returns null.
		assertNotNull(app.getPackageManager().resolveService(new Intent(app, CMBCMonitorService.class), 0));
		front(app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		ServiceController<CMBCMonitorService> service = Robolectric.buildService(CMBCMonitorService.class,
				new Intent(app, CMBCMonitorService.class)).create().startCommand(0, 1);
		try {
			// 切到别的应用: 提示并定时180秒后退出
			long left = System.currentTimeMillis();
			front("com.example.other", RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
			waitFor(() -> alarms.peekNextScheduledAlarm() != null && ShadowToast.getLatestToast() != null);
			assertEquals("车贷助手已转入后台运行，3分钟后将自动退出", ShadowToast.getTextOfLatestToast());
			long at = alarms.peekNextScheduledAlarm().triggerAtTime;
			// The trigger must fall 180000 ms after some moment between the switch and now; for
			// example, left 1000 and now 1500 allow 181000 to 181500.
			assertTrue(at >= left + 180000 && at <= System.currentTimeMillis() + 180000);

			// 回到本应用: 定时取消
			front(app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
			waitFor(() -> alarms.peekNextScheduledAlarm() == null);
			assertNull(alarms.peekNextScheduledAlarm());

			// 再次离开, 到时退出应用
			front("com.example.other", RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
			waitFor(() -> alarms.peekNextScheduledAlarm() != null);
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			// Runs the work the alarm posted to the main looper before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(destroyed[0]);
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		} finally {
			// Destroys the service even if an assertion fails, so its checks stop before the next
			// test.
			service.destroy();
		}
	}
}
