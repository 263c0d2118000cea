package cn.com.landania.mbank.fw.webview;

import android.app.Activity;
import android.os.Bundle;

import cn.com.landania.mbank.fw.LBS.OpenMap;
import cn.com.landania.mbank.fw.data.Destination;

/**
 * 应答页面jumpToMap发出的action(cn.com.landania.mbank.webview.jumptomapactivity): 用地图应用导航到页面给的经纬度
 */
public class JumpToMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Destination destination = new Destination();
		destination.setLatitude_gd(getIntent().getStringExtra("lat"));
		destination.setLongitude_gd(getIntent().getStringExtra("lng"));
		new OpenMap().openMap(this, destination);
	}

	/** Focus comes back to this see-through page once the map app or the notice is gone: leave it for the page below. */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			finish();
		}
	}
}
