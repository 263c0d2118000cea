/*
 * Draws patterns on CreateGesturePasswordActivity's LockPatternView with synthetic touches and
 * checks the header messages and what App's LockPatternUtils saves. draw is public and static so
 * other tests can draw patterns too.
 */
package com.way.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltetor.R;
import com.way.view.LockPatternView.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordActivityTest {

	/** Drags a finger over the given cells (row * 3 + column) of a laid-out LockPatternView. */
	public static void draw(View view, int... cells) {
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Cell n is column n % 3 and row n / 3, touched at its centre; cell 5 is column 2, row
			// 1, so x is 5/6 of the width and y 3/6 of the height, which assumes an even 3 by 3
			// grid over the view.
			float x = view.getWidth() * (2 * (cells[i] % 3) + 1) / 6f;
			float y = view.getHeight() * (2 * (cells[i] / 3) + 1) / 6f;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
			if (i == cells.length - 1) {
				// The up is sent at the last point, ending the stroke there.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void shortOrDifferingDrawingsStartOver() {
		CreateGesturePasswordActivity activity = Robolectric
				.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		View lockView = activity.findViewById(R.id.gesturepwd_create_lockview);
		TextView head = activity.findViewById(R.id.gesturepwd_create_text);
		// Three dots are too few.
		draw(lockView, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", head.getText().toString());
		draw(lockView, 0, 1, 2, 5);
		draw(lockView, 0, 1, 2, 4);
		// Two drawings differing only in the last cell must be rejected, and nothing saved.
		assertEquals("与上次绘制不一致，请重新绘制", head.getText().toString());
		assertFalse(App.getInstance().getLockPatternUtils().savedPatternExists());

		// an L through 0,3,6,7; the stroke 0 -> 6 passes over 3, so it draws the same pattern
		draw(lockView, 0, 3, 6, 7);
		draw(lockView, 0, 6, 7);
		// The confirming drawing finishes the activity, and the saved pattern matches Cell.of(row,
		// column) for cells 0, 3, 6 and 7.
		assertTrue(activity.isFinishing());
		assertTrue(App.getInstance().getLockPatternUtils().checkPattern(
				Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1))));
	}
}
