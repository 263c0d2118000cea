/*
 * Splash screen that waits 2000 ms, then sends the first launch to ShowActivity and every later
 * launch to MoShiXuanZeActivity. The first run is remembered as "isUsed" in the "gars"
 * preferences.
 */
package com.jaltetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;

/**
 * 
 * <p>
 * Description:[程序主页入口（第一个起动页面）]
 * <p>
 * 
 */

public class MainActivity extends Activity {
	private Handler h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		h = new Handler();
		h.postDelayed(new Runnable() {
			private boolean flag;
			private String text;
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("gars", Context.MODE_PRIVATE);
				boolean isUsed = sp.getBoolean("isUsed", false);

				
				if (isUsed) {
					Intent i1 = new Intent(MainActivity.this, MoShiXuanZeActivity.class);
					startActivity(i1);
					finish();
				} else {
					Intent i2 = new Intent(MainActivity.this, ShowActivity.class);
					startActivity(i2);
					finish();
					// The flag is written after ShowActivity starts, so it is set even if that
					// screen is left at once. A splash closed before the delay never sets it,
					// because onDestroy removes the pending runnable.
					Editor et = sp.edit();
					et.putBoolean("isUsed", true);
					et.commit();
				}
				finish();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a splash left before the 2000 ms routes nowhere
		h.removeCallbacksAndMessages(null);
	}
}
