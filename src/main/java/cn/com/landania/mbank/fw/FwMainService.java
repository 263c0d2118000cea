/*
 * Runs as a start-only service that dispatches the framework's background work. Callers start it
 * with an Intent whose ACTION extra names a task, and onStartCommand routes the task to
 * remote-menu loading, an update check, APK install, patch merge, the LoginManager login steps, or
 * a registered worker listener. Each long task runs on its own thread and posts its result to
 * mHandler, so results are handled on the main thread. A non-null thread field marks a running
 * task and blocks a second start; the handler clears that field when the result arrives.
 */
package cn.com.landania.mbank.fw;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.network.NetError;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJsonAes;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuLoadThread;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuManager;
import cn.com.landania.mbank.fw.updateapp.MergePatchThread;
import cn.com.landania.mbank.fw.updateapp.UpdateAppInfo;
import cn.com.landania.mbank.fw.updateapp.UpdateAppManager;
import cn.com.landania.mbank.fw.updateapp.UpdateAppThread;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.File;
import java.util.HashMap;

public class FwMainService extends Service {

    private static final String TAG = "FwMainService";
    
    public static final String EXTRA_STR_OTHER = "str_other";
    public static final String ACTION_UPDATE_APP = "action_update_app";
    public static final String ACTION_INSTALL_APP = "action_install_app";
    public static final String ACTION_INSTALL_APP_BY_INCREMENT = "action_install_app_by_incr";
    public static final String ACTION_INIT_REMOTE_MENU = "action_init_remote_menu";
    static final String ACTION_GET_PASSGUARD_KEY = "action_get_passguard_key";
    static final String ACTION_LOGIN = "action_login";
    static final String ACTION_WORKER_THREAD_START = "action_worer_thread_start";
    static final String ACTION_WORKER_THREAD_MESSAGE = "action_worer_thread_message";
    
    /**
     * Fixed output path of the patch merge, and the file that is installed once the merge
     * succeeds; it sits at the root of external storage.
     */
    private final String MERGED_APP_PATH = new File(Environment.getExternalStorageDirectory(), "merged.apk").getPath();
    
    /**
     * Message codes posted by LoginManager's threads through mHandler; every code handled by the
     * switch below must be distinct, and the values 1 to 9 used here are.
     */
    static final int MSG_LOGIN = 8;
    static final int MSG_GET_PASSGUARD_KEY = 9;
    
    public static final int MSG_INIT_REMOTE_MENU_SUC = 1;
    public static final int MSG_INIT_REMOTE_MENU_FAILED = 2;
    public static final int MSG_MERGE_PATCH_SUC = 6;
    public static final int MSG_MERGE_PATCH_FAILED = 7;
    
    public static final int MSG_INIT_REMOTE_MENU_UPDATE = 3;
    public static final int MSG_UPDATE_APP = 5;
    
    public static final String EXTRA_URL = "url";
    
    public static final String ACTION = "action";
    private static final String DATA_WORKER_KEY = "worker_key";
    
    private RemoteMenuLoadThread mInitThread;
    private UpdateAppThread mUpdateAppThread;
    private MergePatchThread mMergePatchThread;
    
    private RemoteMenuManager mRemoteMenuManager;
    /**
     * Static, so registrations outlive any single service instance; an incoming key with no entry
     * in the map is ignored.
     */
    private static HashMap<String, WorkerThreadListener> mListenerMap = new HashMap<String, WorkerThreadListener>(); 
    
    /**
     * Built by the no-argument constructor while the service is created on the main thread, so
     * every case runs there and can touch the thread guard fields without locking.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CMBCLog.d(TAG, "msg is " + msg.what);
            
            switch (msg.what) {
                case MSG_INIT_REMOTE_MENU_FAILED:
                    // Clearing mInitThread here and on success lets a later
                    // ACTION_INIT_REMOTE_MENU start a new load.
                    initRemoteMenuFinish(null);
                    break;
                    
                case MSG_INIT_REMOTE_MENU_SUC:
                    try {
                        @SuppressWarnings("unchecked")
                        HashMap<String, RemoteMenu> menuMap = (HashMap<String, RemoteMenu>) msg.obj;
                        // A null obj casts to a null map, which initRemoteMenuFinish treats like a
                        // failure: it only clears the thread field.
                        initRemoteMenuFinish(menuMap);
                    } catch (ClassCastException e) {
                        CMBCLog.e(TAG, e.getMessage(), e);
                    }
                    break;
                    
                case MSG_INIT_REMOTE_MENU_UPDATE:
                    
                    @SuppressWarnings("unchecked")
                    HashMap<String, RemoteMenu> menuMap = (HashMap<String, RemoteMenu>) msg.obj;
                    // Unlike success or failure, this case leaves mInitThread set, so no second
                    // load can start while the first one is still running.
                    initRemoteMenuUpdate(menuMap);
                    break;
                    
                case MSG_UPDATE_APP:

                    // Hands the thread's result to UpdateAppManager and clears the guard, so the
                    // next ACTION_UPDATE_APP can start a fresh check.
                    UpdateAppManager.getInstance(getApplicationContext()).setUpdateInfo((UpdateAppInfo) msg.obj);
                    mUpdateAppThread = null;

                    break;
                    
                case MSG_MERGE_PATCH_SUC:
                    handleInstallAppByIncrement(true);
                    break;
                    
                case MSG_MERGE_PATCH_FAILED:
                    handleInstallAppByIncrement(false);
                    break;
                    
                case MSG_LOGIN:
                    
                    // A missing response is passed on as null; loginFinish then only clears its
                    // thread guard.
                    TeslaResponseWithJsonAes response = null;
                    if (msg.obj != null) {
                        response = (TeslaResponseWithJsonAes) msg.obj;
                    }
                    LoginManager.getInstance(getApplicationContext()).loginFinish(response);
                    break;
                    
                case MSG_GET_PASSGUARD_KEY:
                    
                    // The message carries no key; LoginManager reads the key back from
                    // SecurityManager.
                    LoginManager.getInstance(getApplicationContext()).onRandomKey();
                    break;

                default:
                    break;
            }

        }
        
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null so the service cannot be bound; all work arrives through startService.
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Registered with AppManager on every start and removed in onDestroy, so AppManager can
        // reach the running service.
        AppManager.getInstance(getApplicationContext()).addService(this);
        
        // The intent can be null when the system restarts a killed sticky service, so it is
        // checked before any extras are read; an intent without an ACTION extra does nothing.
        if (intent != null) {
            String action = intent.getStringExtra(ACTION);
            if (action != null) {
                if (TextUtils.equals(ACTION_INIT_REMOTE_MENU, action)) {
                    initRemoteMenu();
                }
                else if (TextUtils.equals(ACTION_UPDATE_APP, action)) {
                    String url = intent.getStringExtra(EXTRA_URL);
                    // The EXTRA_STR_OTHER extra is passed on as the update transaction id.
                    String strOther = intent.getStringExtra(EXTRA_STR_OTHER);
                    updateApp(url, strOther);
                }
                else if (TextUtils.equals(ACTION_INSTALL_APP, action)) {
                    String path = intent.getStringExtra(EXTRA_URL);
                    installApp(path);
                }
                else if (TextUtils.equals(ACTION_INSTALL_APP_BY_INCREMENT, action)) {
                    String path = intent.getStringExtra(EXTRA_URL);
                    installAppByIncrement(path);
                }
                else if (TextUtils.equals(ACTION_GET_PASSGUARD_KEY, action)) {
                    
                    LoginManager.getInstance(getApplicationContext()).getPassguardKey(mHandler);
                }
                else if (TextUtils.equals(ACTION_LOGIN, action)) {
                    
                    LoginManager.getInstance(getApplicationContext()).login(mHandler);
                }
                else if (TextUtils.equals(ACTION_WORKER_THREAD_START, action)) {
                    
                    // Worker intents come from startWorker or sendMessageToHost; the listener runs
                    // here on the main thread, and a key with no registered listener is dropped.
                    String key = intent.getStringExtra(DATA_WORKER_KEY);
                    if (!TextUtils.isEmpty(key)) {
                        WorkerThreadListener listener = mListenerMap.get(key);
                        if (listener != null) {
                            listener.onStart(intent);
                        }
                    }
                }
                else if (TextUtils.equals(ACTION_WORKER_THREAD_MESSAGE, action)) {

                    String key = intent.getStringExtra(DATA_WORKER_KEY);
                    if (!TextUtils.isEmpty(key)) {
                        WorkerThreadListener listener = mListenerMap.get(key);
                        if (listener != null) {
                            listener.onMessage(intent);
                        }
                    }
                }
            }
        }
        
        // The default Service result is sticky, so the system may restart the service with a null
        // intent, which the check above allows for.
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        AppManager.getInstance(getApplicationContext()).removeService(this);
        super.onDestroy();
    }

    /**
     * 初始化远程菜单
     */
    private void initRemoteMenu() {
        // mRemoteMenuManager is only assigned here, so menu results are applied only after this
        // method has run in the current service instance.
        if (mInitThread == null) {
            mRemoteMenuManager = RemoteMenuManager.getInstance(getApplicationContext());
            mInitThread = new RemoteMenuLoadThread(
                    this,
                    mHandler,
                    mRemoteMenuManager.getServerUrl(),
                    mRemoteMenuManager.getMenuTransId(),
                    mRemoteMenuManager.getAssetName(),
                    mRemoteMenuManager.getAssetImagePath());
            mInitThread.start();
        }
    }

    /**
     * 初始化远程菜单更新结果
     * 
     * @param menuMap
     */
    private void initRemoteMenuUpdate(HashMap<String, RemoteMenu> menuMap) {
        // Accepts an empty map, unlike initRemoteMenuFinish, which ignores empty results.
        if (mRemoteMenuManager != null && menuMap != null) {
            mRemoteMenuManager.loadMenuFinish(menuMap);
        }
    }

    /**
     * 初始化远程菜单完成
     * 
     * @param menuMap
     */
    private void initRemoteMenuFinish(HashMap<String, RemoteMenu> menuMap) {
        // A null or empty map is not applied, but the thread guard is still cleared.
        if (mRemoteMenuManager != null &&  menuMap != null && menuMap.size() > 0) {
            mRemoteMenuManager.loadMenuFinish(menuMap);
        }
        mInitThread = null;
    }

    private void updateApp(String url, String updateTransId) {
        // While a check is running, further requests are dropped; an empty url never starts a
        // check.
        if (mUpdateAppThread == null) {
            if (!TextUtils.isEmpty(url)) {
                mUpdateAppThread = new UpdateAppThread(this, mHandler, url, updateTransId);
                mUpdateAppThread.start();
            }
        }
    }
    
    private void installApp(String appFileName) {
        CMBCLog.d(TAG, "install app path is " + appFileName);
        if (!TextUtils.isEmpty(appFileName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the system installer on the file through a file URI with the APK MIME type; an
            // empty path does nothing.
            intent.setDataAndType(Uri.fromFile(new File(appFileName)), "application/vnd.android.package-archive");
            this.startActivity(intent);
        }
    }
    
    private void installAppByIncrement(String patchFileName) {
        
        // Only one merge runs at a time; the patch is combined into MERGED_APP_PATH, and the
        // outcome returns as MSG_MERGE_PATCH_SUC or MSG_MERGE_PATCH_FAILED.
        if (mMergePatchThread == null) {
            mMergePatchThread = new MergePatchThread(this, mHandler, patchFileName, MERGED_APP_PATH);
            mMergePatchThread.start();
        }
    }
    
    private void handleInstallAppByIncrement(boolean merged) {
        if (merged) {
            installApp(MERGED_APP_PATH);
        }
        else {
            // A failed merge is reported to UpdateAppManager as NetError.MERGED_APP_FAILED, and
            // nothing is installed.
            UpdateAppManager.getInstance(getApplicationContext()).setUpdateFailed(NetError.MERGED_APP_FAILED);
        }
        mMergePatchThread = null;
    }
    
    /**
     * An empty key is ignored; registering the same key again replaces the earlier listener, which
     * then stays until it is unregistered.
     */
    public static void registerWorkerThreadListener(String key, WorkerThreadListener listener) {
        if (!TextUtils.isEmpty(key)) {
            mListenerMap.put(key, listener);
        }
    }
    
    public static void unregisterWorkerThreadListener(String key) {
        if (!TextUtils.isEmpty(key)) {
            mListenerMap.remove(key);
        }
    }
    
    /**
     * Caller extras are copied first and ACTION and DATA_WORKER_KEY are written afterwards, so a
     * bundle holding those keys cannot redirect the intent; the listener's onStart receives the
     * whole intent.
     */
    public static void startWorker(Context context, String key, Bundle extra) {
        if (context != null && !TextUtils.isEmpty(key)) {
            Intent intent = new Intent(context, FwMainService.class);
            if (extra != null) {
                intent.putExtras(extra);
            }
            intent.putExtra(ACTION, ACTION_WORKER_THREAD_START);
            intent.putExtra(DATA_WORKER_KEY, key);
            context.startService(intent);
        }
    }
    
    /**
     * Works like startWorker but routes to onMessage; a null context or empty key does nothing.
     */
    public static void sendMessageToHost(Context context, String key, Bundle extra) {
        if (context != null && !TextUtils.isEmpty(key)) {
            Intent intent = new Intent(context, FwMainService.class);
            if (extra != null) {
                intent.putExtras(extra);
            }
            intent.putExtra(DATA_WORKER_KEY, key);
            intent.putExtra(ACTION, ACTION_WORKER_THREAD_MESSAGE);
            context.startService(intent);
        }
    }
    
    /**
     * Both callbacks run from onStartCommand on the service's main thread, so the service handles
     * no other intent while one of them is running.
     */
    public interface WorkerThreadListener {
        
        void onStart(Intent intent);
        void onMessage(Intent intent); 
        
    }
    
}
