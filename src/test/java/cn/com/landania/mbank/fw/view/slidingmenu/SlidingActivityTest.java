/*
 * Checks SlidingActivity through NoMenuActivity, which sets a plain TextView as content and counts
 * initSlidingView calls. Without a behind view, toggle and showMenu must leave the menu closed at
 * scroll 0. With one, showing the menu scrolls the content aside by the screen width minus the
 * behind offset.
 */
package cn.com.landania.mbank.fw.view.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest {

	/** 与库中的子类一样: onCreate设置内容, initSlidingView为空 */
	public static class NoMenuActivity extends SlidingActivity {
		/**
		 * Must be exactly 1 after setup, so SlidingActivity calls initSlidingView once.
		 */
		int initCalls;
		TextView content;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			// A generated id lets findViewById prove the content sits in the activity's view tree.
			content.setId(View.generateViewId());
			setContentView(content);
		}

		@Override
		protected void initSlidingView() {
			initCalls++;
		}
	}

	@Test
	public void startsWithoutMenu() {
		NoMenuActivity activity = Robolectric.buildActivity(NoMenuActivity.class).setup().get();
		assertEquals(1, activity.initCalls);
		assertSame(activity.content, activity.findViewById(activity.content.getId()));
		assertTrue(activity.content.isShown());

		// With no behind view, neither call may open the menu or scroll the content.
		activity.toggle();
		activity.showMenu();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals(0, activity.getSlidingMenu().getScrollX());
	}

	@Test
	public void behindViewSlidesContentAside() {
		NoMenuActivity activity = Robolectric.buildActivity(NoMenuActivity.class).setup().get();
		// A behind view set after onCreate is enough to make the menu usable.
		activity.setBehindContentView(new View(activity));
		SlidingMenu menu = activity.getSlidingMenu();
		// Laying out at 480 pixels wide gives the scroll offsets a known width.
		menu.layout(0, 0, 480, 800);

		// Passing false makes the new scroll readable right away, as the next assertion needs.
		menu.showMenu(false);
		assertTrue(menu.isMenuShowing());
		// 左侧菜单, fw_behindOffset 60dp 留给内容
		int offset = (int) (60 * activity.getResources().getDisplayMetrics().density);
		assertEquals(-(480 - offset), menu.getScrollX());

		menu.toggle(false);
		assertFalse(menu.isMenuShowing());
		assertEquals(0, menu.getScrollX());
	}
}
