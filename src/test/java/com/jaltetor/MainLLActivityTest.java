package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsarex.util.CommUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLLActivityTest {

	private MainLLActivity startAs(String node) {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("message_save", 0).edit().putString("flag", "0")
				.putString("node", node).putString("phonenumber", "13800000000").commit();
		return Robolectric.buildActivity(MainLLActivity.class).setup().get();
	}

	@Test
	public void reviewNodeShowsTheStripAtTheReviewStage() {
		MainLLActivity activity = startAs("N0003");

		assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_mianll_phonenum)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.jindu).getVisibility());
		assertEquals("您好！您的融资申请正在审核中。", ((TextView) activity.findViewById(R.id.tv7)).getText().toString());
		assertEquals(CommUtil.dipTopx(activity, 428), activity.findViewById(R.id.iv).getLayoutParams().width);
	}

	@Test
	public void notAppliedHidesTheStripAndApplyOpensTheNotes() {
		MainLLActivity activity = startAs("N0000");
		assertEquals(View.GONE, activity.findViewById(R.id.jindu).getVisibility());

		activity.findViewById(R.id.bt_shenqingrongzi).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NeedToKnowActivity.class.getName(), next.getComponent().getClassName());

		NeedToKnowActivity notes = Robolectric.buildActivity(NeedToKnowActivity.class, next).setup().get();
		notes.findViewById(R.id.bt_i_konw).performClick();
		assertEquals(ApplyActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
	}
}
