/*
 * Formats a float to a fixed number of decimals. Float.toString keeps its short decimal form, so
 * RoundOf(2.345f, 2, true) gives "2.35" and with false gives "2.34"; negative digits count as 0.
 */
package cn.com.landania.mbank.fw.utils;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 保留digits位小数: flag为true时四舍五入, 为false时直接舍去
	 */
	public static String RoundOf(float value, int digits, boolean flag) {
		return new BigDecimal(Float.toString(value)).setScale(Math.max(digits, 0),
				flag ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN).toPlainString();
	}
}
