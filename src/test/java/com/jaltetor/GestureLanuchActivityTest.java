package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.way.pattern.CreateGesturePasswordActivity;
import com.way.pattern.CreateGesturePasswordActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureLanuchActivityTest {

	private static Intent clickAndGetNext(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String state(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_state)).getText().toString();
	}

	@Test
	public void gestureSetFromSettingsThenUnlocksOnlyWithThatPattern() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("未设置  ", state(settings));
		Intent next = clickAndGetNext(settings, R.id.rl);
		HandPasswordCreateActivity hand = Robolectric
				.buildActivity(HandPasswordCreateActivity.class, next).setup().get();
		next = clickAndGetNext(hand, R.id.create);
		CreateGesturePasswordActivity create = Robolectric
				.buildActivity(CreateGesturePasswordActivity.class, next).setup().get();
		View createView = create.findViewById(R.id.gesturepwd_create_lockview);
		CreateGesturePasswordActivityTest.draw(createView, 0, 4, 8, 5);
		CreateGesturePasswordActivityTest.draw(createView, 0, 4, 8, 5);

		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("开启  ", state(settings));
		assertEquals(HandSettingsOpenActivity.class.getName(),
				clickAndGetNext(settings, R.id.rl).getComponent().getClassName());

		GestureLanuchActivity lanuch = Robolectric.buildActivity(GestureLanuchActivity.class).setup().get();
		View lockView = lanuch.findViewById(R.id.gesturepwd_unlock_lockview);
		CreateGesturePasswordActivityTest.draw(lockView, 0, 4, 8, 7);
		assertEquals("密码错误，还可以再输入4次",
				((TextView) lanuch.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
		assertNull(shadowOf(lanuch).getNextStartedActivity());
		CreateGesturePasswordActivityTest.draw(lockView, 0, 4, 8, 5);
		assertEquals(MainLLActivity.class.getName(),
				shadowOf(lanuch).getNextStartedActivity().getComponent().getClassName());
	}
}
