/*
 * Declares the setters a pull-to-refresh loading view offers: the last-updated text, the loading
 * drawable, the typeface of its text, and the separate pull, release and refreshing labels.
 */
package cn.com.landania.mbank.fw.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define the behavior of a Loading View. A Loading View is designed to give the
 * user indication that the Pull-to-Refresh is actually doing something.
 * 
 */
public interface ILoadingLayout {

	/*
	 * Interface methods
	 */

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	/**
	 * 用于显示下拉刷新的文字TextView控件的Typeface，比如说字体样式，缩进，等等。
	 * 
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
}
