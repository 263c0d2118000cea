/*
 * Defines the framework's numeric network error codes and turns them into text for the user.
 * Library codes start at 100001, so they never fall in the HTTP status range 100–599.
 * getErrorMsg(Context, int) and getShortCode handle that range separately. getErrorMsg(Context,
 * int) resolves a localized string resource through ResourceManager. getErrorMsg(String, int)
 * builds a compact bracketed tag from a business code plus a three-digit short code, and
 * isSSLError groups the SSL-related codes.
 */
package cn.com.landania.mbank.fw.network;

import android.content.Context;

import cn.com.landania.mbank.fw.resource.ResourceManager;

public class NetError {
    /**
     * 网路请求成功
     */
    public static final int NET_SUCCESS = 0;

    // 定义错误码
    private static final int BASE_ERROR_CODE = 100000;

    /**
     * Each code is an offset from BASE_ERROR_CODE, so the whole set runs 100001 to 100027 and
     * stays clear of the 100–599 values that the methods below treat as HTTP status codes.
     */
    public static final int DEFAULT_ERROR_CODE = BASE_ERROR_CODE + 1;

    public static final int NULL_POINTER_EXCEPTION = BASE_ERROR_CODE + 2;

    public static final int SOCKET_TIMEOUT_EXCEPTION = BASE_ERROR_CODE + 3;

    public static final int CLIENT_PROTOCOL_EXCEPTION = BASE_ERROR_CODE + 4;

    public static final int SOCKET_EXCEPTION = BASE_ERROR_CODE + 5;

    public static final int SSL_EXCEPTION = BASE_ERROR_CODE + 6;

    public static final int IO_EXCEPTION = BASE_ERROR_CODE + 7;

    public static final int RESPONSE_IS_NULL = BASE_ERROR_CODE + 8;

    public static final int PARSE_EXCEPTION = BASE_ERROR_CODE + 9;

    public static final int NET_NOT_AVALIBLE = BASE_ERROR_CODE + 10;

    public static final int JSON_EXCEPTION = BASE_ERROR_CODE + 11;

    public static final int ILLEGAL_STATE_EXCEPTION = BASE_ERROR_CODE + 12;

    public static final int UNSUPPORTED_ENCODING_EXCEPTION = BASE_ERROR_CODE + 13;

    public static final int URL_IS_EMPTY = BASE_ERROR_CODE + 14;

    public static final int SSL_PEER_UNVERIFIED_EXCEPTION = BASE_ERROR_CODE + 15;

    public static final int ILLEGAL_BLOCK_SIZE_EXCEPTION = BASE_ERROR_CODE + 16;

    public static final int BAD_PADDING_EXCEPTION = BASE_ERROR_CODE + 17;

    public static final int FILE_RENAME_FAILED = BASE_ERROR_CODE + 18;

    public static final int FILE_NOT_FOUNED = BASE_ERROR_CODE + 19;

    public static final int CHECK_MD5_FAILED = BASE_ERROR_CODE + 20;

    public static final int DOWNLOAD_HUILIFE_SKIN_FAILED = BASE_ERROR_CODE + 21;

    public static final int SSL_HANDSHAKE_EXCEPTION = BASE_ERROR_CODE + 22;

    public static final int SSL_KEY_EXCEPTION = BASE_ERROR_CODE + 23;

    public static final int SSL_PROTOCOL_EXCEPTION = BASE_ERROR_CODE + 24;

    public static final int ILLEGAL_ARGUMENT_EXCEPTION = BASE_ERROR_CODE + 25;

    public static final int SDCARD_NOT_MOUNTED = BASE_ERROR_CODE + 26;

    public static final int MERGED_APP_FAILED = BASE_ERROR_CODE + 27;

    /**
     * Looks up the string resource for a code through ResourceManager and loads it from the
     * context's resources; an HTTP status in 100–599 gets a generic HTTP message with the status
     * appended.
     */
    public static String getErrorMsg(Context context, int errorCode) {
        ResourceManager resourceManager = ResourceManager
                .getInstance(context);
        // Starting from the default id means every code without a case below falls back to the
        // generic message, for example FILE_RENAME_FAILED, SSL_HANDSHAKE_EXCEPTION and any unknown
        // value.
        int stringId = resourceManager
                .getStringId("fw_neterror_default_net_error");
        switch (errorCode) {
            case NULL_POINTER_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_null_pointer");
                break;
            case SOCKET_TIMEOUT_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_socket_time_out");
                break;
            case CLIENT_PROTOCOL_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_client_protocal_exception");
                break;
            case SOCKET_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_socket_exception");
                break;
            case SSL_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_ssl_exception");
                break;
            case IO_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_io_exception");
                break;
            case RESPONSE_IS_NULL:
                stringId = resourceManager.getStringId("fw_neterror_response_null");
                break;
            case PARSE_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_parse_exception");
                break;
            case NET_NOT_AVALIBLE:
                stringId = resourceManager.getStringId("fw_neterror_net_invalid");
                break;
            case JSON_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_json_exception");
                break;
            case ILLEGAL_STATE_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_illegal_state_exception");
                break;
            case UNSUPPORTED_ENCODING_EXCEPTION:
                stringId = resourceManager.getStringId("fw_unsupported_Encoding");
                break;
            case URL_IS_EMPTY:
                stringId = resourceManager.getStringId("fw_neterror_url_is_empty");
                break;
            case SSL_PEER_UNVERIFIED_EXCEPTION:
                stringId = resourceManager.getStringId("fw_neterror_ssl_peer_unverified_exception");
                break;
            default:
                break;
        }
        // Runs after the switch, so for an HTTP status it wins over whatever the switch chose; no
        // library code can reach this range.
        if (errorCode < 600 && errorCode >= 100) {
            stringId = resourceManager.getStringId("fw_neterror_http_error");
        }
        String ret = context.getResources().getString(stringId);
        // Example: errorCode 404 gives the HTTP error text followed by "[404]"; library codes get
        // no suffix.
        if (errorCode < 600 && errorCode >= 100) {
            ret += "[" + errorCode + "]";
        }
        return ret;
    }

    /**
     * Maps a code to a three-digit string for compact display. These short codes are their own
     * numbering, not the offset from the base: IO_EXCEPTION (100007) maps to "016",
     * SDCARD_NOT_MOUNTED (100026) to "026".
     */
    private static String getShortCode(int errorCode) {
        // "099" is what DEFAULT_ERROR_CODE, DOWNLOAD_HUILIFE_SKIN_FAILED,
        // ILLEGAL_ARGUMENT_EXCEPTION, MERGED_APP_FAILED and any unlisted value return.
        String ret = "099";
        switch (errorCode) {
            case NULL_POINTER_EXCEPTION:
                ret = "003";
                break;

            case SOCKET_TIMEOUT_EXCEPTION:
                ret = "004";
                break;

            case CLIENT_PROTOCOL_EXCEPTION:
                ret = "005";
                break;

            case SOCKET_EXCEPTION:
                ret = "006";
                break;

            case SSL_EXCEPTION:
                ret = "007";
                break;

            case IO_EXCEPTION:
                ret = "016";
                break;

            case RESPONSE_IS_NULL:
                ret = "008";
                break;

            case PARSE_EXCEPTION:
                ret = "009";
                break;

            case NET_NOT_AVALIBLE:
                ret = "010";
                break;

            case JSON_EXCEPTION:
                ret = "011";
                break;

            case ILLEGAL_STATE_EXCEPTION:
                ret = "012";
                break;

            case UNSUPPORTED_ENCODING_EXCEPTION:
                ret = "013";
                break;

            case URL_IS_EMPTY:
                ret = "014";
                break;

            case SSL_PEER_UNVERIFIED_EXCEPTION:
                ret = "015";
                break;

            case ILLEGAL_BLOCK_SIZE_EXCEPTION:
                ret = "017";
                break;

            case BAD_PADDING_EXCEPTION:
                ret = "018";
                break;

	    	case SDCARD_NOT_MOUNTED:
				ret = "026";
				break;

            case FILE_RENAME_FAILED:
                ret = "019";
                break;

            case FILE_NOT_FOUNED:
                ret = "020";
                break;

            case CHECK_MD5_FAILED:
                ret = "021";
                break;

            case SSL_HANDSHAKE_EXCEPTION:
                ret = "022";
                break;

            case SSL_KEY_EXCEPTION:
                ret = "023";
                break;

            case SSL_PROTOCOL_EXCEPTION:
                ret = "024";
                break;

            default:
                break;
        }
        // An HTTP status is returned as its own decimal text, for example 503 gives "503", which
        // keeps the three-digit width.
        if (errorCode < 600 && errorCode >= 100) {
            ret = "" + errorCode;
        }
        return ret;
    }

    /**
     * Concatenates without a separator: bizErrorCode "A1" with SOCKET_TIMEOUT_EXCEPTION gives
     * "[A1004]", and HTTP 500 gives "[A1500]". A null bizErrorCode is appended as the text "null"
     * by string concatenation.
     */
    public static String getErrorMsg(String bizErrorCode, int errorCode) {
        String ret = "[";
        ret += bizErrorCode;
        ret += getShortCode(errorCode);
        ret += "]";
        return ret;
    }

    /**
     * Groups four SSL codes so callers can treat them as one kind of failure;
     * SSL_PEER_UNVERIFIED_EXCEPTION is not among them and returns false.
     */
    public static boolean isSSLError(int errorCode) {
        return errorCode == SSL_EXCEPTION
                || errorCode == SSL_HANDSHAKE_EXCEPTION
                || errorCode == SSL_KEY_EXCEPTION
                || errorCode == SSL_PROTOCOL_EXCEPTION;
    }
}
