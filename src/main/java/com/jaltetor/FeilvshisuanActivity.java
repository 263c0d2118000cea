package com.jaltetor;

import android.os.Bundle;

/**
 * 费率计算页（首页"费率计算"打开）。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class FeilvshisuanActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feilvshisuan);
	}
}
