package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RongZiActivityTest {

	@Test
	public void financingInfoHomeTabReturnsToMemberHome() {
		RongZiXinXiActivity activity = Robolectric.buildActivity(RongZiXinXiActivity.class).setup().get();

		activity.findViewById(R.id.rb_shouye).performClick();

		assertEquals(MainLLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void repaymentDetailsLeadToEarlySettlement() {
		RongZiMingXiActivity activity = Robolectric.buildActivity(RongZiMingXiActivity.class).setup().get();

		activity.findViewById(R.id.button_tiqianjieqing).performClick();

		assertEquals(SettleInAdvanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
