/*
 * Shows the user's personal details fetched from the server and handles taps that lead to changing
 * the phone number or the bank card. Each onStart calls setData, which encrypts the request body
 * with the stored session token, shows a progress dialog and posts the request through MyHttpPost
 * together with the handler. The handler dismisses the dialog, decrypts the reply's "result" field
 * with the same token and acts on rspHead.retCode. The bank card text that the handler fills in is
 * later read by onClick to decide whether a card change may start.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Description:[个人信息界面]
 * <p>
 * 
 */
public class GeRenXinXiActivity extends ParentActivity implements
		OnClickListener {

	private LinearLayout hide;
	private TextView tv_text;
	private RelativeLayout relativelayout_phone_number, rl_yinhangka;

	/**
	 * Set from rspBody only when retCode is "0"; otherwise they keep their previous values.
	 */
	private String userName, idCardNumber, bankCardNumber;

	private Button but_comm_back;
	private TextView tv_name, tv_shenfenzheng, phonenumber, yinhangka;
	private SharedPreferences sp;
	private ProgressDialog myDialog;
	/**
	 * rspHead of the latest reply that decrypted and parsed.
	 */
	protected JSONObject head;
	private String jieguo;
	/**
	 * Handles one reply per request. msg.obj must not be null, since toString is called on it
	 * before any check; an empty string means the request timed out or the network failed.
	 */
	Handler handler = new Handler() {
		private String phoneNo;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing first closes the dialog whatever happens next, including a parse failure
			// in the try block below.
			myDialog.dismiss();// 取消dialog
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(GeRenXinXiActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// This is the token setData used to encrypt the request, so the reply only
					// decrypts if the stored token did not change in between.
					String sessionToken = MySharedPreferences.getValue(
							GeRenXinXiActivity.this, "sessionToken");
					JSONObject source = new JSONObject(msg.obj.toString());
					String result = source.getString("result");
					JSONObject jsonObject = new JSONObject(AESSecurity.decrypt(
							result, sessionToken));
					head = jsonObject.getJSONObject("rspHead");
					jieguo = "10";
					jieguo = head.getString("retCode");
					// "0" reveals the hidden container and fills the four fields, "1" reports a
					// failed query, "2" reports a session timeout, and any other code leaves the
					// screen unchanged with no message.
					if (jieguo.equals("0")) {
						hide.setVisibility(View.VISIBLE);
						userName = jsonObject.getJSONObject("rspBody")
								.getString("name");
						idCardNumber = jsonObject.getJSONObject("rspBody")
								.getString("idCardNo");
						bankCardNumber = jsonObject.getJSONObject("rspBody")
								.getString("bankCardNo");
						yinhangka.setText(bankCardNumber);
						phoneNo = jsonObject.getJSONObject("rspBody")
								.getString("phoneNo");
						tv_name.setText(userName);
						tv_shenfenzheng.setText(idCardNumber);
						phonenumber.setText(phoneNo);
					} else if (jieguo.equals("1")) {
						Toast.makeText(GeRenXinXiActivity.this, "查询失败",
								Toast.LENGTH_SHORT).show();
					} else if (jieguo.equals("2")) {
						CustomDialog dialog = new CustomDialog(
								GeRenXinXiActivity.this, "登录超时,请重新登录.",
								R.drawable.dialog_x, 3000);
						// When the dialog's onDaoShi callback fires, the mode selection screen
						// opens so the user can log in again.
						dialog.setMiaoListener(new CustomDialog.MiaoListener() {
							@Override
							public void onDaoShi() {
								Intent intent = new Intent(
										GeRenXinXiActivity.this,
										MoShiXuanZeActivity.class);
								startActivity(intent);
							}
						});
						dialog.show();
					}
				} catch (Exception e) {
					// Any JSON or decryption failure ends here. The dialog is already gone, no
					// message is shown and the fields keep their old values.
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenxinxi);
		// Loading is left to onStart, so the details are fetched again each time the screen
		// becomes visible.
		setviews();
	}

	/**
	 * Must run after setviews, because the handler writes into the views looked up there.
	 */
	private void setData() {
		sp = getSharedPreferences("message_save", Context.MODE_PRIVATE);
		myDialog = ProgressDialog.show(GeRenXinXiActivity.this, null, "loading...",
				false);
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap
					.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			String deviceId = MySharedPreferences.getValue(
					GeRenXinXiActivity.this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head", head);
			JSONObject body = new JSONObject();
			// The phone number comes from the "message_save" preferences, with an empty string if
			// none is stored. Only the body is encrypted; the head carrying deviceId is sent as
			// plain JSON.
			body.put("phoneNum", sp.getString("phonenumber", ""));
			String sessionToken = MySharedPreferences.getValue(
					GeRenXinXiActivity.this, "sessionToken");
			messageMap.put("body",
					AESSecurity.encrypt(body.toString(), sessionToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new MyHttpPost().execute(
				"https://app.example:9443/AppMngSys/app-service/CRB/getpersonalmsg", messageMap,
				handler);
	}

	// 控件初始化
	private void setviews() {
		but_comm_back = (Button) findViewById(R.id.but_comm_back);

		relativelayout_phone_number = (RelativeLayout) findViewById(R.id.relativelayout_phone_number);

		// -----银行储蓄卡----
		rl_yinhangka = (RelativeLayout) findViewById(R.id.rl_yinhangka);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_shenfenzheng = (TextView) findViewById(R.id.tv_shenfenzheng);
		phonenumber = (TextView) findViewById(R.id.phonenumber);
		yinhangka = (TextView) findViewById(R.id.yinhangka);
		tv_text = (TextView) findViewById(R.id.tv_text);
		hide = (LinearLayout) findViewById(R.id.hide);	}

	@Override
	protected void onStart() {
		super.onStart();
		setData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.relativelayout_phone_number:
			// 进入手机号码修改
			Intent i1 = new Intent(this, PhoneNumberActivity.class);
			startActivity(i1);
			break;
		case R.id.rl_yinhangka:
			// 更换银行储蓄卡
			if (MySharedPreferences.getValue(this, "node").equals("N0007")) {
				if (!yinhangka.getText().toString().trim().equals("")) {
					Intent i = new Intent(this, ChangeBankCard.class);
					startActivity(i);
				} else {
					Toast.makeText(this, "暂无此银行卡信息", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!yinhangka.getText().toString().trim().equals("")) {
					Toast.makeText(this, "当前状态无法更换银行卡",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "暂无此银行卡信息", Toast.LENGTH_SHORT).show();
				}
			}
		default:
			break;
		}
	}
}
