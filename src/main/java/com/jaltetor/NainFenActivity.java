/*
 * init reads the brand list, the label text, and the make and series codes from the extras, then
 * wires up the list. getData posts MAKECODE and FAMILYCODE to the car-years service, and handler
 * fills xuanxiang from jsonInfo. Tapping a year builds a fresh brand list with the year inserted
 * and opens CheXingActivity for a result. On RESULT_OK, onActivityResult passes the chosen model,
 * the returned brand list and the tapped year item back to this screen's caller, then finishes.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the model years of one series, then opens the models of the chosen year. The chosen model
 * goes back to the caller with the year as "nianfen".
 */
public class NainFenActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * Year options as code/name pairs. This same list object is handed to the adapter, so it is
	 * filled in place and then notified.
	 */
	List<ShuJuZiDian> xuanxiang = new ArrayList<ShuJuZiDian>();
	/**
	 * Position of the last tapped year. It is set before CheXingActivity starts, so
	 * onActivityResult finds the year at this index.
	 */
	int index = -1;
	private ShuJuZiDianListBaseAdapter baseAdapter;
	private ProgressDialog loadDialog;
	private List<String> pinpaiList;
	private String text;
	private String makecode;
	private String carSeriesCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nian_fen);
		init();
		getData();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		pinpaiList = (List<String>) bundle.get("pinpaiList");
		text = bundle.getString("text");
		makecode = bundle.getString("makecode");
		carSeriesCode = bundle.getString("carSeriesCode");
		TextView tv_chooses_title = (TextView) findViewById(R.id.tv_chooses_title);
		tv_chooses_title.setText(bundle.getString("title"));
		findViewById(R.id.tv_chooses_back).setOnClickListener(this);
		findViewById(R.id.tv_chooses_close).setVisibility(View.GONE);
		findViewById(R.id.ll_chooses_huill).setOnClickListener(this);
		ListView tv_chooses_list = (ListView) findViewById(R.id.tv_chooses_list);
		baseAdapter = new ShuJuZiDianListBaseAdapter(xuanxiang, this, index);
		tv_chooses_list.setAdapter(baseAdapter);
		tv_chooses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				index = arg2;
				baseAdapter.updateData(arg2);
				String nianfen = xuanxiang.get(arg2).getValue();
				// each tap inserts into the list this screen was given, not the one a previous tap changed
				pinpaiList = new ArrayList<String>((List<String>) getIntent().getSerializableExtra("pinpaiList"));
				// The year goes at position 2: a two-entry list [a, b] becomes [a, b, year], and
				// fewer than two entries throws IndexOutOfBoundsException.
				pinpaiList.add(2, nianfen);
				Intent intent = new Intent(NainFenActivity.this, CheXingActivity.class);
				intent.putExtra("pinpaiList", (Serializable) pinpaiList);
				intent.putExtra("title", "选择车型");
				// The models screen takes its YEARGROUP from the first 4 characters, so the year
				// leads the text.
				intent.putExtra("text", nianfen + " " + text);
				intent.putExtra("makecode", makecode);
				intent.putExtra("carSeriesCode", carSeriesCode);
				// onActivityResult does not check request code 1, since this is the only activity
				// started for a result here.
				startActivityForResult(intent, 1);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog from getData is dismissed on every reply, the timeout case
			// included.
			loadDialog.dismiss();
			if ("".equals(msg.obj.toString()))
				Toast.makeText(NainFenActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			else {
				try {
					// Years are added in reply order. If parsing fails partway, the years already
					// added stay, and the adapter is still notified.
					JSONArray ja = new JSONObject(msg.obj.toString()).getJSONArray("jsonInfo");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json1 = ja.getJSONObject(i);
						xuanxiang.add(new ShuJuZiDian(json1.getString("carYearsCode"),
								json1.getString("carYearsName")));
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
			messageMap.put("MAKECODE", makecode);
			messageMap.put("FAMILYCODE", carSeriesCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog cannot be cancelled, so it stays until the reply reaches handler.
		loadDialog = ProgressDialog.show(this, null, "loading...", false);
		new MyHttpPost().execute(
				"https://api.lender.example:9443/AppMngSys/app-service/CRB/getCarYears",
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
		// A cancelled return, or one without data, from the models screen leaves this screen open
		// for another choice.
		if (resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent();
			intent.putExtra("chengxing", data.getSerializableExtra("chengxing"));
			// The whole ShuJuZiDian item goes back under nianfen, not just its value.
			intent.putExtra("nianfen", xuanxiang.get(index));
			intent.putExtra("pinpaiList", data.getSerializableExtra("pinpaiList"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
