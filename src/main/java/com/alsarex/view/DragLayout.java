/*
 * A slide-out menu container. Child 0 is the menu and child 1 is the main page, which is shifted
 * right by 0 to range pixels. Interception decides when a gesture belongs to this layout,
 * onTouchEvent makes the page follow the finger through moveTo, and release snaps it fully open or
 * closed through open or close. mainLeft is the only record of the current offset, and every move
 * goes through moveTo, which clamps it and reports progress to the DragListener.
 */
package com.alsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子ViewGroup是菜单，第二个是主页面。横向拖动主页面打开或关闭菜单。
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		/** percent：0关闭，1打开 */
		void onDrag(float percent);
	}

	private ViewGroup vg_left, vg_main;
	private DragListener dragListener;
	/** 主页面最多右移的距离 */
	private int range;
	/**
	 * Current offset of the main page. onLayout applies it again because a layout pass puts
	 * children back at their layout position.
	 */
	private int mainLeft;
	private int touchSlop;
	private float downX, downY;
	/**
	 * Offset at ACTION_DOWN, so a drag moves relative to where the page started rather than from
	 * 0.
	 */
	private int downLeft;
	private boolean dragging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		vg_left = (ViewGroup) getChildAt(0);
		vg_main = (ViewGroup) getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The menu width is 60% of this layout, so a 1080px-wide layout gives a range of 648.
		range = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 重新布局后保持主页面的位置
		vg_main.offsetLeftAndRight(mainLeft);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public ViewGroup getVg_left() {
		return vg_left;
	}

	public ViewGroup getVg_main() {
		return vg_main;
	}

	public void open() {
		moveTo(range);
		if (dragListener != null) {
			dragListener.onOpen();
		}
	}

	public void close() {
		moveTo(0);
		if (dragListener != null) {
			dragListener.onClose();
		}
	}

	private void moveTo(int left) {
		// Clamps the target, then offsets only by the difference: with mainLeft 100 and left 300
		// the page shifts by 200. onDrag gets left/range, guarded for a range of 0 before the
		// first size change.
		left = Math.max(0, Math.min(range, left));
		vg_main.offsetLeftAndRight(left - mainLeft);
		mainLeft = left;
		if (dragListener != null) {
			dragListener.onDrag(range == 0 ? 0 : (float) left / range);
		}
	}

	private boolean startsDrag(MotionEvent ev) {
		// A drag starts only when horizontal travel is past the touch slop and larger than
		// vertical travel, so vertical scrolling in the children is not taken over. While the menu
		// is closed, only a rightward move qualifies.
		float dx = ev.getX() - downX;
		// 菜单关闭时只有向右拖才打开
		return (dx > 0 || mainLeft > 0) && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downLeft = mainLeft;
			dragging = false;
			// 菜单打开时，点到主页面由本控件处理（关闭菜单）
			return mainLeft > 0 && downX >= mainLeft;
		case MotionEvent.ACTION_MOVE:
			dragging = startsDrag(ev);
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = startsDrag(ev);
			}
			if (dragging) {
				// The page follows the finger from its start offset: with downLeft 0 and a finger
				// moved 150px, this calls moveTo(150).
				moveTo(downLeft + (int) (ev.getX() - downX));
			}
			break;
		// On release, passing half the range opens the menu; a range of 648 needs mainLeft above
		// 324. A drag that ends short closes it, a tap while open closes it, and a tap while
		// closed changes nothing.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过一半则打开，否则关闭；未拖动的点击关闭菜单
			if (dragging && mainLeft > range / 2) {
				open();
			} else if (dragging || mainLeft > 0) {
				close();
			}
			dragging = false;
			break;
		}
		// Always consumes the event, so the rest of the gesture keeps coming here.
		return true;
	}
}
