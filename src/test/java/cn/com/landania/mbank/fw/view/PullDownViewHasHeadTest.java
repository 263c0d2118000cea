/*
 * Drives PullDownViewHasHead with drag gestures on its list. start builds the view with three rows
 * and counts onRefresh calls. pull drags down from y 10 in 60-pixel steps. tips reads the header
 * label, which shows which refresh state the view is in.
 */
package cn.com.landania.mbank.fw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullDownViewHasHeadTest {

	/**
	 * Counts onRefresh calls; a new test instance starts it at 0.
	 */
	private int refreshes;
	private Activity activity;
	private PullDownViewHasHead view;

	private void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullDownViewHasHead(activity);
		// Three rows give the list content to lay out under the header.
		view.getListView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		view.setOnPullDownListener(new PullDownViewHasHead.OnPullDownListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onMore() {
			}
		});
		activity.setContentView(view);
		// Idling lets posted layout and setup work finish before any touch is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 从y=10按下, 拖到toY后松手 */
	private void pull(int toY) {
		ListView list = view.getListView();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 70; y <= toY; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// The up event lands at toY, one millisecond after the last move's time offset.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + toY + 1, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private String tips() {
		// The label is found inside the list, because the header is part of the ListView.
		return ((TextView) view.getListView().findViewById(R.id.head_tipsTextView)).getText().toString();
	}

	@Test
	public void pullDownPastHeadRefreshes() {
		start();
		pull(430);
		assertEquals(1, refreshes);
		assertEquals(activity.getString(R.string.fw_pull_to_refresh_refreshing_label), tips());

		// RefreshComplete resets the label; its effect is read only after the main looper is
		// idled.
		view.RefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.fw_pull_to_refresh_pull_label), tips());
		// 刷新头收起
		View head = (View) view.getListView().findViewById(R.id.head_tipsTextView).getParent().getParent();
		assertTrue(head.getPaddingTop() < 0);
	}

	@Test
	public void shortPullDoesNotRefresh() {
		start();
		// A 60-pixel drag is too short to cross the header, so no refresh fires and the label
		// stays on pull.
		pull(70);
		assertEquals(0, refreshes);
		assertEquals(activity.getString(R.string.fw_pull_to_refresh_pull_label), tips());
	}
}
