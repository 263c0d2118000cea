/*
 * Checks TitleBarView from two sources: a real layout that sets its custom attributes, and a built
 * attribute set with only the standard background. The first test also checks that the right
 * button appears when set and that the default back button finishes the activity.
 */
package cn.com.landania.mbank.fw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.jaltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TitleBarViewTest {

	@Test
	public void attributesAndButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The layout holds a TitleBarView with id titlebar, whose fw_titleName and fw_background
		// are read below.
		activity.setContentView(R.layout.fw_activity_remote_menu_select_listview);
		TitleBarView titleBar = activity.findViewById(R.id.titlebar);

		// fw_titleName 和 fw_background 来自布局
		assertEquals(activity.getString(R.string.fw_remote_menu_select_default_title), titleBar.getTitleName());
		ColorDrawable bg = (ColorDrawable) titleBar.findViewById(R.id.titlebar_root).getBackground();
		assertEquals(activity.getResources().getColor(R.color.fw_titlebar_bg), bg.getColor());

		// 右侧按钮默认隐藏, 设置后显示并响应点击
		View right = titleBar.findViewById(R.id.btn_right);
		// The right button stays GONE until setRightBtn is called.
		assertEquals(View.GONE, right.getVisibility());
		final AtomicInteger clicks = new AtomicInteger();
		titleBar.setRightBtn("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks.incrementAndGet();
			}
		});
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		assertEquals(1, clicks.get());

		// 默认的返回按钮关闭页面
		titleBar.findViewById(R.id.ll_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void standardBackgroundAttributeInflates() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only android:background is given, with none of the fw_ attributes.
		TitleBarView titleBar = new TitleBarView(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.background, "@android:color/white").build());
		// The standard background goes on the TitleBarView itself, while its inner titlebar_root
		// keeps the default fw_titlebar_bg colour.
		assertEquals(Color.WHITE, ((ColorDrawable) titleBar.getBackground()).getColor());
		ColorDrawable bg = (ColorDrawable) titleBar.findViewById(R.id.titlebar_root).getBackground();
		assertEquals(activity.getResources().getColor(R.color.fw_titlebar_bg), bg.getColor());
	}
}
