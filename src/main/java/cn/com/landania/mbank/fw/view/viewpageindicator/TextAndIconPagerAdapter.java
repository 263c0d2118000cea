/*
 * Supplies a page count and, for each page position, a list of image resource names to show beside
 * text.
 */
package cn.com.landania.mbank.fw.view.viewpageindicator;

import java.util.ArrayList;

/**
 * 显示icon和文字的适配器
 * @Description: 显示icon和文字的适配器
 * @FileName: TextAndIconPagerAdapter.java 
 *
 */
public interface TextAndIconPagerAdapter {
	/**
	 * 得到需要加载的图片资源的字符串名字
	 * @param position
	 * @return
	 */
	ArrayList<String> getImageNames(int position);

	int getCount();
}
