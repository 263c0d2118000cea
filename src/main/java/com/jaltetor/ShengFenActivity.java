/*
 * Loads the province list on create, marks the one that the caller's con text starts with, and on
 * a tap opens the city screen for a result with the province code and con. When the city screen
 * answers RESULT_OK with data, the tapped province and the returned city extra go to this screen's
 * caller and the screen closes. index is shared: the reply handler sets it to the matched province
 * and a tap overwrites it with the chosen row.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.adapter.ShuJuZiDianListBaseAdapter;
import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.util.MyHttpPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the provinces, then opens the cities of the chosen one. The caller gets the province as
 * "suozaidi" and the city as "chengshi".
 */
public class ShengFenActivity extends ParentActivity implements View.OnClickListener {
	List<ShuJuZiDian> xuanxiang = new ArrayList<ShuJuZiDian>();
	int index = -1;
	private ShuJuZiDianListBaseAdapter baseAdapter;
	private ProgressDialog loadDialog;
	/**
	 * Read once in init from the con extra; the reply handler compares it with each province name,
	 * and it is forwarded to the city screen unchanged.
	 */
	private String con; // 已选中的省市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheng_fen);
		init();
		getData();
	}

	private void init() {
		con = getIntent().getStringExtra("con");
		TextView tv_chooses_title = (TextView) findViewById(R.id.tv_chooses_title);
		tv_chooses_title.setText("选择省份");
		findViewById(R.id.tv_chooses_back).setOnClickListener(this);
		findViewById(R.id.ll_chooses_huill).setOnClickListener(this);
		ListView tv_chooses_list = (ListView) findViewById(R.id.tv_chooses_list);
		baseAdapter = new ShuJuZiDianListBaseAdapter(xuanxiang, this, index);
		tv_chooses_list.setAdapter(baseAdapter);
		tv_chooses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
				baseAdapter.updateData(index);
				Intent intent = new Intent(ShengFenActivity.this, ChengshiActivity.class);
				intent.putExtra("provinceCode", xuanxiang.get(position).getCode());
				intent.putExtra("con", con);
				startActivityForResult(intent, 1);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadDialog.dismiss();
			// An empty reply is taken as a timeout; the list stays empty and nothing is marked.
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(ShengFenActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONArray rspArray = new JSONObject(msg.obj.toString()).getJSONArray("jsonInfo");
					for (int i = 0; i < rspArray.length(); i++) {
						JSONObject c = rspArray.getJSONObject(i);
						// 标记已选中的省份
						if (con.startsWith(c.getString("provinceName"))) {
							// Prefix test, so con "AB-city" matches a province named "AB"; the
							// loop doesn't stop, so if several names match, the last one is kept.
							index = i;
						}
						xuanxiang.add(new ShuJuZiDian(c.getString("provinceCode"), c.getString("provinceName")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Hands the adapter the matched row, or -1 when no name matched, once all loaded
				// rows are in xuanxiang.
				baseAdapter.updateData(index);
			}
		}
	};

	private void getData() {
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadDialog = ProgressDialog.show(this, null, "loading...", false);
		new MyHttpPost().execute(
				"https://api.lending.example:9443/AppMngSys/app-service/CRB/getProvince",
				messageMap, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chooses_back:
		case R.id.ll_chooses_huill:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent();
			// index here is the row last tapped, since the city screen is only opened by a tap;
			// the city value is copied through as returned.
			intent.putExtra("suozaidi", xuanxiang.get(index));
			intent.putExtra("chengshi", data.getSerializableExtra("chengshi"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
