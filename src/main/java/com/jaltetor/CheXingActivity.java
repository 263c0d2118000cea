/*
 * Lists vehicle models for a make, series and year group, and returns the chosen model to its
 * caller. The extras supply makecode, carSeriesCode, the path list pinpaiList and text, whose
 * first four characters are sent as YEARGROUP. The handler turns each jsonInfo entry into a
 * CheXing whose label is prefixed with text. Tapping a row returns that CheXing as chengxing, with
 * the model name inserted into pinpaiList, and finishes.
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

import com.alsarex.adapter.ChexingListBaseAdapter;
import com.alsarex.sortlistview.CheXing;
import com.alsarex.util.MyHttpPost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXingActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * Shared with the adapter, so the handler clears and refills this list rather than replacing
	 * it.
	 */
	List<CheXing> xuanxiang = new ArrayList<CheXing>();
	int index = -1;
	private ChexingListBaseAdapter baseAdapter;
	private ProgressDialog loadDialog;
	private Bundle bundle;
	private String text;
	private List<String> pinpaiList;
	private String makecode;
	private String carSeriesCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the year screen's layout, so every id looked up in init must exist in that
		// layout.
		setContentView(R.layout.activity_nian_fen);
		init();
		getData();
	}

	private void init() {
		bundle = getIntent().getExtras();	
		pinpaiList = (List<String>)bundle.get("pinpaiList");
		String title = bundle.getString("title", "");
		bundle.getString("con", "");
		text = bundle.getString("text", "");
		makecode =bundle.getString("makecode");
		carSeriesCode=bundle.getString("carSeriesCode");
		System.out.println(makecode+"="+carSeriesCode);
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

		baseAdapter = new ChexingListBaseAdapter(xuanxiang, this);
		tv_chooses_list.setAdapter(baseAdapter);
		tv_chooses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				index = arg2;
				Intent intent = new Intent();
				intent.putExtra("chengxing", xuanxiang.get(index));
				// add(3, ...) needs pinpaiList to hold at least three entries, or it throws
				// IndexOutOfBoundsException. Unlike CheXiActivity, this edits the received list
				// itself rather than a copy.
				pinpaiList.add(3, xuanxiang.get(arg2).getChexing());
				intent.putExtra("pinpaiList", (Serializable)pinpaiList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadDialog.dismiss();
			if ("".equals(msg.obj.toString()))
				Toast.makeText(CheXingActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			else {
				try {
					xuanxiang.clear();
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONArray ja = (JSONArray) json.get("jsonInfo");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json1 = (JSONObject) ja.get(i);
						// Label example: text "T" and carInfo "C" give "T C". A missing
						// VEHICLEKEY, seatNum or newPrice throws, and the entries parsed before it
						// are kept.
						xuanxiang.add(new CheXing(json1.getString("VEHICLEKEY"),
								text + " " + json1.getString("carInfo"),
								json1.getString("seatNum"), json1
										.getString("newPrice")));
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
			messageMap.put("FAMILYCODE", carSeriesCode);
			// text needs at least four characters. A shorter value throws
			// StringIndexOutOfBoundsException, which this JSONException catch does not handle, so
			// onCreate stops before the request is sent.
			messageMap.put("YEARGROUP", text.substring(0, 4));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Not cancelable. Only the handler dismisses it, once the reply arrives.
		loadDialog = ProgressDialog.show(this, null, "loading...", false);
		MyHttpPost httpPost = new MyHttpPost();
		httpPost.execute(
				"https://api.lender.example:9443/AppMngSys/app-service/CRB/getCarList",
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
			// Returns the tapped model's label as cheliang, or text when no row has been chosen.
			if (index != -1) {
				intent.putExtra("cheliang", xuanxiang.get(index).getChexing());
			} else {
				intent.putExtra("cheliang", text);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
