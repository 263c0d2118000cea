/*
 * Checks a drawn gesture against the saved one through the app's LockPatternUtils. A match opens
 * the create-gesture screen and finishes this one; a miss marks the pattern wrong, shows red text
 * and clears the pattern two seconds later. The back and forget-password buttons reach onClick,
 * and the latter opens the forgot-password screen.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.way.pattern.App;
import com.way.pattern.CreateGesturePasswordActivity;
import com.way.view.LockPatternView;
import com.way.view.LockPatternView.Cell;
import com.way.view.LockPatternView.DisplayMode;

import java.util.List;

/**
 * Asks for the current gesture password before it may be changed (from the gesture settings);
 * the right pattern opens the create screen.
 */
public class UnlockFirstActivity extends Activity implements OnClickListener {

	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;

	/**
	 * Posted on the pattern view after a wrong pattern; it is a single instance, so
	 * removeCallbacks can cancel it.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock_first);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
				// Cancels a pending clear, so a new drawing begun within the two seconds isn't
				// wiped.
				mLockPatternView.removeCallbacks(mClearPatternRunnable);
			}

			public void onPatternCleared() {
				mLockPatternView.removeCallbacks(mClearPatternRunnable);
			}

			public void onPatternCellAdded(List<Cell> pattern) {
			}

			public void onPatternDetected(List<Cell> pattern) {
				if (App.getInstance().getLockPatternUtils().checkPattern(pattern)) {
					startActivity(new Intent(UnlockFirstActivity.this,
							CreateGesturePasswordActivity.class));
					finish();
				} else {
					mLockPatternView.setDisplayMode(DisplayMode.Wrong);
					mHeadTextView.setText("密码错误，请重新绘制");
					mHeadTextView.setTextColor(Color.RED);
					// 2000 ms; the wrong pattern stays until then, and the red text is not reset
					// by the clear.
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.gesturepwd_unlock_forget:
			startActivity(new Intent(this, ForgetGesturePasswordActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
