package com.jaltetor;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens. A FragmentActivity, because the apply and financing-plan screens
 * host support fragments.
 */
public class ParentActivity extends FragmentActivity {

	/**
	 * 只有返回键的页面：返回键(but_comm_back)由布局的android:onClick进入这里
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.but_comm_back) {
			finish();
		}
	}
}
