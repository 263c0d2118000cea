/*
 * Requests the user's message list on create with an empty body, and the handler shows it in
 * lv_msg. The handler answers an empty reply with a timeout toast, stops on a non-zero retCode,
 * and otherwise maps each message to title, time and content for msg_item.
 */
package com.jaltetor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alsarex.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信箱页：列出用户的消息(msg_item)，取回即为已读。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class TuiSongActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_song);
		fasong("https://api.carloan.example:9443/AppMngSys/loan-service/CRB/getMessageList", new JSONObject(), handler);
	}

	/**
	 * 消息列表：rspHead.retCode 为 "0" 时显示 rspBody.msgList，并存下 isRead 供首页信箱图标使用
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(TuiSongActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject result = new JSONObject(msg.obj.toString());
				// Any retCode other than "0" only shows a toast; the list and isRead keep whatever
				// they had.
				if (!"0".equals(result.getJSONObject("rspHead").getString("retCode"))) {
					Toast.makeText(TuiSongActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject rspBody = result.getJSONObject("rspBody");
				JSONArray msgList = rspBody.getJSONArray("msgList");
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				// Each map's keys match the from array below, so title, time and content land in
				// tv_title, tv_time and tv_content.
				for (int i = 0; i < msgList.length(); i++) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("title", msgList.getJSONObject(i).getString("title"));
					item.put("time", msgList.getJSONObject(i).getString("time"));
					item.put("content", msgList.getJSONObject(i).getString("content"));
					data.add(item);
				}
				((ListView) findViewById(R.id.lv_msg)).setAdapter(new SimpleAdapter(TuiSongActivity.this, data, R.layout.msg_item,
						new String[] { "title", "time", "content" }, new int[] { R.id.tv_title, R.id.tv_time, R.id.tv_content }));
				// tv_nomsg is shown only for an empty list and hidden otherwise.
				findViewById(R.id.tv_nomsg).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
				// Stored after the list is shown, so a reply without isRead still shows its
				// messages; the JSONException is only logged.
				MySharedPreferences.setValue(TuiSongActivity.this, "isRead", rspBody.getString("isRead"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
