/*
 * Shows the installed version name and routes taps on the home tab and the customer-suggestion
 * entry.
 */
package com.jaltetor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;

/**
 * "更多"页：客户建议、版本号；底部"首页"返回主页。点击由布局的android:onClick进入onClick。
 */
public class MoreActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		try {
			// If the package lookup throws, the version text keeps its layout default.
			tv_version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_shouye:
			// 会员的MainLLActivity还在栈里；游客的MainMyActivity打开本页时已结束
			if (!"0".equals(MySharedPreferences.getValue(this, "flag"))) {
				// Any flag other than "0", including none stored, opens MainMyActivity before this
				// screen finishes.
				startActivity(new Intent(this, MainMyActivity.class));
			}
			finish();
			break;
		case R.id.kehujianyi:
			startActivity(new Intent(this, CustomerSuggestionActivity.class));
			break;
		default:
			break;
		}
	}
}
