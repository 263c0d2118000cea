package com.jaltetor;

import android.os.Bundle;

/**
 * 提前结清页。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class SettleInAdvanceActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_in_advance);
	}
}
