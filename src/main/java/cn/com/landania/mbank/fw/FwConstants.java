/*
 * Holds the framework's shared constants and a lazily created singleton that works out where the
 * app keeps its files. getInstance keeps the application context of the first non-null context it
 * is given. getRootPath uses that context to pick a directory on external storage when one is
 * present, or the internal files directory otherwise, and caches the choice. The static fields
 * supply intent-extra keys, request codes and RSA key material that other classes read.
 */
package cn.com.landania.mbank.fw;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.utils.FileUtil;

import java.io.File;

public class FwConstants {

    private static final String TAG = FwConstants.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FwConstants sInstance;

    private Context mContext;
    
    private String mRootPath;

    private FwConstants(Context context) {
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns null for a null context; once the instance exists, the context of any later call is
     * ignored.
     */
    public static FwConstants getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (sInstance == null) {
            synchronized (FwConstants.class) {
                if (sInstance == null) {
                    sInstance = new FwConstants(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Computed on the first call and cached in mRootPath, so the result stays fixed even if the
     * storage state changes later in the process.
     */
    public String getRootPath() {
        if (TextUtils.isEmpty(mRootPath)) {
            if (FileUtil.isSdcardExist()) {
                // With external storage the path is the storage root, then PATH_PREFIX, then the
                // package name, as in <root>/cmbc/<package>; the directory is created if it is
                // missing.
                mRootPath = Environment.getExternalStorageDirectory().getPath() + PATH_PREFIX
                        + mContext.getPackageName();
                File dir = new File(mRootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                // Without external storage the internal files directory is used as it is, with no
                // subdirectory.
                mRootPath = mContext.getFilesDir().getAbsolutePath();
            }
        }
        return mRootPath;
    }
    
    /**
     * 获得APP缓存路径
     * @param context
     * @return
     */
    public static String getAppCachePath(Context context) {
        // The cache subdirectory is only named here, not created; a null context gives null.
        if (context != null) {
            return context.getFilesDir().getAbsolutePath() + "/cache";
        }
        else {
            return null;
        }
    }
    
    public static String sHostUrl;
    /**
     * Read from the mbank.rsa.publicKey system property when it is set, otherwise the built-in hex
     * string is used; the value is fixed once the class loads.
     */
    public static final String RSA_PUBLIC_KEY = System.getProperty("mbank.rsa.publicKey", "30818702818100B9800F6965ECCDD3621E2DF1974FEDF8B8BFCD5ECF58155DCB279CAA8F8838480B6DFC973752CC678C2A291A799927C08CCD7CB31218DB8B3A5A675C4E83B997F7D0479C3692DD53D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B19E295D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103");
    public static final String RSA_PUBLIC_KEY_SIG = "D244E8214F4EF70CEB26DBD3AE387B5F6EFCBC3396007476E44A0B3A26705B1285A7716A4C05205E3CD0D3B992B3528026E7DEE7FC1850D2957311A00937248EF48EBA9E42896A3A1ED47BC1901F4F8917D2023C28F888C442EFCE242FB0936B0549B3FC83F2A381FADCC430C8AEE7E50F70A0580B745DBBB75FA099C301B02D";
    private static final String PATH_PREFIX = "/cmbc/";
    
    public static final String ACTION_WEBVIEW_JUMPTOMAP_ACTIVITY = "cn.com.landania.mbank.webview.jumptomapactivity";

    public static final int ACTIVITY_RESULT_CODE_QR = 1001;
    public static final int ACTIVITY_RESULT_CODE_REMOTE_MENU_SELECTED = 1002;
    
    public static final int MSG_CLEAR_HISTORY_SKIN = 1002;
    public static final String CODE_APP_UPDATE = "004";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IS_SHOW_TITLE = "is_show_title";
    public static final String EXTRA_QR_RESULT = "result";
    public static final String EXTRA_REMOTE_MENU = "remote_menu";
    public static final String EXTRA_INTERACT_JS_FOR_COMM_NAME = "interact_js_for_comm_name";
    public static final String EXTRA_INTERACT_JS_FOR_UI_NAME = "interact_js_for_ui_name";
    public static final String EXTRA_INTERACT_JS_FOR_BANK_NAME = "interact_js_for_bank_name";
    
    public static final String EXTRA_PASSGUARD_KEYBOARD_NUMBERPAD = "passguard_keyboard_numberPad";
    public static final String EXTRA_PASSGUARD_KEYBOARD_MATCHREGEX = "passguard_keyboard_matchRegex";
    public static final String EXTRA_PASSGUARD_KEYBOARD_INPUTREGEX = "passguard_keyboard_inputRegex";
    public static final String EXTRA_PASSGUARD_KEYBOARD_BUTTONPRESS = "passguard_keyboard_buttonPress";
    public static final String EXTRA_PASSGUARD_KEYBOARD_WATCHOUTSIDE = "passguard_keyboard_watchOutside";
    public static final String EXTRA_PASSGUARD_KEYBOARD_ENCRYPT = "passguard_keyboard_encrypt";
    public static final String EXTRA_PASSGUARD_KEYBOARD_MAXLENGTH = "passguard_keyboard_maxLength";
    public static final String EXTRA_PASSGUARD_KEYBOARD_SHOWPASSWORD = "passguard_keyboard_showPassword";
    public static final String EXTRA_PASSGUARD_KEYBOARD_BLANKSPACE = "passguard_keyboard_blankSpace";

}
