package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsarex.view.DragLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMyActivityTest {

	private MainMyActivity start() {
		return Robolectric.buildActivity(MainMyActivity.class).setup().get();
	}

	@Test
	public void iconOpensTheSideMenu() {
		MainMyActivity activity = start();
		DragLayout dl = activity.findViewById(R.id.dl);

		activity.findViewById(R.id.iv_icon).performClick();

		assertTrue(dl.getVg_main().getLeft() > 0);
		assertEquals(1f, dl.getVg_left().getAlpha(), 0.001f);
	}

	@Test
	public void guestOnlyButtonAsksToLogIn() {
		MainMyActivity activity = start();

		activity.findViewById(R.id.bt_shenqingrongzi).performClick();

		assertEquals("请先登录或者注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreTabOpensMoreAndLeavesHome() {
		MainMyActivity activity = start();

		activity.findViewById(R.id.rb_more).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
