/*
 * Keeps process-wide app settings in one instance that is created on first use: the app id, the
 * message version and the exit listener set by init. The version sits in a static field, so
 * callers read it without an instance. Services register with addService and drop out with
 * removeService. exitApp stops every registered service, calls the listener, then kills the
 * process, so nothing after it runs. Creating the instance also creates the DBHandler from the
 * same context.
 */
package cn.com.landania.mbank.fw;

import android.app.Service;
import android.content.Context;

import cn.com.landania.mbank.fw.db.DBHandler;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级的登记处: 应用ID, 报文版本, JS接口类名, 运行中的服务, 退出应用
 */
public class AppManager {

	private static final String TAG = "AppManager";

	private static AppManager sInstance;

	/**
	 * NetClient parses version 1 (lenient) and 2 (strict) replies only.
	 */
	private static int sVersion = 2;

	private String mAppId;
	private IAppListener mAppListener;
	private final List<Service> mServices = new ArrayList<Service>();

	private AppManager(Context context) {
		// Created here so that DBHandler.getInstance(null) finds an instance later.
		DBHandler.getInstance(context);
	}

	/**
	 * The first call's context is the one handed to DBHandler; later calls return the same
	 * instance and ignore their context.
	 */
	public static synchronized AppManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppManager(context);
		}
		return sInstance;
	}

	/**
	 * 宿主应用启动时调用
	 * 
	 * @param appId 报文头中的appId
	 * @param version 报文版本, 1或2
	 * @param listener 退出应用时回调, 可为null
	 */
	public void init(String appId, int version, IAppListener listener) {
		mAppId = appId;
		// The field is static, so this changes the version that getVersion reports to every
		// caller; nothing here limits it to 1 or 2.
		sVersion = version;
		mAppListener = listener;
	}

	public String getAppId() {
		return mAppId;
	}

	public static int getVersion() {
		return sVersion;
	}

	/** No host sets its own bridge classes: null, so the web view takes its built-in bridges. */
	public String getInteractJsForBank() {
		return null;
	}

	public String getInteractJsForComm() {
		return null;
	}

	public String getInteractJsForUI() {
		return null;
	}

	public synchronized void addService(Service service) {
		// Duplicates are skipped, so exitApp stops each service once.
		if (!mServices.contains(service)) {
			mServices.add(service);
		}
	}

	public synchronized void removeService(Service service) {
		mServices.remove(service);
	}

	/**
	 * 停止登记的服务, 通知宿主, 结束进程
	 */
	public void exitApp() {
		List<Service> services;
		synchronized (this) {
			// A copy: a service's onDestroy calls removeService.
			services = new ArrayList<Service>(mServices);
		}
		for (Service service : services) {
			service.stopSelf();
		}
		if (mAppListener != null) {
			// A failing listener is only logged, so the process is still killed.
			try {
				mAppListener.destroy();
			} catch (Exception e) {
				CMBCLog.e(TAG, "destroy error", e);
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
