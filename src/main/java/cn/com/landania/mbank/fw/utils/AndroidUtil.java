/*
 * Reads app, device, telephony and network details through a Context. Each getter that calls the
 * framework catches any exception, logs it through CMBCLog and returns "" or 0 instead. nonNull
 * maps null results to "", so a caller never receives null from a String getter. The methods share
 * no state and need no call order.
 */
package cn.com.landania.mbank.fw.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备及网络信息. 所有方法都不抛异常: 取不到时返回""或0
 */
public class AndroidUtil {

	private static final String TAG = "AndroidUtil";

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	public static String getAppVersion(Context context) {
		try {
			// Looks up this app's own package; a missing versionName maps to "" like any other
			// failure.
			return nonNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			CMBCLog.e(TAG, "getAppVersion error", e);
			return "";
		}
	}

	public static String getIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			CMBCLog.e(TAG, "getIp error", e);
		}
		return "";
	}

	public static String getNetworkTypeName(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// No active network makes getActiveNetworkInfo return null, which also maps to "".
			return info == null ? "" : nonNull(info.getTypeName());
		} catch (Exception e) {
			CMBCLog.e(TAG, "getNetworkTypeName error", e);
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getOperateName(Context context) {
		try {
			return nonNull(telephony(context).getNetworkOperatorName());
		} catch (Exception e) {
			CMBCLog.e(TAG, "getOperateName error", e);
			return "";
		}
	}

	public static String getSSID(Context context) {
		try {
			// The SSID is passed through as WifiInfo reports it; no quote stripping or format
			// check happens here.
			return nonNull(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getSSID());
		} catch (Exception e) {
			CMBCLog.e(TAG, "getSSID error", e);
			return "";
		}
	}

	public static String getMAC(Context context) {
		try {
			return nonNull(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			CMBCLog.e(TAG, "getMAC error", e);
			return "";
		}
	}

	public static String getUUID(Context context) {
		try {
			// Returns the Settings.Secure.ANDROID_ID value unchanged; nothing is generated or
			// stored.
			return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			CMBCLog.e(TAG, "getUUID error", e);
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		try {
			return nonNull(telephony(context).getDeviceId());
		} catch (Exception e) {
			CMBCLog.e(TAG, "getDeviceId error", e);
			return "";
		}
	}

	public static String getSimSerialNumber(Context context) {
		try {
			return nonNull(telephony(context).getSimSerialNumber());
		} catch (Exception e) {
			CMBCLog.e(TAG, "getSimSerialNumber error", e);
			return "";
		}
	}

	public static int getLac(Context context) {
		try {
			// getCellLocation is cast to GsmCellLocation; when it is null or of another type, the
			// resulting exception is caught and 0 is returned, so 0 also means no GSM cell.
			return ((GsmCellLocation) telephony(context).getCellLocation()).getLac();
		} catch (Exception e) {
			CMBCLog.e(TAG, "getLac error", e);
			return 0;
		}
	}

	public static int getCid(Context context) {
		try {
			return ((GsmCellLocation) telephony(context).getCellLocation()).getCid();
		} catch (Exception e) {
			CMBCLog.e(TAG, "getCid error", e);
			return 0;
		}
	}

	public static String getOsVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public static String getDeviceBrand() {
		return nonNull(Build.BRAND);
	}

	public static String getDeviceModel() {
		return nonNull(Build.MODEL);
	}

	public static String getSDPath() {
		try {
			return Environment.getExternalStorageDirectory().getPath();
		} catch (Exception e) {
			CMBCLog.e(TAG, "getSDPath error", e);
			return "";
		}
	}

	public static String getApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data. Non-String values go
			// through toString, so an integer entry 10 gives "10" and a boolean gives "true".
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			CMBCLog.e(TAG, "getApplicationMetaData error", e);
			return "";
		}
	}
}
