package com.jaltetor;

import android.os.Bundle;

/**
 * 车辆信息页。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class CarImaformationsActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_imaformations);
	}
}
