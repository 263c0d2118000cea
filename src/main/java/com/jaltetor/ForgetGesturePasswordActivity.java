/*
 * Only the finish button changes stored state; the back button just closes the screen.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alsarex.util.MySharedPreferences;
import com.way.pattern.App;

/**
 * A forgotten gesture password is dropped by logging in again: the pattern is cleared, the
 * gesture lock set to "not set" (state "2"), the session cleared and the user sent to the login choice.
 */
public class ForgetGesturePasswordActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_gesturepassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.bt_finish:
			App.getInstance().getLockPatternUtils().clearLock();
			// Setting lanuched to false stops ParentActivity.onResume from pushing the unlock
			// screen again.
			getSharedPreferences("gesture", MODE_PRIVATE).edit().putString("state", "2")
					.putBoolean("lanuched", false).commit();
			// Preferences are cleared first, so the flag "1" written after survives.
			MySharedPreferences.clearAll(this);
			MySharedPreferences.setValue(this, "flag", "1");
			// no member screen stays behind the login choice
			startActivity(new Intent(this, MoShiXuanZeActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
			break;
		default:
			break;
		}
	}
}
