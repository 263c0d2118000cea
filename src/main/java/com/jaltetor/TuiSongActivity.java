package com.jaltetor;

import android.os.Bundle;

/**
 * 信箱页。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class TuiSongActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_song);
	}
}
