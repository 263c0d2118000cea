package com.jaltetor;

import android.os.Bundle;

/**
 * 已出账单页。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class AllreadyBillActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allready_bill);
	}
}
