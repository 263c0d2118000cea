/*
 * A banner ViewPager that works with an enclosing DragLayout. On each touch-down it stops the
 * DragLayout from intercepting, so horizontal swipes page the banner. The exception is a rightward
 * swipe on the first page, which is handed back so the menu can open. A release within the touch
 * slop of the down point is reported to OnSingleTouchListener as a tap.
 */
package com.alsarex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 轮播图ViewPager：横滑翻页时不让DragLayout拦截；在第一页向右滑时交给DragLayout打开菜单。
 * 未移动的点击回调OnSingleTouchListener。
 */
public class MyViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private DragLayout dl;
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private int touchSlop;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragLayout(DragLayout dl) {
		this.dl = dl;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		if (dl != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				dl.requestDisallowInterceptTouchEvent(true);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE
					&& getCurrentItem() == 0 && ev.getX() - downX > touchSlop) {
				// 第一页向右滑：不翻页，交给DragLayout打开菜单
				dl.requestDisallowInterceptTouchEvent(false);
				// Returning true without calling super skips the pager for this move, so it does
				// not page. Interception is enabled again, so the DragLayout can take the
				// following events.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		// The tap test uses the down point saved in dispatchTouchEvent; with a slop of 8px, a 3px
		// wobble still counts as a tap.
		if (ev.getAction() == MotionEvent.ACTION_UP && onSingleTouchListener != null
				&& Math.abs(ev.getX() - downX) < touchSlop
				&& Math.abs(ev.getY() - downY) < touchSlop) {
			onSingleTouchListener.onSingleTouch();
		}
		return handled;
	}
}
