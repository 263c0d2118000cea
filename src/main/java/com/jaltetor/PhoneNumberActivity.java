/*
 * Shows the saved phone number with its middle digits masked, and lets the user start a phone
 * change after re-entering the login password. The change button opens a password dialog.
 * Confirming it builds a request whose body is AES-encrypted with the stored session token and
 * posts it to a checkPassword endpoint. handler1 decrypts the reply with the same token and
 * branches on returnCode: "0" opens ChangePhoneActivity, "1" shows a failure toast, and "2" shows
 * a re-login dialog that leads to MoShiXuanZeActivity.
 */
package com.jaltetor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONObject;

public class PhoneNumberActivity extends ParentActivity implements View.OnClickListener{

	private Button but_comm_back,change;
	private SharedPreferences sp;
	private TextView tv_phone;
	private JSONObject messageMap,response;
	private String result="2";// 返回code为0：成功，1、不成功（密码错误），2：超时
	protected ProgressDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_number);
		setviews();
		setdata();
	}

	private void setdata() {
		sp=getSharedPreferences("message_save",MODE_PRIVATE);
		String phoneNumber=sp.getString("phonenumber", "");
		// Keeps the first three characters and everything from index 7 onward, so "13812345678"
		// shows as "138****5678". The stored number must have at least seven characters, because
		// the empty default makes substring throw.
		String numver=phoneNumber.substring(0, 3)+"****"+phoneNumber.substring(7, phoneNumber.length());
		tv_phone.setText(numver);
	}

	private void setviews() {
		but_comm_back=(Button)findViewById(R.id.but_comm_back);
		change=(Button)findViewById(R.id.change);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.change:
			createDialog();
			break;

		default:
			break;
		}
	}
	private void createDialog() {
		final EditText et = new EditText(this);
		// Masks the typed characters as a password.
		et.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("请输入登录密码").setIcon(android.R.drawable.ic_dialog_info)
				.setView(et)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String s=et.getText().toString().trim();
						
						// The progress dialog stays on screen until handler1 dismisses it when the
						// reply arrives.
						myDialog=ProgressDialog.show(PhoneNumberActivity.this, null, "loading...", false);
						// Rebuilt on every confirm, so each request starts from a fresh map.
						messageMap = new JSONObject();
						try {
							messageMap.put("_cn", "IFSP01");
							messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
							messageMap.put("_si", "TRA003010104");

							String deviceId = MySharedPreferences.getValue(PhoneNumberActivity.this, "deviceId");
							JSONObject head = new JSONObject();
							head.put("deviceId", deviceId);
							messageMap.put("head", head);

							// The phone number and the plain-text password travel only inside this
							// object, which is sent as one encrypted string keyed by the session
							// token.
							JSONObject body = new JSONObject();
							body.put("phoneNum",MySharedPreferences.getValue(PhoneNumberActivity.this, "phonenumber"));
							body.put("password", s);


							String sessionToken = MySharedPreferences.getValue(PhoneNumberActivity.this, "sessionToken");
							messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Created inside the click callback on the UI thread, so handleMessage may
						// touch views and show toasts.
						Handler handler1 = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if(myDialog !=null){
									myDialog.dismiss();
								}
								// An empty reply payload is treated as a network timeout.
								if("".equals(msg.obj.toString())){
									Toast.makeText(PhoneNumberActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
								} else {
									try {

										// The reply's "result" field is ciphertext under the same
										// session token. Its decrypted JSON carries returnCode.
										String sessionToken = MySharedPreferences.getValue(PhoneNumberActivity.this, "sessionToken");
										JSONObject obj = new JSONObject(msg.obj.toString());
										String result = obj.getString("result");
										String s = AESSecurity.decrypt(result, sessionToken);

										response = new JSONObject(s);

										// A code other than 0, 1 or 2 only leaves the progress
										// dialog dismissed.
										result =response.getString("returnCode");

										if (result.equals("0")) {
											Toast.makeText(PhoneNumberActivity.this, "密码验证成功", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent(PhoneNumberActivity.this,ChangePhoneActivity.class);
											startActivity(intent);
										} else if (result.equals("1")) {
											Toast.makeText(PhoneNumberActivity.this, "密码验证失败", Toast.LENGTH_SHORT).show();
										} else if (result.equals("2")) {
											CustomDialog dialog;
											dialog=new CustomDialog(PhoneNumberActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x, 3000);
											dialog.setMiaoListener(new CustomDialog.MiaoListener() {
												public void onDaoShi() {
													/**
													 * 延时指定时间后需要执行的代码
													 * */
													Intent intent = new Intent(PhoneNumberActivity.this,MoShiXuanZeActivity.class);
													startActivity(intent);
												}
											});
											dialog.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} };
							new MyHttpPost().execute("https://api.example:9443/AppMngSys/finance-service/CRB/checkPassword", messageMap,
									handler1);

						// Closes the password dialog right away while the request is still in
						// flight.
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the dialog without sending anything.
						dialog.dismiss();
					}
				}).create();  //创建AlertDialog对象
		alertDialog.show(); // 显示对话框

	}
}
