/*
 * Runs on a background thread to build a new APK at the output path by applying the downloaded
 * patch to the running app. It then tells the handler whether the merge succeeded or failed. Any
 * file already at the output path is removed first, so an earlier merge is always redone rather
 * than reused.
 */
package cn.com.landania.mbank.fw.updateapp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.patch.PatchClient;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.File;
import java.io.IOException;

/**
 * @描述:合并补丁文件线程
 *
 */
public class MergePatchThread extends Thread {

    private static final String TAG = MergePatchThread.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private String mPatchPath;
    private String mNewApkPath;

    public MergePatchThread(Context context, Handler handler, String patchFile, String outputNewApkFileName) {
        mContext = context;
        mHandler = handler;
        mPatchPath = patchFile;
        mNewApkPath = outputNewApkFileName;
    }

    @Override
    public void run() {
        // With either path empty the thread ends at once and sends neither the success nor the
        // failure message.
        if(TextUtils.isEmpty(mPatchPath) || TextUtils.isEmpty(mNewApkPath)) {
            return;
        }
        File f = new File(mNewApkPath);
        if (f.exists()) {
            //如果已经存在合并好的文件，则删除，并重新合并
            f.delete();
        }
        try {
            // The arguments are passed as context, output path, then patch path. The success
            // message goes out only if this returns normally, and an IOException is logged and
            // turned into the failure message.
            PatchClient.applyPatchToOwn(mContext, mNewApkPath, mPatchPath);
            // 6: 合并成功
            mHandler.sendEmptyMessage(FwMainService.MSG_MERGE_PATCH_SUC);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            // 7: 合并失败
            mHandler.sendEmptyMessage(FwMainService.MSG_MERGE_PATCH_FAILED);
        }
    }
}
