/*
 * Shows the first-launch introduction; a click routed to onClick from any view opens the
 * mode-choice screen and finishes this one, so back does not return to the introduction.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * <p>
 * Description:[首次启动的介绍页面]
 * <p>
 * 
 */

public class ShowActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MoShiXuanZeActivity.class));
		finish();
	}
}
