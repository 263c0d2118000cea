package com.jaltetor;

import android.os.Bundle;
import android.view.View;

/**
 * 还款查询页。返回键由布局的android:onClick进入onClick。
 */
public class BillActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.but_comm_back) {
			finish();
		}
	}
}
