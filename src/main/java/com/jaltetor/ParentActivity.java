package com.jaltetor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alsarex.util.MySharedPreferences;

/**
 * Base of the app's screens. A FragmentActivity, because the apply and financing-plan screens
 * host support fragments.
 */
public class ParentActivity extends FragmentActivity {

	/**
	 * 按过Home或返回键(ishome="0")后回到应用：已登录(gesture/lanuched)且手势密码开启(state "0")时先解锁
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("gesture", MODE_PRIVATE);
		if ("0".equals(MySharedPreferences.getValue(this, "ishome")) && sp.getBoolean("lanuched", false)
				&& "0".equals(sp.getString("state", ""))) {
			startActivity(new Intent(this, GestureLanuchActivity.class));
		}
	}

	/**
	 * 只有返回键的页面：返回键(but_comm_back)由布局的android:onClick进入这里
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.but_comm_back) {
			finish();
		}
	}
}
