/*
 * Only shows the allRemainderMoney extra from the starting intent in tv_12; the screen makes no
 * request or calculation of its own.
 */
package com.jaltetor;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 提前结清页：今天结清合同应还的金额，即融资明细页查到的剩余应还(allRemainderMoney)。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class SettleInAdvanceActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_in_advance);
		((TextView) findViewById(R.id.tv_12)).setText(getIntent().getStringExtra("allRemainderMoney"));
	}
}
