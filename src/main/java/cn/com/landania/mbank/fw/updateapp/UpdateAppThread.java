/*
 * Background thread that posts the version-check request to the given URL, built from the
 * transaction id. It parses the reply into an UpdateAppInfo and hands that to the handler in an
 * MSG_UPDATE_APP message. The info is null when the reply is empty or has no "version" object,
 * which setUpdateInfo reports as UPDATE_TYPE_FAILED.
 */
package cn.com.landania.mbank.fw.updateapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.network.NetClient;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJson;

import org.json.JSONObject;

/**
 * @描述: 升级APP的线程
 */
public class UpdateAppThread extends Thread {
    private static final String TAG = UpdateAppThread.class
            .getSimpleName();

    private Context mContext;
    private Handler mHandler;
    private String mUrl;
    private String mUpdateTransId;

    public UpdateAppThread(Context context, Handler handler, String url, String updateTransId) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        mUrl = url;
        mUpdateTransId = updateTransId;
    }

    @Override
    public void run() {
        JSONObject postparams = NetClient.genParamaters(mContext, mUpdateTransId, "");

        TeslaResponseWithJson res = NetClient.getJsonFromTeslaWeb(mContext, mUrl, postparams, NetClient.HttpType.HTTP_POST);
        UpdateAppInfo info = UpdateAppInfo.parse(res.getOutput());
        Message msg = mHandler.obtainMessage();
        // 5: 升级信息查询结果
        msg.what = FwMainService.MSG_UPDATE_APP;
        // obj may be null, so whoever handles the message must check it before use.
        msg.obj = info;
        mHandler.sendMessage(msg);
    }
}
