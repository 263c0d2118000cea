/*
 * Asks for the user's financings with getloanmsg and shows the car of the first one. If the reply
 * fails or the list is empty, the details stay hidden; in the empty case daikuan shows the
 * no-financing text instead.
 */
package com.jaltetor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息页：用户融资(getloanmsg)的车辆：品牌车型、车牌号、购车价和融资期限。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class CarImaformationsActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_imaformations);
		chaxun("getloanmsg", new JSONObject(), handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				JSONArray msglist = daikuan(msg);
				if (msglist != null && msglist.length() > 0) {
					// Only the first financing is shown, even when there are several. The plate is
					// upper-cased, and price and term get their 元 and 个月 units.
					JSONObject car = msglist.getJSONObject(0);
					((TextView) findViewById(R.id.tv_pinpai)).setText(car.getString("carName"));
					((TextView) findViewById(R.id.tv_chepaihao)).setText(car.getString("carno").toUpperCase());
					((TextView) findViewById(R.id.tv_jiage)).setText(car.getString("purchasePrice") + "元");
					((TextView) findViewById(R.id.tv_rongziqixian)).setText(car.getString("financed_timeLimit") + "个月");
					// The block is shown only after all four fields are filled, so a missing field
					// throws before this line and the block stays hidden.
					findViewById(R.id.hide).setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
