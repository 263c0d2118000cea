/*
 * Loads repayment details for one financing contract and shows them in four text fields. onCreate
 * binds the views before setdata posts the request, because the handler writes into tv1 to tv4.
 * The request body holds the phone number from the "message_save" preferences and the contract
 * number saved under "hetongbianhao", encrypted with the session token. The reply's
 * rspHead.retCode picks the outcome: "0" fills the fields, "1" shows a toast, and "2" shows a
 * re-login dialog. The early-settlement button hands the displayed remaining amount to
 * SettleInAdvanceActivity.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONObject;

public class RongZiMingXiActivity extends ParentActivity implements
		View.OnClickListener {
	private Button but_comm_back, button_tiqianjieqing;
	private TextView tv1, tv2, tv3,tv4;
	private SharedPreferences sp;
	/**
	 * Holds the retCode of the latest reply.
	 */
	protected String jieguo;
	private JSONObject jsonObject;
	protected JSONObject head;

	private JSONObject rspBody;
	private ProgressDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rongzimingxi);
		setviews();
		setdata();
	}

	private void setdata() {

		sp=getSharedPreferences("message_save",MODE_PRIVATE);

		// The dialog is dismissed by the handler whether the reply succeeds or fails.
		myDialog = ProgressDialog.show(this, null, "loading...", false);

		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");

			String deviceId = MySharedPreferences.getValue(this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head", head);

			JSONObject body = new JSONObject();
			body.put("phoneNum", sp.getString("phonenumber", ""));
			body.put("contractno", MySharedPreferences.getValue(this,"hetongbianhao"));

			String sessionToken = MySharedPreferences.getValue(this, "sessionToken");
			messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// handler is a field initialised when the activity is constructed, so it already exists
		// when onCreate runs this.
		new MyHttpPost().execute("https://api.example:9443/AppMngSys/finance-service/CRB/getrepaymentInfo", messageMap, handler);

	}

	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(myDialog !=null){
				myDialog.dismiss();
			}
			// An empty reply payload is treated as a network timeout.
			if("".equals(msg.obj.toString())){
				Toast.makeText(RongZiMingXiActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			} else {

			try {

				String sessionToken = MySharedPreferences.getValue(RongZiMingXiActivity.this, "sessionToken");
				JSONObject obj = new JSONObject(msg.obj.toString());
				String result = obj.getString("result");
				// The reply's "result" field is decrypted with the same session token used to
				// encrypt the request.
				String s = AESSecurity.decrypt(result, sessionToken);

				jsonObject = new JSONObject(s);

				// If rspHead is missing, getJSONObject throws and the catch below only prints the
				// trace.
				head=jsonObject.getJSONObject("rspHead");
				jieguo = "10";
				jieguo =head.getString("retCode");


				if (jieguo.equals("0")) {
					// rspBody is read only on success, so the other codes need no body.
					rspBody = jsonObject.getJSONObject("rspBody");
					tv1.setText(rspBody.getString("owemoney")+"元");

					tv2.setText(rspBody.getString("limitedDate"));

					tv3.setText(rspBody.getString("financingPeriod")+"个月");

					String allRemainderMoney = rspBody.getString("allRemainderMoney");
					// The "¥" prefix becomes part of tv4's text, so it is also part of what the
					// button below forwards.
					tv4.setText("¥"+allRemainderMoney);
				} else if (jieguo.equals("1")) {
					Toast.makeText(RongZiMingXiActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
				} else if (jieguo.equals("2")) {
					CustomDialog dialog;
					dialog=new CustomDialog(RongZiMingXiActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x, 3000);
					dialog.setMiaoListener(new CustomDialog.MiaoListener() {
						public void onDaoShi() {
							/**
							 * 延时指定时间后需要执行的代码
							 * */
							Intent intent = new Intent(RongZiMingXiActivity.this,MoShiXuanZeActivity.class);
							startActivity(intent);
						}
					});
					dialog.show();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void setviews() {
		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		button_tiqianjieqing = (Button) findViewById(R.id.button_tiqianjieqing);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4= (TextView) findViewById(R.id.tv4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.button_tiqianjieqing:
			Intent i = new Intent(this, SettleInAdvanceActivity.class);
			// Forwards the text exactly as displayed, for example "¥5000.00". Before a successful
			// reply, this is the layout's text.
			i.putExtra("allRemainderMoney", tv4.getText().toString());
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
