/*
 * Holds the server's reply to a version check: the target version, the update type, the full and
 * incremental download URLs, the incremental package's MD5, and a description. parse builds it
 * from a JSON body whose fields sit under a "version" object. The Parcelable members let it be
 * written to and rebuilt from an Android Parcel, which only works while both sides handle the
 * fields in the same order.
 */
package cn.com.landania.mbank.fw.updateapp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppInfo implements Parcelable {

    private static final String TAG = UpdateAppInfo.class.getSimpleName();

    /**
     * This is the incrFlag value that lets UpdateAppManager try an incremental download. Any other
     * value, including the default 0, means only the full package is fetched.
     */
    public static final int INCR_FLAG_OPEN = 1;
    // 新版本号
    public String newVer;
    // 1 无需升级 2 需要升级 3 强制升级
    public int updateType;
    // 全量下载url
    public String url;
    // 日志
    public String desc;
    // 增量标志
    // 是否打开增量升级的功能 1 开启 0 不支持
    public int incrFlag;
    // 增量下载url
    public String incrUrl;
    // 增量版本MD5值
    public String incrMD5;

    /**
     * Compares against UPDATE_TYPE_MUST, which is 3.
     */
    public boolean isMandatoryUpdate() {
        return this.updateType == UpdateAppManager.UPDATE_TYPE_MUST;
    }

    /**
     * Returns null for an empty string, for text that is not a JSON object, and for JSON without a
     * "version" object. Missing fields inside it become "" for strings and 0 for ints. For
     * example, {"version":{"newVer":"2.0","updateType":3}} gives updateType 3, incrFlag 0, and url
     * and incrUrl "".
     */
    public static UpdateAppInfo parse(String output) {
        UpdateAppInfo info = null;
        if (TextUtils.isEmpty(output)) {
            return info;
        }
        try {
            JSONObject jsonObject = new JSONObject(output);
            if (jsonObject != null) {
                JSONObject jsonVersion = jsonObject.optJSONObject("version");
                if (jsonVersion != null) {
                    info = new UpdateAppInfo();
                    info.newVer = jsonVersion.optString("newVer");
                    info.updateType = jsonVersion.optInt("updateType");
                    info.url = jsonVersion.optString("url");
                    info.desc = jsonVersion.optString("desc");
                    info.incrFlag = jsonVersion.optInt("incrFlag");
                    info.incrUrl = jsonVersion.optString("incrUrl");
                    info.incrMD5 = jsonVersion.optString("incrMD5");
                }
            }
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UpdateAppInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: string, int, string,
     * string, int, string, string. Reordering or adding a field in one place must be mirrored in
     * the other.
     */
    public UpdateAppInfo(Parcel in) {
        this.newVer = in.readString();
        this.updateType = in.readInt();
        this.url = in.readString();
        this.desc = in.readString();
        this.incrFlag = in.readInt();
        this.incrUrl = in.readString();
        this.incrMD5 = in.readString();
    }

    public static final Parcelable.Creator<UpdateAppInfo> CREATOR = new Parcelable.Creator<UpdateAppInfo>() {
        @Override
        public UpdateAppInfo createFromParcel(Parcel in) {
            return new UpdateAppInfo(in);
        }

        @Override
        public UpdateAppInfo[] newArray(int size) {
            return new UpdateAppInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.newVer);
        out.writeInt(this.updateType);
        out.writeString(this.url);
        out.writeString(this.desc);
        out.writeInt(this.incrFlag);
        out.writeString(this.incrUrl);
        out.writeString(this.incrMD5);
    }
}
