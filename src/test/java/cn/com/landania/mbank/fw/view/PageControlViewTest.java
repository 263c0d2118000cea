/*
 * Checks that PageControlView's dots follow the page of a bound GridViewGroup. Eight child views
 * make eight pages, and swipeLeft feeds a left drag through dispatchTouchEvent to turn one page.
 * onlineDot finds the current dot by the drawable it was created from. The dot row shows a window
 * of pages, with one extra dot standing for the pages beyond that window.
 */
package cn.com.landania.mbank.fw.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageControlViewTest {

	/**
	 * Down at x 300, a move to x 100, then up: a 200-pixel leftward drag within 20 ms, sent as a
	 * single gesture.
	 */
	private static void swipeLeft(GridViewGroup group) {
		long t = SystemClock.uptimeMillis();
		group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		group.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		group.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** 当前页对应的点的下标 */
	private static int onlineDot(PageControlView dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i);
			// The current page's dot is the only one created from presence_online; the others use
			// a different drawable.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == android.R.drawable.presence_online) {
				return i;
			}
		}
		// Returns -1 when no dot is marked, which no assertion here accepts.
		return -1;
	}

	@Test
	public void dotsFollowSwipedPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridViewGroup group = new GridViewGroup(activity);
		// Each child view counts as one page of the group.
		for (int i = 0; i < 8; i++) {
			group.addView(new View(activity));
		}
		activity.setContentView(group);
		PageControlView dots = new PageControlView(activity);
		// Binding builds the dots from the group's page count and follows its page changes from
		// then on.
		dots.bindScrollViewGroup(group);

		// 8页: 第1到6页各一个点, 末尾一个点表示后面还有
		assertEquals(7, dots.getChildCount());
		assertEquals(0, onlineDot(dots));

		swipeLeft(group);
		assertEquals(1, group.getCurrentScreenIndex());
		assertEquals(1, onlineDot(dots));
	}

	@Test
	public void seventhPageStartsNextWindow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridViewGroup group = new GridViewGroup(activity);
		for (int i = 0; i < 8; i++) {
			group.addView(new View(activity));
		}
		PageControlView dots = new PageControlView(activity);
		dots.bindScrollViewGroup(group);
		// Ten swipes go past the last page; the group stops at index 7.
		for (int i = 0; i < 10; i++) {
			swipeLeft(group);
		}

		// 停在最后一页; 前面一个点表示前面的页, 然后是第7、8页
		assertEquals(7, group.getCurrentScreenIndex());
		// Three dots: one for the earlier pages, then pages 7 and 8; page 8 is at index 2.
		assertEquals(3, dots.getChildCount());
		assertEquals(2, onlineDot(dots));
	}
}
