/*
 * Works as a horizontal pager: every child is one page as wide as this view, laid side by side,
 * and the visible page is chosen by scrolling the group. Horizontal drags past the touch slop are
 * taken from the children. On release, a swipe moves one page and reports the new index to the
 * listener.
 */
package cn.com.landania.mbank.fw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 控件: 横向分页容器, 每个子View为一页, 左右滑动翻页
 */
public class GridViewGroup extends ViewGroup {

	private int mCurrentScreen;
	private float mDownX;
	private int mTouchSlop;
	private OnScreenChangeListener mOnScreenChangeListener;

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	public GridViewGroup(Context context) {
		this(context, null);
	}

	public GridViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getCurrentScreenIndex() {
		return mCurrentScreen;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each page receives this view's own size constraints, so every page can fill the
			// container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width; with width 480, page 2 covers 960..1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applied on every layout so the current page stays in view after a size change.
		scrollTo(mCurrentScreen * width, 0);
	}

	// 横向滑动超过mTouchSlop时由本控件处理, 否则交给子View(页内点击)
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			return false;
		}
		// Once this returns true, the children get a cancel and the rest of the gesture goes to
		// onTouchEvent, which then uses the mDownX recorded here.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// 左滑翻到下一页, 右滑回到上一页
			if (dx < -mTouchSlop) {
				snapToScreen(mCurrentScreen + 1);
			} else if (dx > mTouchSlop) {
				snapToScreen(mCurrentScreen - 1);
			}
			break;
		}
		// Always consuming keeps the rest of the gesture, including UP, coming to this view.
		return true;
	}

	private void snapToScreen(int index) {
		// Out-of-range or unchanged indexes are ignored, so swiping past the first or last page
		// does nothing and fires no callback.
		if (index < 0 || index >= getChildCount() || index == mCurrentScreen) {
			return;
		}
		mCurrentScreen = index;
		// Jumps at once; there is no scroll animation.
		scrollTo(index * getWidth(), 0);
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChange(index);
		}
	}
}
