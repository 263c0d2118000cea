/*
 * Fetches the user's financing records and lets them pick one from a spinner to see its details.
 * setdata posts the phone number, encrypted with the session token, to a getloanmsg endpoint.
 * handler1 decrypts the reply and reads rspHead.retCode and rspBody.loanmsgList. An empty list
 * shows a "no financing information" notice. Otherwise the hidden detail block is revealed. On
 * code "0", each loan becomes one spinner entry. Selecting an entry copies that loan's fields into
 * the text views, using the same list held by the listener. The two radio buttons switch to the
 * main or more screen and close this one.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongZiXinXiActivity extends ParentActivity implements
		View.OnClickListener {
	private RadioButton rb_shouye, rb_more;
	/**
	 * Spinner position of the selected loan, which matches its index in loanmsgList because
	 * entries are added in list order.
	 */
	private int index = 0;
	private ProgressDialog myDialog;
	private TextView name, idNo, rongzie, rongzifangan, qixian, meiyuehuankuan,tv_text;
	private LinearLayout hide;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rongzixinxi);
		setviews();
		setdata();
	}

	private void setdata() {
		sp=getSharedPreferences("message_save",MODE_PRIVATE);
		myDialog = ProgressDialog.show(this, null, "loading...", false);

		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
			messageMap.put("_si", "TRA003010104");

			String deviceId = MySharedPreferences.getValue(this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head", head);

			JSONObject body = new JSONObject();
			body.put("phoneNum", sp.getString("phonenumber", ""));

			String sessionToken = MySharedPreferences.getValue(this,	"sessionToken");
			messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new MyHttpPost().execute("https://api.example:9443/AppMngSys/finance-service/CRB/getloanmsg", messageMap, handler1);
	}

	/**
	 * Initialised at construction, so it exists before setdata posts the request that targets it.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(myDialog !=null){
				myDialog.dismiss();
			}
			// An empty reply payload is treated as a network timeout.
			if("".equals(msg.obj.toString())){
				Toast.makeText(RongZiXinXiActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			} else {
			try {

				String sessionToken = MySharedPreferences.getValue(RongZiXinXiActivity.this, "sessionToken");
				JSONObject obj = new JSONObject(msg.obj.toString());
				String result = obj.getString("result");
				String s = AESSecurity.decrypt(result, sessionToken);

				JSONObject object = new JSONObject(s);
				final JSONObject head= object.getJSONObject("rspHead");
				// optJSONObject gives null when rspBody is absent, which turns into an empty list.
				// If rspBody exists without loanmsgList, getJSONArray throws and the outer catch
				// prints it.
				JSONObject rspBody = object.optJSONObject("rspBody");
				final JSONArray msglist = rspBody == null ? new JSONArray() : rspBody.getJSONArray("loanmsgList");
				// An empty loanmsgList (or none, with no rspBody) shows this notice unless the session
				// expired (code 2), which takes the re-login path below.
				if (msglist.length() == 0 && !head.getString("retCode").equals("2")) {
					tv_text.setVisibility(View.VISIBLE);
					tv_text.setText("暂时没有融资信息");
				} else {
					// Shown for any retCode once the notice branch is skipped. With code "1" and a
					// non-empty list, the block appears alongside the failure toast.
					hide.setVisibility(View.VISIBLE);
					String jieguo;
					jieguo =head.getString("retCode");

					if (jieguo.equals("0")) {
						ArrayList<String> arraylist = new ArrayList<String>();

							for (int i = 0; i < msglist.length(); i++) {

								// Each entry is the upper-cased car number, two spaces, then the
								// brand code. For example, "ab123" and "K1" give "AB123  K1".
								arraylist.add((msglist.getJSONObject(i).getString("carno").toUpperCase())+"  "+(msglist.getJSONObject(i).getString("carBrandCode")));

							}

						// Copied into an array for the ArrayAdapter constructor. The order, and so
						// the position-to-index mapping, is preserved.
						String[] data = new String[arraylist.size()];
						for (int i = 0; i < data.length; i++) {
							data[i] = arraylist.get(i);
						}

						ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(RongZiXinXiActivity.this,R.layout.spinner_item,data);
						arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Looked up here rather than in setviews, so spinner stays null unless a
						// code-0 reply has arrived.
						spinner = (Spinner) findViewById(R.id.spinner);
						spinner.setAdapter(arrayadapter);
						// A Spinner also reports its initial selection, so the first loan's
						// details appear without a tap.
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// show the details of the selected loan
								index = position;
								try {
									// Every field is read before any view is set. A single missing
									// key throws JSONException here, and none of the six views
									// change.
									String name1 = msglist.getJSONObject(index).getString("name");
									String idCardNo = msglist.getJSONObject(index).getString("idCardNo");
									String amount_financed = msglist.getJSONObject(index)
											.getString("amount_financed");
									String financed_timeLimit = msglist.getJSONObject(
											index).getString("financed_timeLimit");
									String monthlyRepayment = msglist.getJSONObject(
											index).getString("monthlyRepayment");
									String rongzifangan1 = msglist.getJSONObject(
											index).getString("loanPlanCN");

									name.setText(name1);
									idNo.setText(idCardNo);
									rongzie.setText(amount_financed+"元");
									qixian.setText(financed_timeLimit+"个月");
									meiyuehuankuan.setText(monthlyRepayment+"元");
									rongzifangan.setText(rongzifangan1);

								} catch (JSONException e) {
									e.printStackTrace();
								}


							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					} else if (jieguo.equals("1")) {
						Toast.makeText(RongZiXinXiActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
					} else if (jieguo.equals("2")) {
						CustomDialog dialog;
						dialog=new CustomDialog(RongZiXinXiActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x, 3000);
						dialog.setMiaoListener(new CustomDialog.MiaoListener() {
							public void onDaoShi() {
								/**
								 * 延时指定时间后需要执行的代码
								 * */
								Intent intent = new Intent(RongZiXinXiActivity.this,MoShiXuanZeActivity.class);
								startActivity(intent);
							}
						});
						dialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		};
	};

	private Spinner spinner;

	private void setviews() {
		rb_shouye = (RadioButton) findViewById(R.id.rb_shouye);
		rb_more = (RadioButton) findViewById(R.id.rb_more);
		name = (TextView) findViewById(R.id.name);
		idNo = (TextView) findViewById(R.id.idNo);
		rongzie = (TextView) findViewById(R.id.rongzie);
		rongzifangan = (TextView) findViewById(R.id.rongzifangan);
		qixian = (TextView) findViewById(R.id.qixian);
		meiyuehuankuan = (TextView) findViewById(R.id.meiyuehuankuan);

		tv_text=(TextView)findViewById(R.id.tv_text);
		hide=(LinearLayout)findViewById(R.id.hide);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_shouye:
			// finish() removes this screen from the back stack after switching tabs.
			Intent i1 = new Intent(this, MainLLActivity.class);
			startActivity(i1);
			finish();
			break;
		case R.id.rb_more:
			Intent i2 = new Intent(this, MoreActivity.class);
			startActivity(i2);
			finish();
			break;
		default:
			break;
		}
	}
}
