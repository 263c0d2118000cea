/*
 * Runs a two-step state machine on mChosenPattern: null means the first drawing is awaited,
 * non-null means the confirmation is awaited. LockPatternView reports each finished stroke to
 * onPatternDetected, which rejects it, stores it, saves it through App's LockPatternUtils or
 * starts over. Every rejection goes through showWrong, which paints the grid red and posts a
 * delayed clear that the next stroke cancels.
 */
package com.way.pattern;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltetor.R;
import com.way.view.LockPatternView;
import com.way.view.LockPatternView.Cell;
import com.way.view.LockPatternView.DisplayMode;

import java.util.List;

/**
 * Sets the gesture password: the pattern (at least 4 cells) is drawn twice; when both match it is
 * saved and the gesture lock is switched on (state "0" in the "gesture" preferences).
 */
public class CreateGesturePasswordActivity extends Activity {

	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	// the first drawing, or null while it is awaited
	private List<Cell> mChosenPattern;

	/**
	 * Posted by showWrong to wipe a rejected drawing after a pause. It also resets the display
	 * mode, because clearPattern does so.
	 */
	private final Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
				// Cancels a pending clear, so that a new stroke started within the pause is not
				// wiped mid-draw.
				mLockPatternView.removeCallbacks(mClearPatternRunnable);
			}

			public void onPatternCleared() {
				mLockPatternView.removeCallbacks(mClearPatternRunnable);
			}

			public void onPatternCellAdded(List<Cell> pattern) {
			}

			public void onPatternDetected(List<Cell> pattern) {
				// A short first drawing is rejected. A short second drawing fails the equals test
				// below and restarts both steps.
				if (mChosenPattern == null && pattern.size() < 4) {
					showWrong("至少连接4个点，请重新绘制");
				} else if (mChosenPattern == null) {
					mChosenPattern = pattern;
					mHeadTextView.setText("请再次绘制手势密码");
					mHeadTextView.setTextColor(Color.WHITE);
					mLockPatternView.clearPattern();
				} else if (mChosenPattern.equals(pattern)) {
					App.getInstance().getLockPatternUtils().saveLockPattern(pattern);
					SharedPreferences sp = getSharedPreferences("gesture", MODE_PRIVATE);
					// The "0" value is written only after the pattern hash has been saved, so the
					// flag never points at a missing pattern.
					sp.edit().putString("state", "0").commit();
					Toast.makeText(CreateGesturePasswordActivity.this, "手势密码设置成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A mismatch discards the first drawing too, so the user draws twice again.
					mChosenPattern = null;
					showWrong("与上次绘制不一致，请重新绘制");
				}
			}
		});
	}

	private void showWrong(String message) {
		mHeadTextView.setText(message);
		mHeadTextView.setTextColor(Color.RED);
		mLockPatternView.setDisplayMode(DisplayMode.Wrong);
		// The red display stays for 1000 ms, unless onPatternStart or onPatternCleared removes the
		// callback first.
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}
}
