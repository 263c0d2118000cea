/*
 * Screen that offers to create a gesture password. "create" clears any stored lock pattern through
 * App's LockPatternUtils, opens CreateGesturePasswordActivity and closes this screen; back just
 * closes it.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.way.pattern.App;
import com.way.pattern.CreateGesturePasswordActivity;

public class HandPasswordCreateActivity extends Activity implements OnClickListener {

	private Button but_comm_back, create;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_password_create);
		setviews();
	}
	private void setviews() {
		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		create = (Button) findViewById(R.id.create);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.create:
			// Clearing first means the old pattern no longer matches, even if creation is then
			// abandoned.
			App.getInstance().getLockPatternUtils().clearLock();
			Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
			startActivity(intent);
			finish();
		default:
			break;
		}
	}
}
