/*
 * Unlock screen that checks a drawn gesture against the saved pattern through App's
 * LockPatternUtils. A match stores "ishome" = "1", brings MainLLActivity forward and closes this
 * screen. A wrong pattern of four or more cells counts as a failure. After five failures the view
 * is disabled for about 30 seconds by a CountDownTimer, and the counter resets when the timer
 * ends. If no pattern is saved when the screen resumes, the user is sent to
 * HandPasswordCreateActivity.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.util.MySharedPreferences;
import com.way.pattern.App;
import com.way.view.LockPatternView;
import com.way.view.LockPatternView.Cell;
import com.way.view.LockPatternView.DisplayMode;
import com.way.view.LockPatternView.OnPatternListener;

import java.util.List;

public class GestureLanuchActivity extends Activity implements
		OnClickListener {

	private Button but_comm_back;
	private TextView gesturepwd_unlock_forget;

	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	private Animation mShakeAnim;
	/**
	 * Counts wrong patterns of at least four cells; reset only when the lockout timer finishes.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	/**
	 * Kept so that onDestroy can cancel a lockout that is still running.
	 */
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	/**
	 * A single Toast is reused, so new text replaces the message on screen instead of queueing
	 * another one.
	 */
	private Toast mToast;

	private void showToast(CharSequence message) {
		if (null != mToast) {
			mToast.setText(message);
		} else {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock_first);
		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);

		mLockPatternView = (LockPatternView) this
				.findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only at creation, so a pattern cleared while this screen
		// was in the background still sends the user to creation.
		if (!App.getInstance().getLockPatternUtils().savedPatternExists()) {
			Intent intent = new Intent(this, HandPasswordCreateActivity.class);
			this.startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}

	/**
	 * 解锁手势设置
	 */
	protected OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// A new stroke cancels the pending 2-second clear left by the last wrong attempt, so
			// that clear cannot wipe the pattern being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			if (pattern == null)
				return;
			if (App.getInstance().getLockPatternUtils()
					.checkPattern(pattern)) {
				mLockPatternView.setDisplayMode(DisplayMode.Correct);
				MySharedPreferences.setValue(GestureLanuchActivity.this, "ishome", "1");
				Intent intent = new Intent(GestureLanuchActivity.this, MainLLActivity.class);
				// the member home still on the stack comes forward; no second one is created
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				showToast("验证成功");
				finish();
			} else {
				mLockPatternView.setDisplayMode(DisplayMode.Wrong);
				// Patterns shorter than four cells only show a toast and are not counted. For
				// example, the third counted failure gives retry = 5 - 3 = 2, and the header says
				// two tries remain.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					int retry = 5
							- mFailedPatternAttemptsSinceLastTimeout;
					// retry reaches 0 on the fifth failure, which shows the lockout toast and a
					// header with 0. It goes negative only if another pattern arrives before the
					// lockout disables the view, and then the header is left as it is.
					if (retry >= 0) {
						if (retry == 0) {
							showToast("您已5次输错密码，请30秒后再试");
						}
						mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
						mHeadTextView.setTextColor(Color.RED);
						mHeadTextView.startAnimation(mShakeAnim);
					}
				} else {
					showToast("输入长度不够，请重试");
				}
				// At five failures the wrong pattern stays on screen for 2 s before the lockout
				// starts; below five it is just cleared after 2 s.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {
		}

		private void patternInProgress() {
		}
	};

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	// clear the wrong pattern unlock screen and try again.
	Runnable attemptLockout = new Runnable() {

		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// 30001 ms with 1000 ms ticks. onTick subtracts 1 from the whole seconds left, so the
			// first tick shows about 29. Once less than 2000 ms remain, the header returns to the
			// white drawing prompt before onFinish re-enables the view.
			mCountdownTimer = new CountDownTimer(
					30001L, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}

				}

				@Override
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					// Resetting only here means the full five tries come back after each lockout.
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.gesturepwd_unlock_forget:
			Intent i = new Intent(this, ForgetGesturePasswordActivity.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
}
