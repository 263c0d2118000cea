/*
 * Shows the car series for the brand given by makecode, fetched from the server, and sends the
 * chosen series on to NainFenActivity for year selection. The incoming extras supply the title,
 * the brand name pinpai, the path list pinpaiList and makecode. The handler fills two parallel
 * lists: mSortList with series objects and xuanxiang with display labels, matched by index. An OK
 * result from the year screen is forwarded, with the chosen series, to this screen's own caller
 * before it closes.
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

import com.alsarex.adapter.ZiListBaseAdapter;
import com.alsarex.sortlistview.CheXi;
import com.alsarex.util.MyHttpPost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXiActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * The adapter holds this same list object, which is why the handler clears and refills it in
	 * place instead of replacing it.
	 */
	List<String> xuanxiang = new ArrayList<String>();
	private List<CheXi> mSortList;
	/**
	 * -1 means no row chosen. A row tap sets it, and onActivityResult later uses it to pick the
	 * series from mSortList.
	 */
	int index = -1;
	private ProgressDialog loadDialog;
	private Bundle bundle;
	private List<String> pinpaiList;
	private String pinpai;
	private ZiListBaseAdapter baseAdapter;
	private String makecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_che_xi);
		init();
		getData();
	}

	private void init() {
		bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		pinpaiList = (List<String>)bundle.get("pinpaiList");
		pinpai = bundle.getString("pinpai");
		String con = bundle.getString("con", "");
		makecode = bundle.getString("makecode");
		// xuanxiang is still empty at this point, so indexOf always returns -1 and the adapter
		// starts with no marked row.
		index = xuanxiang.indexOf(con);

		TextView tv_chooses_title = (TextView) findViewById(R.id.tv_chooses_title);
		TextView tv_chooses_back = (TextView) findViewById(R.id.tv_chooses_back);
		tv_chooses_title.setText(title);
		tv_chooses_back.setOnClickListener(this);
		TextView tv_chooses_close = (TextView) findViewById(R.id.tv_chooses_close);
		tv_chooses_close.setVisibility(View.GONE);
		LinearLayout ll_chooses_huill = (LinearLayout) findViewById(R.id.ll_chooses_huill);
		ListView tv_chooses_list = (ListView) findViewById(R.id.tv_chooses_list);
		tv_chooses_close.setOnClickListener(this);
		ll_chooses_huill.setOnClickListener(this);
		baseAdapter = new ZiListBaseAdapter(xuanxiang, this, index);
		tv_chooses_list.setAdapter(baseAdapter);
		tv_chooses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				index = arg2;
				Intent intent = new Intent(CheXiActivity.this, NainFenActivity.class);
				baseAdapter.updateData(arg2);
				// Inserts the chosen series at position 1 of the list this screen was given, so
				// pinpaiList needs at least one entry. Each tap starts again from the given list, so
				// tapping a second row after coming back replaces the first one.
				if (mSortList.get(arg2) != null) {
					pinpaiList = new ArrayList<String>((List<String>) bundle.get("pinpaiList"));
					pinpaiList.add(1, xuanxiang.get(arg2));
					intent.putExtra("pinpaiList", (Serializable)pinpaiList);
					intent.putExtra("title", "选择年份");
					intent.putExtra("text", xuanxiang.get(arg2));
					intent.putExtra("carSeriesCode", mSortList.get(arg2).getCarSeriesCode());
					intent.putExtra("makecode",makecode);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadDialog.dismiss();
			if ("".equals(msg.obj.toString()))
				Toast.makeText(CheXiActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			else {
				// A new mSortList is built for each non-empty reply. If parsing fails partway, the
				// entries added so far stay in both lists, and the adapter is still refreshed.
				mSortList = new ArrayList<CheXi>();
				try {
					xuanxiang.clear();
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONArray ja = (JSONArray) json.get("jsonInfo");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json1 = (JSONObject) ja.get(i);
						mSortList.add(new CheXi(json1
								.getString("carChineseName"), "", json1
								.getString("carSeriesCode")));
						// Label example: pinpai "A" and carChineseName "B" give "A B". A null
						// pinpai becomes "null" through String.valueOf.
						xuanxiang.add(String.valueOf(pinpai) + " " 
								+ json1.getString("carChineseName"));
					}
				} catch (Exception e) {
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
			messageMap.put("MAKECODE", makecode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Not cancelable. Only the handler dismisses it, on both the empty and non-empty reply
		// paths.
		loadDialog = ProgressDialog.show(this, null, "loading...", false);
		MyHttpPost httpPost = new MyHttpPost();
		httpPost.execute(
				"https://api.lender.example:9443/AppMngSys/app-service/CRB/getCarSeries",
				messageMap, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_chooses_back:
		case R.id.ll_chooses_huill:
			finish();
			break;
		case R.id.tv_chooses_close:
			Intent intent = new Intent();
			// Returns the highlighted label as cheliang, or the plain brand name when no row was
			// tapped.
			if (index != -1) {
				intent.putExtra("cheliang", xuanxiang.get(index));
			} else {
				intent.putExtra("cheliang", pinpai);
			}
			setResult(RESULT_OK, intent);
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * Only an OK result closes this screen, and a cancelled year screen leaves it open. nianfen
	 * decides whether chengxing, nianfen and the series are passed up. A returned pinpaiList wins
	 * over the local one, which holds the series inserted by the last tap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		if (resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			if (b.get("nianfen") != null) {
				intent.putExtra("chengxing",(Serializable) b.get("chengxing"));
				intent.putExtra("nianfen", (Serializable)b.get("nianfen"));
				// index still holds the row that launched the year screen, so this is the matching
				// series from the parallel list.
				intent.putExtra("chexi", mSortList.get(index));
			}
			if (b.get("pinpaiList") != null) {
				intent.putExtra("pinpaiList", (Serializable)b.get("pinpaiList"));
			}else{
				intent.putExtra("pinpaiList", (Serializable)pinpaiList);
			}

			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
