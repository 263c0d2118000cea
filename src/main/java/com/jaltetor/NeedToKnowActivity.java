/*
 * The back button closes the notice. Confirming opens the application and finishes this screen, so
 * going back from the application skips the notice.
 */
package com.jaltetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 申请须知：看完须知后进入申请融资。点击由布局的android:onClick进入onClick。
 */
public class NeedToKnowActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_to_know);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.bt_i_konw://我知道了
			startActivity(new Intent(this, ApplyActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
