/*
 * Single-choice picker that shows a titled list of code/value items and returns the tapped one
 * under "jieguo" with RESULT_OK. The items come from a "list" extra when the caller passes one,
 * and otherwise from a data-dictionary request keyed by dataTypeNo. In the request case the
 * handler rebuilds the shared list from rspBody.dataDicList. It also finds the row whose value
 * equals the "con" extra and hands that position to the adapter through updateData as the current
 * choice.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class ChoosesActivity extends ParentActivity implements View.OnClickListener {
	private ProgressDialog loadDialog;
	private ShuJuZiDianListBaseAdapter baseAdapter;
	/**
	 * Compared against each entry's value in the handler to find the row to mark as chosen.
	 */
	private String con; // 已选中的值
	private String dataTypeNo;
	List<ShuJuZiDian> xuanxiang = new ArrayList<ShuJuZiDian>();
	Intent intent = new Intent();
	/**
	 * -1 means no row is marked; it stays -1 when no value matches con or when the list comes from
	 * the extra.
	 */
	int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooses);
		init();

	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		con = bundle.getString("con");
		dataTypeNo = bundle.getString("dataTypeNo");
		TextView tv_chooses_title = (TextView) findViewById(R.id.tv_chooses_title);
		tv_chooses_title.setText(title);
		TextView tv_chooses_close = (TextView) findViewById(R.id.tv_chooses_close);
		LinearLayout ll_chooses_huill = (LinearLayout) findViewById(R.id.ll_chooses_huill);
		ListView tv_chooses_list = (ListView) findViewById(R.id.tv_chooses_list);
		tv_chooses_close.setOnClickListener(this);
		ll_chooses_huill.setOnClickListener(this);
		baseAdapter = new ShuJuZiDianListBaseAdapter(xuanxiang, this, index);
		tv_chooses_list.setAdapter(baseAdapter);

		tv_chooses_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						index = position;
						// The adapter is told the new choice before the result is built, and the
						// item is read back from the adapter at the same position.
						baseAdapter.updateData(index);
						ShuJuZiDian ziDian = (ShuJuZiDian)baseAdapter.getItem(position);
						intent.putExtra("jieguo", ziDian);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		// A caller-supplied list replaces the field and goes to the adapter with index still -1,
		// so no row is marked and no request is sent.
		if (bundle.get("list") != null) {
			xuanxiang = (List<ShuJuZiDian>) bundle.get("list");

			baseAdapter.updateData(index,xuanxiang);
		} else {
			getData();
		}
	}

	Handler handler = new Handler() { // 网络通信，失败或者成功返回JSON数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadDialog.dismiss(); // 消除得到数据
			// An empty reply stands for a timeout or no network; the list is left as it was.
			if ("".equals(msg.obj.toString())) { // 判断时间超时或者 没有有网络
				Toast.makeText(ChoosesActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					xuanxiang.clear();
					JSONObject rpsObj = new JSONObject(msg.obj.toString()); // 获取整个json
					JSONObject rspHeadObj = (JSONObject) rpsObj
							.get("rspHead"); // 获取头部
					JSONObject rspBodyObj = (JSONObject) rpsObj
							.get("rspBody"); // 获取body
					String retCode = rspHeadObj.getString("retCode");
					// On failure the method returns here, before updateData is reached.
					if ("1".equals(retCode)) { // 失败是1
						Toast.makeText(ChoosesActivity.this, "网络异常！",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						JSONArray rspArray = rspBodyObj
								.getJSONArray("dataDicList"); // 获取到需要获取的数组dataDicList
						for (int i = 0; i < rspArray.length(); i++) { // 存入集合
							JSONObject c = (JSONObject) rspArray.get(i);
							// The last match wins: if entries 1 and 4 both carry the chosen value,
							// index ends at 4. i matches the list position because the list was
							// just cleared and entries are added in order.
							if(con.equals(c.getString("value"))){
								index = i;
							}
							xuanxiang.add(new ShuJuZiDian(
									c.getString("code"), c
											.getString("value")));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the catch too, so whatever rows were parsed before an error are still
				// shown.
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
			// The first three fields are fixed; dataTypeNo selects which dictionary the server
			// returns.
			messageMap.put("dataTypeNo", dataTypeNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadDialog = ProgressDialog.show(this, null, "loading...", false);
		MyHttpPost httpPost = new MyHttpPost();
		String path = "https://api.lending.example:9443/AppMngSys/app-service/CRB/queryDataDic";
		httpPost.execute(path, messageMap, handler);
	}

	@Override
	public void onClick(View v) {
		// Both handled ids close the picker without setting a result.
		switch (v.getId()) {
		case R.id.tv_chooses_close:
			finish();
			break;
		case R.id.ll_chooses_huill:
			finish();
			break;
		default:
			break;
		}
	}
}
