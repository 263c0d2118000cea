package com.jaltetor;

import android.os.Bundle;
import android.view.View;

/**
 * 信箱页。返回键由布局的android:onClick进入onClick。
 */
public class TuiSongActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_song);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.but_comm_back) {
			finish();
		}
	}
}
