package com.jaltetor;

import android.os.Bundle;

/**
 * 还款查询页。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class BillActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
	}
}
