/*
 * Fetches the brand list from the server once on create, fills two parallel lists from the reply,
 * and shows the names with a letter side bar for jumping. A tap remembers the row in index and
 * starts the series screen for a result. Only a RESULT_OK reply with data comes back here, and it
 * is forwarded to this screen's caller with the chosen brand's SortModel added. init must run
 * before getData, because the reply handler refreshes the adapter created in init and dismisses
 * the dialog that getData creates.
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

import com.alsarex.adapter.ZiListBaseAdapter;
import com.alsarex.sortlistview.SideBar;
import com.alsarex.sortlistview.SortModel;
import com.alsarex.util.MyHttpPost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the car brands with a letter strip, then opens the series of the chosen brand. What the
 * series screen returns goes back to the caller together with the brand as "pinpai".
 */
public class PinpaiActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * Brand names in the same order as mSortList, so a position means the same brand in both; the
	 * adapter shows this list.
	 */
	List<String> xuanxiang = new ArrayList<String>();
	private List<SortModel> mSortList = new ArrayList<SortModel>();
	/**
	 * Row of the last tapped brand, -1 until a tap; onActivityResult reads it to pick the brand to
	 * return.
	 */
	int index = -1;
	private ZiListBaseAdapter baseAdapter;
	private ProgressDialog loadDialog;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinpai);
		init();
		getData();
	}

	private void init() {
		findViewById(R.id.ll_pinpai_huill).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 跳到该字母的第一个品牌
				for (int i = 0; i < mSortList.size(); i++) {
					// The scan runs from the top, so the first brand with letter s wins; if no
					// brand has it, the list stays where it is.
					if (s.equals(mSortList.get(i).getSortLetters())) {
						listView.setSelection(i);
						break;
					}
				}
			}
		});
		baseAdapter = new ZiListBaseAdapter(xuanxiang, this, index);
		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				index = arg2;
				baseAdapter.updateData(arg2);
				SortModel pinpai = mSortList.get(arg2);
				// The series, year and model screens insert at 1, 2 and 3, so the brand is [0].
				List<String> pinpaiList = new ArrayList<String>();
				pinpaiList.add(pinpai.getName());
				Intent intent = new Intent(PinpaiActivity.this, CheXiActivity.class);
				intent.putExtra("title", "选择车系");
				intent.putExtra("pinpai", pinpai.getName());
				intent.putExtra("makecode", pinpai.getId());
				intent.putExtra("pinpaiList", (Serializable) pinpaiList);
				startActivityForResult(intent, 1);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadDialog.dismiss();
			// An empty reply string is treated as a timeout and nothing is added.
			if ("".equals(msg.obj.toString()))
				Toast.makeText(PinpaiActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			else {
				try {
					JSONArray ja = new JSONObject(msg.obj.toString()).getJSONArray("jsonInfo");
					// Each element adds one SortModel and one name, keeping both lists aligned; a
					// JSONException stops the loop, but rows added before it stay and are still
					// shown.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json1 = ja.getJSONObject(i);
						mSortList.add(new SortModel(json1.getString("carBrandCode"),
								json1.getString("carBrandName"), json1.getString("letter")));
						xuanxiang.add(json1.getString("carBrandName"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				baseAdapter.notifyDataSetChanged();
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
				"https://api.lender.example:9443/AppMngSys/app-service/CRB/getCarBrand",
				messageMap, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pinpai_huill:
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
			intent.putExtras(data);
			// Set after putExtras, so this SortModel replaces any "pinpai" extra the series screen
			// returned; index is still the row tapped before the series screen opened.
			intent.putExtra("pinpai", mSortList.get(index));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
