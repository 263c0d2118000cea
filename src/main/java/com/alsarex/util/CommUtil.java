package com.alsarex.util;

import android.content.Context;

/**
 * 通用工具
 */
public class CommUtil {
	/** dp 转 px */
	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
