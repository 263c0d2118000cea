/*
 * Holds the app-wide AES session key used to encrypt and decrypt request payloads, plus a second
 * value returned by the same handshake. initAesKey runs the handshake: it generates a random key,
 * sends it RSA-encrypted to the server, decrypts the reply with that key and derives the session
 * key from it; setAesKey can install a key directly instead. encypt, decypt, doGet and doPost all
 * read mAesKey, so one of those two must have run first.
 */
package cn.com.landania.mbank.fw;

import android.content.Context;

import cn.com.landania.mbank.fw.network.NetClient;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJson;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJsonAes;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.Utility;
import cn.com.landania.mbank.security.AESSecurity;
import cn.com.landania.mbank.security.CmbcSecurity;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityManager {

    private static final String TAG = SecurityManager.class.getSimpleName();
    private static volatile SecurityManager sInstance = null;
    private Context mContext;
    private String mAesKey;
    private String mPassguardKey;

    /**
     * Keeps the application context, so the singleton does not hold on to an activity.
     */
    private SecurityManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns null for a null context; otherwise the first caller's context creates the single
     * instance.
     */
    public static SecurityManager getInstance(Context context) {
        if (null == context) {
            return null;
        }

        if (null == sInstance) {
            synchronized (SecurityManager.class) {
                if (null == sInstance) {
                    sInstance = new SecurityManager(context);
                }
            }
        }

        return sInstance;
    }

    void initAesKey(String server, String transId) {

        // This key travels to the server inside the RSA payload and also decrypts the server's
        // reply.
        String aesKey = Utility.generateString(16);
        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("ckey", aesKey);
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            // On a JSON error nothing is sent and both stored keys keep their previous values.
            return;
        }
        String encrypted = CmbcSecurity.getRsaEncrypt(mContext, inputObj.toString());
        CMBCLog.d(TAG, "rsa is " + encrypted);
        JSONObject input = NetClient.genParamaters(mContext, transId, encrypted);
        TeslaResponseWithJson twj = NetClient.getJsonFromTeslaWeb(mContext, server,
                input, NetClient.HttpType.HTTP_POST);

        String output = twj.getOutput();
        try {
            String realOutput = AESSecurity.decrypt(output, aesKey);
            JSONObject json = null;
            String ran = null;
            try {
                json = new JSONObject(realOutput);
                // optString gives an empty string for a missing field, so a reply without random
                // still yields a key.
                ran = json.optString("random");
                mPassguardKey = json.optString("secRan");
            } catch (JSONException e) {
                CMBCLog.e(TAG, e.getMessage(), e);
                return;
            }

            // Keeps the first 8 generated characters and appends the server's random value; for
            // example, a generated key starting abcdefgh and a random of XYZ give abcdefghXYZ.
            aesKey = aesKey.substring(0, 8) + ran;
            mAesKey = aesKey;
        } catch (Exception e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }

    }

    void setAesKey(String key) {
        CMBCLog.d(TAG, "key is set");
        this.mAesKey = key;
    }

    public String getAesKey() {
        return mAesKey;
    }

    public String getPassguardKey() {
        return mPassguardKey;
    }

    /**
     * Returns null, after logging, if AES encryption fails.
     */
    public String encypt(String value) {
        String ret = null;
        try {
            ret = AESSecurity.encrypt(value, mAesKey);
        } catch (Exception e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }

        return ret;
    }

    public String decypt(String value) {

        String ret = null;
        try {
            ret = AESSecurity.decrypt(value, mAesKey);
        } catch (Exception e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }

        return ret;
    }

    /**
     * GET requests carry an empty parameter string; mAesKey is passed along so the response is
     * handled with the session key.
     */
    public TeslaResponseWithJsonAes doGet(String server, String transId) {
        JSONObject input = NetClient.genParamaters(mContext, transId,
                "");
        return NetClient.getJsonFromTeslaWebByAes(mContext, server,
                input, NetClient.HttpType.HTTP_GET, mAesKey);
    }

    public TeslaResponseWithJsonAes doPost(String server, String transId, String param) {
        // The parameter string is encrypted with the session key before it is wrapped; if
        // encryption fails, the wrapper receives null.
        JSONObject input = NetClient.genParamaters(mContext, transId, encypt(param));
        return NetClient.getJsonFromTeslaWebByAes(mContext, server, input, NetClient.HttpType.HTTP_POST,mAesKey);
    }
}
