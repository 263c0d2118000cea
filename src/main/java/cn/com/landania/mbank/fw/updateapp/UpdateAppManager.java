/*
 * Process-wide singleton that drives the app's self-update. init stores the query URL, transaction
 * id and listener, and asks FwMainService to look up update info. setUpdateInfo receives that
 * result, keeps it, and reports the type and description to the listener. startUpdate then
 * downloads either an incremental patch or the full package through DownloadManager. When the
 * download succeeds, the internal listener asks FwMainService to install the file. pause, cancel
 * and setUpdateFailed act on whichever URL startUpdate chose, so they rely on the mIncrFlag it
 * set.
 */
package cn.com.landania.mbank.fw.updateapp;

import android.content.Context;
import android.content.Intent;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.config.GlobalConfig;
import cn.com.landania.mbank.fw.download.DownloadListener;
import cn.com.landania.mbank.fw.download.DownloadManager;
import cn.com.landania.mbank.fw.utils.AndroidUtil;
import cn.com.landania.mbank.fw.utils.CMBCLog;

public class UpdateAppManager {

    private static final String TAG = UpdateAppManager.class.getSimpleName();

    // 记录上次尝试增量升级时的应用版本，同一版本不再重复增量升级
    private static final String PRE_INCR_VERSION = "pre_incr_version";

    public static final int UPDATE_TYPE_NO_NEED = 1;
    public static final int UPDATE_TYPE_NEED = 2;
    public static final int UPDATE_TYPE_MUST = 3;
    // 查询升级信息失败(网络错误或服务器返回错误)
    public static final int UPDATE_TYPE_FAILED = -1;

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile UpdateAppManager sInstance = null;

    private Context mContext;
    /**
     * True while the current download is the incremental patch. It is set only by initIncrFlag
     * during startUpdate and read by the success callback, pause, cancel and setUpdateFailed.
     */
    private boolean mIncrFlag;
    private IUpdateAppListener mListener;
    private String mUrl;
    private String mUpdateTransId;
    private UpdateAppInfo mInfo;
    /**
     * This is the caller's listener from startUpdate. Every internal callback forwards to it
     * before doing anything else.
     */
    private DownloadListener mClientDownloadListener;
    /**
     * This is the listener actually registered with DownloadManager. On success it also starts the
     * install after forwarding the event.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onProgress(String fileName, short percentage) {
            CMBCLog.d(TAG, "progress is " + percentage);
            if (mClientDownloadListener != null) {
                mClientDownloadListener.onProgress(fileName, percentage);
            }
        }

        @Override
        public void onSuccess(String fileName, String nameWithPath) {
            CMBCLog.d(TAG, "onSuccess ");
            if (mClientDownloadListener != null) {
                mClientDownloadListener.onSuccess(fileName, nameWithPath);
            }
            if (mContext != null) {
                Intent i = new Intent(mContext, FwMainService.class);
                // The download kind picks the install action: a patch goes to the incremental
                // install and a full APK to the plain install. The downloaded file's path travels
                // in EXTRA_URL.
                if (mIncrFlag) {
                    i.putExtra(FwMainService.ACTION, FwMainService.ACTION_INSTALL_APP_BY_INCREMENT);
                } else {
                    i.putExtra(FwMainService.ACTION, FwMainService.ACTION_INSTALL_APP);
                }
                i.putExtra(FwMainService.EXTRA_URL, nameWithPath);
                mContext.startService(i);
            }
        }

        @Override
        public void onFailed(String fileName, int errorCode) {
            CMBCLog.d(TAG, "onFailed ");
            if (mClientDownloadListener != null) {
                mClientDownloadListener.onFailed(fileName, errorCode);
            }
        }

        @Override
        public void onPaused(String fileName) {
            CMBCLog.d(TAG, "onPaused ");
            if (mClientDownloadListener != null) {
                mClientDownloadListener.onPaused(fileName);
            }
        }

        @Override
        public void onMultipled(String fileName) {
            CMBCLog.d(TAG, "onMultipled ");
            if (mClientDownloadListener != null) {
                mClientDownloadListener.onMultipled(fileName);
            }
        }
    };

    public interface IUpdateAppListener {
        void finish(int updateType, String desc);
    }

    /**
     * Returns null for a null context instead of creating an instance. Only the first caller's
     * context is used, and contexts passed later are ignored.
     */
    public static UpdateAppManager getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (sInstance == null) {
            synchronized (UpdateAppManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateAppManager(context);
                }
            }
        }
        return sInstance;
    }

    private UpdateAppManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * This only starts the query. The listener is called later from setUpdateInfo, not here.
     */
    public void init(String url, String updateTransId, IUpdateAppListener listener) {
        mUrl = url;
        mUpdateTransId = updateTransId;
        mListener = listener;

        if (mContext != null) {
            // 开始服务
            Intent intent = new Intent(mContext, FwMainService.class);
            intent.putExtra(FwMainService.ACTION, FwMainService.ACTION_UPDATE_APP);
            intent.putExtra(FwMainService.EXTRA_URL, mUrl);
            intent.putExtra(FwMainService.EXTRA_STR_OTHER, updateTransId);
            mContext.startService(intent);
        }
    }

    /**
     * A null info, such as from a failed query, is reported as UPDATE_TYPE_FAILED with a null
     * description, and any earlier mInfo is kept.
     */
    public void setUpdateInfo(UpdateAppInfo info) {
        if (info == null) {
            setUpdate(UpdateAppManager.UPDATE_TYPE_FAILED, null);
        } else {
            mInfo = info;
            setUpdate(info.updateType, info.desc);
        }
    }

    /**
     * Does nothing until setUpdateInfo has stored info. Only update types 2 and 3 start a
     * download, though the client listener is replaced for any stored type.
     */
    public void startUpdate(DownloadListener listener) {
        if (mInfo != null) {
            mClientDownloadListener = listener;
            switch (mInfo.updateType) {
                case UpdateAppManager.UPDATE_TYPE_NEED:
                case UpdateAppManager.UPDATE_TYPE_MUST:
                    if (initIncrFlag()) {
                        // The current version is saved before the patch download starts. A later
                        // attempt on the same installed version therefore falls back to the full
                        // URL, which is downloaded without an MD5.
                        GlobalConfig.getInstance(mContext).putString(PRE_INCR_VERSION, AndroidUtil.getAppVersion(mContext));
                        DownloadManager.getInstance(mContext).start(mInfo.incrUrl, mInfo.incrMD5, mDownloadListener);
                    } else {
                        DownloadManager.getInstance(mContext).start(mInfo.url, null, mDownloadListener);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when the server allows incremental updates (incrFlag 1) and the installed
     * version differs from the one saved at the last incremental attempt. Example: installed "1.0"
     * with nothing saved gives true. That attempt saves "1.0", so a second startUpdate while still
     * on "1.0" gives false and fetches the full package.
     */
    private boolean initIncrFlag() {
        mIncrFlag = false;
        if (mInfo.incrFlag == UpdateAppInfo.INCR_FLAG_OPEN && !AndroidUtil.getAppVersion(mContext)
            .equals(GlobalConfig.getInstance(mContext).getString(PRE_INCR_VERSION, null))) {
            mIncrFlag = true;
        }
        return mIncrFlag;
    }

    private void setUpdate(int updateType, String desc) {
        if (mListener != null) {
            mListener.finish(updateType, desc);
        }
    }

    /**
     * DownloadManager tracks downloads by URL, so this must pass the same URL startUpdate used,
     * and mIncrFlag tells which one that was.
     */
    public void pause() {
        if (mInfo != null) {
            if (mIncrFlag) {
                DownloadManager.getInstance(mContext).pause(mInfo.incrUrl);
            } else {
                DownloadManager.getInstance(mContext).pause(mInfo.url);
            }
        }
    }

    /**
     * Picks the URL the same way as pause, so the cancel reaches the download that is actually
     * running.
     */
    public void cancel() {
        if (mInfo != null) {
            if (mIncrFlag) {
                DownloadManager.getInstance(mContext).cancel(mInfo.incrUrl);
            } else {
                DownloadManager.getInstance(mContext).cancel(mInfo.url);
            }
        }
    }

    /**
     * Expects mInfo to have been set by an earlier setUpdateInfo. It only reports the failure to
     * the client listener, naming the current download's URL, and does not stop anything in
     * DownloadManager.
     */
    public void setUpdateFailed(int errorCode) {
        String url = mInfo.url;
        if (mIncrFlag) {
            url = mInfo.incrUrl;
        }
        if (mClientDownloadListener != null) {
            mClientDownloadListener.onFailed(url, errorCode);
        }
    }
}
