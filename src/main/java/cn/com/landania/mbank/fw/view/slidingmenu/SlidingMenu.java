/*
 * A ViewGroup with a full-size content child and an optional menu child placed just off-screen to
 * its left or right. Showing the menu scrolls the whole group by the menu width, so the content
 * slides aside and the menu comes into view; a Scroller animates that scroll through
 * computeScroll. Horizontal swipes past the touch slop, judged only on release, open or close the
 * menu unless they began on an ignored view.
 */
package cn.com.landania.mbank.fw.view.slidingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.ArrayList;

/**
 * 滑动菜单: 前视图(内容)盖在后视图(菜单)之上, 显示菜单时内容向一侧滑开.
 * 没有设置菜单时只显示内容.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private int mMode = LEFT;
	private int mBehindOffset;

	private View mContent;
	private View mMenu;
	private boolean mMenuShowing;

	private ArrayList<View> mIgnoredViews = new ArrayList<View>();
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownX;
	private boolean mDownOnIgnoredView;

	/**
	 * 读取fw_SlidingMenu中的模式和后视图偏移量
	 */
	public SlidingMenu(Context context, AttributeSet attrs) {
		// Only this XML-inflation constructor exists; a missing mode or offset attribute falls
		// back to LEFT and 0.
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		ResourceManager rm = ResourceManager.getInstance(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, rm.getStyleableArray("fw_SlidingMenu"));
		mMode = ta.getInt(rm.getStyleable("fw_SlidingMenu_fw_mode"), LEFT);
		mBehindOffset = ta.getDimensionPixelSize(rm.getStyleable("fw_SlidingMenu_fw_behindOffset"), 0);
		ta.recycle();
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		// Added last so it draws above the menu, which setMenu inserts at index 0; a previous
		// content view is removed first.
		addView(view);
	}

	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		addView(view, 0);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu(boolean animate) {
		if (mMenu != null) {
			mMenuShowing = true;
			// With width 720 and mBehindOffset 120, the menu is 600 wide. LEFT mode scrolls to
			// -600, bringing the menu at -600..0 into view and leaving 120 pixels of content.
			// RIGHT mode scrolls to +600. Without a menu nothing happens.
			scrollToX(mMode == LEFT ? -getMenuWidth() : getMenuWidth(), animate);
		}
	}

	/**
	 * 只有一个菜单: 右侧模式下的菜单即为第二菜单
	 */
	public void showSecondaryMenu(boolean animate) {
		// In LEFT mode this does nothing.
		if (mMode == RIGHT) {
			showMenu(animate);
		}
	}

	public void showContent(boolean animate) {
		// Scrolls back to 0 even when no menu is set.
		mMenuShowing = false;
		scrollToX(0, animate);
	}

	public void toggle(boolean animate) {
		if (mMenuShowing) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	/**
	 * 在忽略的View上开始的滑动不会打开或关闭菜单
	 */
	public void addIgnoredView(View v) {
		mIgnoredViews.add(v);
	}

	public void removeIgnoredView(View v) {
		mIgnoredViews.remove(v);
	}

	public void clearIgnoredViews() {
		mIgnoredViews.clear();
	}

	private int getMenuWidth() {
		// Negative when the offset exceeds the width; onMeasure clamps it to 0 for the menu's
		// size.
		return getWidth() - mBehindOffset;
	}

	private void scrollToX(int x, boolean animate) {
		// Stops a running animation first, so a new target starts from the current scroll position
		// instead of where the old animation would have ended.
		mScroller.forceFinished(true);
		if (animate) {
			mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
			// The redraw triggers computeScroll, which steps the animation.
			invalidate();
		} else {
			scrollTo(x, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Requests further frames until the Scroller reports it has finished.
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the parent's size for AT_MOST or EXACTLY and 0 when unspecified.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(getMenuWidth(), 0), MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (mContent != null) {
			mContent.layout(0, 0, width, b - t);
		}
		// 菜单放在内容的左侧或右侧, 滑开内容后露出
		if (mMenu != null) {
			int menuWidth = mMenu.getMeasuredWidth();
			int left = mMode == LEFT ? -menuWidth : width;
			mMenu.layout(left, 0, left + menuWidth, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenu == null) {
			// Without a menu the children get every touch.
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownOnIgnoredView = isOnIgnoredView(ev);
			// DOWN is never intercepted, so children still receive it and taps on the content keep
			// working.
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && !mDownOnIgnoredView
				&& Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMenu == null || mDownOnIgnoredView) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// In LEFT mode, releasing 50 pixels right of the touch-down opens the menu and 50
			// pixels left closes it; a move within the slop changes nothing.
			float dx = ev.getX() - mDownX;
			// 向菜单所在的反方向滑动打开菜单, 反之关闭
			boolean open = mMode == LEFT ? dx > mTouchSlop : dx < -mTouchSlop;
			boolean close = mMode == LEFT ? dx < -mTouchSlop : dx > mTouchSlop;
			if (open) {
				showMenu(true);
			} else if (close) {
				showContent(true);
			}
		}
		// The content does not follow the finger during a drag; only the release decides, and
		// returning true keeps the gesture coming here.
		return true;
	}

	private boolean isOnIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : mIgnoredViews) {
			// A hidden ignored view has no visible rectangle and never matches; the touch's raw
			// coordinates are tested against each visible one.
			if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}
}
