/*
 * Checks the two overlay views that add themselves to the window manager: the vertical menu and
 * the to-do bar. Each test counts the window manager's views before showing and after dismissing.
 * Showing twice must add exactly one window, and the view added last is the one searched for rows
 * and buttons.
 */
package cn.com.landania.mbank.fw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayViewsTest {

	/**
	 * Lists every view added through the context's window manager, using its Robolectric shadow.
	 */
	private static List<View> windows(Context context) {
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	@Test
	public void verticalMenuListsNamesAndReportsTap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity already owns windows, so counts are compared against this baseline.
		int before = windows(activity).size();
		VerticalMenuView menu = new VerticalMenuView(activity, new ArrayList<String>(Arrays.asList("刷新", "分享")));
		final int[] tapped = { -1 };
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tapped[0] = position;
			}
		});
		menu.show();
		menu.show();
		List<View> shown = windows(activity);
		assertEquals(before + 1, shown.size());

		// The newest window is taken to be the menu's root.
		ListView list = shown.get(shown.size() - 1).findViewById(R.id.lv_vertical_menu);
		assertEquals(2, list.getCount());
		// A null convertView makes the adapter inflate row 1 from scratch.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("分享", ((TextView) row.findViewById(R.id.fw_tv_menu_name)).getText().toString());
		// The position passed here, 1, is what the listener must receive.
		list.performItemClick(row, 1, 1);
		assertEquals(1, tapped[0]);

		// dismiss removes the window again, bringing the count back to the baseline.
		menu.dismiss();
		assertEquals(before, windows(activity).size());
	}

	@Test
	public void toDoBarShowsOnceAtBottom() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int before = windows(activity).size();
		ToDoListBottomView bar = new ToDoListBottomView(activity);
		// As with the menu, a repeat show adds no second window.
		bar.show();
		bar.show();
		List<View> shown = windows(activity);
		assertEquals(before + 1, shown.size());
		View root = shown.get(shown.size() - 1);
		assertNotNull(root.findViewById(R.id.ll_back));
		assertNotNull(root.findViewById(R.id.ll_disagree));
		// Tapping agree carries no assertion; it only has to run without failing.
		root.findViewById(R.id.ll_agree).performClick();
		// MATCH_PARENT width means the bar spans the full screen width.
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);

		bar.dismiss();
		assertEquals(before, windows(activity).size());
	}
}
