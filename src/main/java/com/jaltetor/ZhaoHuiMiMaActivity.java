/*
 * Resets a password through two flows driven by onClick. The code button posts getSmsCode with
 * Flag 2 and the phone in the plain request. The finish button validates all fields; then reqkey
 * exchanges a fresh ckey for a server random, and reqkeyhandler sends phone, code and new password
 * AES-encrypted with the session token to resetPassword. Both replies go through showReply, and a
 * successful reset closes the screen.
 */
package com.jaltetor;

import java.util.UUID;

import org.json.JSONObject;

import android.app.Activity;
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

/**
 * 
 * <p>Description:[找回密码：手机号+短信验证码+新密码，新密码和注册一样加密发送]
 */
public class ZhaoHuiMiMaActivity extends Activity implements View.OnClickListener {
	private static final String URL = "https://api.example:9443/AppMngSys/app-service/CRB/";
	private EditText et_phonenumber, et_number, et_password, et_password_again;
	/**
	 * Set per reset attempt in reqkey and reqkeyhandler; resetHandler needs sessionToken to
	 * decrypt the result, and unlike login, it is kept only in this field.
	 */
	private String deviceId, ckey, sessionToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_number = (EditText) findViewById(R.id.et_number);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
	}

	@Override
	public void onClick(View v) {
		// Both are read before the switch because the code and finish cases each check them.
		String phone = et_phonenumber.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_getnumber:
			if (phone.length() != 11) {
				Toast.makeText(this, "手机号码格式不对,请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				// message() here has no head, so the code request carries no deviceId; smsHandler
				// reads its reply without decryption.
				try {
					// Flag "2": 找回密码的验证码
					new MyHttpPost().execute(URL + "getSmsCode", message().put("Flag", "2").put("phoneNum", phone),
							smsHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.bt_finish:
			// The checks run in order and stop at the first failure: phone of 11 characters, code
			// not empty, password of 6 to 16, both passwords equal.
			if (phone.length() != 11) {
				Toast.makeText(this, "手机号码格式不对,请重新输入", Toast.LENGTH_SHORT).show();
			} else if (et_number.getText().toString().trim().equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 16) {
				Toast.makeText(this, "密码长度应为6-16位", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(et_password_again.getText().toString().trim())) {
				Toast.makeText(this, "两次密码输入不一致,请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				reqkey();
			}
			break;
		case R.id.bt_back:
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
		return messageMap;
	}

	// 先交换密钥(getRandom)，会话密钥 = ckey前8位 + 服务端随机数
	private void reqkey() {
		// A new deviceId and ckey each time, so a repeated tap starts a new key exchange.
		deviceId = UUID.randomUUID().toString().replaceAll("-", "");
		ckey = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
		try {
			JSONObject messageMap = message().put("head", new JSONObject().put("deviceId", deviceId));
			messageMap.put("body", RSASecurity.encrypt(new JSONObject().put("ckey", ckey).toString(),
					CommConstant.PUBLIC_Key));
			new MyHttpPost(this).execute(URL + "getRandom", messageMap, reqkeyhandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler reqkeyhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject reply = new JSONObject(msg.obj.toString()).getJSONObject("reply");
				// The response field is decrypted directly with ckey; if it is missing or fails to
				// parse, the catch shows the timeout toast.
				String random = new JSONObject(AESSecurity.decrypt(reply.getString("response"), ckey))
						.getString("random");
				// Example: ckey "a1b2c3d4e5f6a7b8" and random "R9" give "a1b2c3d4R9".
				sessionToken = ckey.substring(0, 8) + random;
				JSONObject body = new JSONObject();
				body.put("phoneNum", et_phonenumber.getText().toString().trim());
				body.put("smsCode", et_number.getText().toString().trim());
				body.put("password", et_password.getText().toString().trim());
				JSONObject messageMap = message().put("head", new JSONObject().put("deviceId", deviceId));
				messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
				new MyHttpPost().execute(URL + "resetPassword", messageMap, resetHandler);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ZhaoHuiMiMaActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				showReply(new JSONObject(msg.obj.toString()), "验证码已发送");
			} catch (Exception e) {
				Toast.makeText(ZhaoHuiMiMaActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String result = new JSONObject(msg.obj.toString()).getString("result");
				// Only a retCode of 0 closes the screen; any other shows the server's retMsg, and
				// the user can try again.
				if (showReply(new JSONObject(AESSecurity.decrypt(result, sessionToken)), "密码重置成功,请重新登录")) {
					finish();
				}
			} catch (Exception e) {
				Toast.makeText(ZhaoHuiMiMaActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// retCode "0" shows the success text; otherwise the server's retMsg
	private boolean showReply(JSONObject reply, String ok) throws Exception {
		// A reply without rspHead throws, and both callers turn that into the timeout toast; a
		// missing retMsg toasts empty text.
		JSONObject rspHead = reply.getJSONObject("rspHead");
		boolean success = "0".equals(rspHead.getString("retCode"));
		Toast.makeText(this, success ? ok : rspHead.optString("retMsg"), Toast.LENGTH_SHORT).show();
		return success;
	}
}
