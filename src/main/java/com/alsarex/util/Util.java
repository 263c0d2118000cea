/*
 * Two static helpers for the home screen. One sets up the shared image loader once with its
 * default configuration. The other blends two packed ARGB colours in a straight line.
 */
package com.alsarex.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 首页用到的工具：图片加载器初始化、颜色渐变
 */
public class Util {

	/**
	 * 初始化图片加载器（默认配置）
	 */
	public static void initImageLoader(Context context) {
		// Passing the application context means the loader's global singleton holds that context
		// and not the calling activity.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	/**
	 * 按比例fraction在两个ARGB颜色之间取值，返回Integer
	 */
	public static Object evaluate(float fraction, Object startValue, Object endValue) {
		// Each of the four channels is interpolated on its own and shifted back into place.
		// Fraction 0 gives the start colour and 1 gives the end; a red channel going from 0 to 200
		// at 0.5 gives 100. Both values must be Integer, or the cast throws ClassCastException.
		int startInt = (Integer) startValue;
		int startA = (startInt >> 24) & 0xff;
		int startR = (startInt >> 16) & 0xff;
		int startG = (startInt >> 8) & 0xff;
		int startB = startInt & 0xff;

		int endInt = (Integer) endValue;
		int endA = (endInt >> 24) & 0xff;
		int endR = (endInt >> 16) & 0xff;
		int endG = (endInt >> 8) & 0xff;
		int endB = endInt & 0xff;

		return ((startA + (int) (fraction * (endA - startA))) << 24)
				| ((startR + (int) (fraction * (endR - startR))) << 16)
				| ((startG + (int) (fraction * (endG - startG))) << 8)
				| (startB + (int) (fraction * (endB - startB)));
	}
}
