/*
 * Byte helpers for the card code: setting and testing single bits, hex text in both directions,
 * list membership and joining arrays.
 */
package cn.com.landania.mbank.fw.nfc.client;

import java.util.ArrayList;

/**
 * NFC数据工具
 */
public class NFCUtils {

	/**
	 * 置位, bit 从最低位 0 开始
	 */
	public static byte setBit(byte b, boolean v, int bit) {
		// Example: setBit(0x00, true, 3) gives 0x08, and setBit(0x0F, false, 0) gives 0x0E.
		return v ? (byte) (b | (1 << bit)) : (byte) (b & ~(1 << bit));
	}

	public static boolean testBit(byte b, int bit) {
		return (b & (1 << bit)) != 0;
	}

	/**
	 * 大写十六进制, null 返回 ""
	 */
	public static String toHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			// Odd-length text gets a leading zero, so "ABC" becomes 0A BC. Characters that are not
			// hex make parseInt throw NumberFormatException.
			hex = "0" + hex;
		}
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ret;
	}

	public static boolean isHave(ArrayList<String> list, String s) {
		return list != null && s != null && list.contains(s);
	}

	/**
	 * 拼接, a 可以为 null
	 */
	public static byte[] byteMerger(byte[] a, byte[] b) {
		if (a == null) {
			// When a is null, b itself is returned, not a copy; when a is not null, b must not be
			// null.
			return b;
		}
		byte[] ret = new byte[a.length + b.length];
		System.arraycopy(a, 0, ret, 0, a.length);
		System.arraycopy(b, 0, ret, a.length, b.length);
		return ret;
	}
}
