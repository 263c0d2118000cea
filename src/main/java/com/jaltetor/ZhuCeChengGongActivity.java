/*
 * Shows the registration-success screen. Tapping its finish button opens MainLLActivity and closes
 * this screen.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ZhuCeChengGongActivity extends Activity implements View.OnClickListener{
private Button bt_finish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce_chenggong);
		setviews();
	}
private void setviews() {
	bt_finish = (Button)findViewById(R.id.bt_finish);
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finish:
			Intent i = new Intent(ZhuCeChengGongActivity.this,MainLLActivity.class);
			startActivity(i);
			// Closing this screen keeps back navigation from returning to it.
			finish();
			break;

		default:
			break;
		}
	}
}
