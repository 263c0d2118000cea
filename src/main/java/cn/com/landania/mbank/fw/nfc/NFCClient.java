/*
 * Provides entry points for callers that want NFC card operations. It defines the request and
 * result codes, intent keys and mode values that NFCActivity also uses, and starts that activity
 * for a result. Both operations use request code 101. The result code tells which one finished:
 * 201 for a card number under "cardNumberResult", 202 for a signature under "cardAuthInfo".
 * isNFCAvailable lets a caller check for an adapter before starting either.
 */
package cn.com.landania.mbank.fw.nfc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;

import cn.com.landania.mbank.fw.utils.Utility;

import java.util.ArrayList;

/**
 * NFC相关api
 */
public class NFCClient {
    /**
     * NFCActivity also builds its displayed error codes from this base, for example
     * REQUEST_CODE_BASE + 12 = 112 for an invalid random value.
     */
    public static final int REQUEST_CODE_BASE = 100;

    public static final int REQUEST_CODE_NFC = REQUEST_CODE_BASE + 1;

    public static final int REQUEST_PICTURE = REQUEST_CODE_BASE + 2;

    /**
     * Result codes 201 and 202 identify which operation produced the returned intent.
     */
    public static final int RESULT_CODE_BASE = 200;

    public static final int RESULT_CODE_NFC_GET_CARD_NUMBER = RESULT_CODE_BASE + 1;

    public static final int RESULT_CODE_NFC_GET_CARD_AUTH_INFO = RESULT_CODE_BASE + 2;

    public static final String INTENT_KEY_CARD_AUTH_INFO = "cardAuthInfo";

    public static final String INTENT_KEY_CARD_NUMBER = "cardNumberResult";

    /**
     * Carries the mode as an int; NFCActivity falls back to auth-info mode when this key is
     * absent.
     */
    public static final String INTENT_KEY_FUN_TYPE = "choice";

    public static final String INTENT_KEY_RANDOM = "random";

    public static final String INTENT_KEY_CARD_LIST = "cardNumberList";

    // activity type choice
    public static final int GET_CARD_AUTH_INFO = 0;

    /**
     * These mode values must stay equal to NFCActivity's private TYPE_ constants.
     */
    public static final int GET_CARD_NUMBER = 1;

    /**
     * 判断是否手机是否支持nfc功能
     * <p>
     * http://developer.android.com/reference/android/nfc/NfcAdapter.html#
     * getDefaultAdapter(android.content.Context)
     * </p>
     *
     * @param context 当前context Added in API level 10
     */
    @TargetApi(10)
    public static boolean isNFCAvailable(Context context) {
        // Below API level 10 the NFC adapter API is not present, so the answer is false without
        // any lookup.
        if (Build.VERSION.SDK_INT < 10) {
            return false;
        }

        boolean isAvailable = false;

        try {
            // Any Throwable from the lookup leaves isAvailable false, so the method never throws.
            isAvailable = NfcAdapter.getDefaultAdapter(context) != null;
        } catch (Throwable ignore) {
        }

        return isAvailable;
    }

    /**
     * 获取银行全部卡号
     * <p>requestCode = 101,resultCode = 201时，extra中返回卡号，
     * 失败时为""。
     * </p>
     */

    public static void getCardNumber(Activity act) {
        // Sends only the mode; the activity needs no other input to read the card number.
        Intent intent = new Intent(act, NFCActivity.class);
        intent.putExtra(INTENT_KEY_FUN_TYPE, GET_CARD_NUMBER);
        Utility.startActivityForResult(act, intent, REQUEST_CODE_NFC);
    }

    /**
     * nfc电子签名
     * <p>requestCode = 101,resultCode = 202时，extra中返回签名结果，
     * 失败时为""。
     * </p>
     *
     * @param random         8位随机字符串
     */
    public static void getCardAuthInfo(Activity act,
                                       ArrayList<String> cardNumberList, String random) {
        Intent intent = new Intent(act, NFCActivity.class);
        intent.putExtra(INTENT_KEY_FUN_TYPE, GET_CARD_AUTH_INFO);
        // Must be exactly 8 characters long; otherwise NFCActivity reports code 112 without
        // reading the card.
        intent.putExtra(INTENT_KEY_RANDOM, random);
        // With exactly one entry, the prompt shows that number masked, which requires at least 12
        // characters.
        intent.putExtra(INTENT_KEY_CARD_LIST, cardNumberList);
        Utility.startActivityForResult(act, intent, REQUEST_CODE_NFC);
    }
}
