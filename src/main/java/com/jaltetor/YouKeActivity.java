/*
 * Logs in with phone and password in three steps. reqkey checks the input, makes a new deviceId
 * and a 16-character ckey, sends ckey RSA-encrypted to getRandom, and shows the dialog.
 * reqkeyhandler joins ckey's first 8 characters with the returned random into sessionToken, saves
 * it and deviceId, and posts the AES-encrypted credentials to login. loginhandler decrypts the
 * reply with the saved token and stores the user fields on success. deviceId and ckey are fields
 * because the handlers run later and need the values of the current attempt.
 */
package com.jaltetor;

import java.util.UUID;

import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;
import cn.com.landania.mbank.security.RSASecurity;

import com.alsarex.util.CommConstant;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;

/**
 * 
 * <p>Description:[登录页面：手机号+密码，先交换密钥(getRandom)再登录]
 */
public class YouKeActivity extends Activity implements View.OnClickListener {
	/**
	 * Base path; each request appends its operation name, getRandom or login.
	 */
	private static final String URL = "https://api.example:9443/AppMngSys/app-service/CRB/";
	private EditText et_dengluzhanghao, et_mima;
	private ProgressDialog myDialog;
	private String deviceId, ckey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu_youke);
		et_dengluzhanghao = (EditText) findViewById(R.id.et_dengluzhanghao);
		et_mima = (EditText) findViewById(R.id.et_mima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_denglu:
			reqkey();
			break;
		case R.id.bt_zhuce:
			Intent i = new Intent(this, ZhuCeActivity.class);
			i.putExtra("fromwhere", "youke");
			startActivity(i);
			break;
		case R.id.bt_back:
			startActivity(new Intent(this, MoShiXuanZeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	private JSONObject message() throws Exception {
		JSONObject messageMap = new JSONObject();
		messageMap.put("_cn", "IFSP01");
		messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
		messageMap.put("_si", "TRA003010104");
		// Reads the deviceId field, so message() gives a useful head only after reqkey has set it
		// for this attempt.
		messageMap.put("head", new JSONObject().put("deviceId", deviceId));
		return messageMap;
	}

	// 第一步：校验输入并交换密钥
	private void reqkey() {
		String phone = et_dengluzhanghao.getText().toString().trim();
		String password = et_mima.getText().toString().trim();
		// The phone must be exactly 11 characters after trimming and the password 6 to 16; either
		// failure returns before any key or request is made.
		if (phone.length() != 11) {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(this, "密码长度应为6-16位", Toast.LENGTH_SHORT).show();
			return;
		}
		// A UUID without its dashes is 32 hex characters; ckey keeps the first 16 characters of
		// another one.
		deviceId = UUID.randomUUID().toString().replaceAll("-", "");
		ckey = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
		try {
			JSONObject messageMap = message();
			messageMap.put("body", RSASecurity.encrypt(new JSONObject().put("ckey", ckey).toString(),
					CommConstant.PUBLIC_Key));
			myDialog = ProgressDialog.show(this, null, "登录中...", false);
			new MyHttpPost(this).execute(URL + "getRandom", messageMap, reqkeyhandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 第二步：会话密钥 = ckey前8位 + 服务端随机数，保存后登录
	Handler reqkeyhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject reply = new JSONObject(msg.obj.toString()).getJSONObject("reply");
				// Any code other than 0000 is thrown into the catch below, which closes the dialog
				// and shows the timeout toast.
				if (!"0000".equals(reply.getJSONObject("returnCode").getString("code"))) {
					throw new Exception(reply.toString());
				}
				String random = new JSONObject(AESSecurity.decrypt(reply.getString("response"), ckey))
						.getString("random");
				// Example: ckey "a1b2c3d4e5f6a7b8" and random "R9" give "a1b2c3d4R9".
				String sessionToken = ckey.substring(0, 8) + random;
				MySharedPreferences.setValue(YouKeActivity.this, "sessionToken", sessionToken);
				MySharedPreferences.setValue(YouKeActivity.this, "deviceId", deviceId);
				JSONObject body = new JSONObject();
				// The fields are read again here, so what they hold when the key reply arrives is
				// what gets sent.
				body.put("phoneNum", et_dengluzhanghao.getText().toString().trim());
				body.put("password", et_mima.getText().toString().trim());
				JSONObject messageMap = message();
				messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
				new MyHttpPost().execute(URL + "login", messageMap, loginhandler);
			} catch (Exception e) {
				e.printStackTrace();
				// The dialog is dismissed here because loginhandler, which otherwise closes it,
				// won't run after a failure.
				myDialog.dismiss();
				Toast.makeText(YouKeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 第三步：登录结果，保存与注册后登录相同的用户信息
	Handler loginhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			myDialog.dismiss();
			try {
				// Read back from preferences, where reqkeyhandler saved it, to decrypt the login
				// result.
				String sessionToken = MySharedPreferences.getValue(YouKeActivity.this, "sessionToken");
				String result = new JSONObject(msg.obj.toString()).getString("result");
				JSONObject jsonObject = new JSONObject(AESSecurity.decrypt(result, sessionToken));
				String retCode = jsonObject.getJSONObject("rsqHead").getString("retCode");
				if ("0".equals(retCode)) {
					JSONObject rspBody = jsonObject.getJSONObject("rspBody");
					// Only retCode 0 saves these values and opens the main screen; 1 means an
					// unknown phone or a wrong password, and anything else gets the network toast.
					MySharedPreferences.setValue(YouKeActivity.this, "flag", "0");
					MySharedPreferences.setValue(YouKeActivity.this, "node", rspBody.getString("nodeCode"));
					MySharedPreferences.setValue(YouKeActivity.this, "applySerial", rspBody.getString("applySerial"));
					MySharedPreferences.setValue(YouKeActivity.this, "isRead", rspBody.getString("isRead"));
					MySharedPreferences.setValue(YouKeActivity.this, "phonenumber", rspBody.getString("phoneNum"));
					MySharedPreferences.setValue(YouKeActivity.this, "headPortraitUrl", rspBody.getString("userImage"));
					Toast.makeText(YouKeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(YouKeActivity.this, MainLLActivity.class));
					finish();
				} else if ("1".equals(retCode)) {
					Toast.makeText(YouKeActivity.this, "手机号未注册或密码错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(YouKeActivity.this, "网络异常,请检查网络！！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(YouKeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
