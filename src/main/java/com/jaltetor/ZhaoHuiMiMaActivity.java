package com.jaltetor;

import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alsarex.util.MyHttpPost;

/**
 * 
 * <p>Description:[找回密码：手机号+短信验证码+新密码]
 */
public class ZhaoHuiMiMaActivity extends Activity implements View.OnClickListener {
	private static final String URL = "https://api.example:9443/AppMngSys/app-service/CRB/";
	private EditText et_phonenumber, et_number, et_password, et_password_again;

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
		String phone = et_phonenumber.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_getnumber:
			if (phone.length() != 11) {
				Toast.makeText(this, "手机号码格式不对,请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				// Flag "2": 找回密码的验证码
				post("getSmsCode", phone, "Flag", "2", null, smsHandler);
			}
			break;
		case R.id.bt_finish:
			if (phone.length() != 11) {
				Toast.makeText(this, "手机号码格式不对,请重新输入", Toast.LENGTH_SHORT).show();
			} else if (et_number.getText().toString().trim().equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 16) {
				Toast.makeText(this, "密码长度应为6-16位", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(et_password_again.getText().toString().trim())) {
				Toast.makeText(this, "两次密码输入不一致,请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				post("resetPassword", phone, "smsCode", et_number.getText().toString().trim(), password, resetHandler);
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void post(String name, String phone, String key, String value, String password, Handler handler) {
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			messageMap.put("phoneNum", phone);
			messageMap.put(key, value);
			messageMap.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new MyHttpPost().execute(URL + name, messageMap, handler);
	}

	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showReply(msg, "验证码已发送");
		}
	};

	Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (showReply(msg, "密码重置成功,请重新登录")) {
				finish();
			}
		}
	};

	// retCode "0" shows the success text; otherwise the server's retMsg
	private boolean showReply(Message msg, String ok) {
		try {
			JSONObject rspHead = new JSONObject(msg.obj.toString()).getJSONObject("rspHead");
			boolean success = "0".equals(rspHead.getString("retCode"));
			Toast.makeText(this, success ? ok : rspHead.optString("retMsg"), Toast.LENGTH_SHORT).show();
			return success;
		} catch (Exception e) {
			Toast.makeText(this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
