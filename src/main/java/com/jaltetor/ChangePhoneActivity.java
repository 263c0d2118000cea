/*
 * Lets the user replace the stored phone number with a new one, confirmed by an SMS code. A tap on
 * tv_getnumber reads the old number from the "message_save" preferences and checks that the new
 * one has 11 characters. It then starts a 60-second countdown on that view and posts a code
 * request. A tap on bt_finish posts the old number, the new number and the code, with the body
 * encrypted under the stored session token. changhandler1 decrypts the reply and acts on its
 * retCode, reading xinhao as onClick last left it.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends ParentActivity implements
		View.OnClickListener {

	private ProgressDialog myDialog;
	private Button but_comm_back;
	private TextView tv_getnumber;
	private Button bt_finish;
	private EditText et_xinhao;
	private EditText et_yanzhengma;
	private String laohao;
	/**
	 * Reassigned on every code or finish tap. changhandler1 saves whatever value it holds when the
	 * reply arrives.
	 */
	private String xinhao;
	private String yanzhengma;
	/**
	 * A new timer is created for each valid code request, so each request restarts the full 60
	 * seconds.
	 */
	private TimeCount time;
	private SharedPreferences sp;
	private String shenfen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		setviews();
	}

	/**
	 * 加载界面，初始化相应控件
	 */
	private void setviews() {
		but_comm_back = (Button) this.findViewById(R.id.but_comm_back);
		tv_getnumber = (TextView) this.findViewById(R.id.tv_getnumber);

		bt_finish = (Button) this.findViewById(R.id.bt_finish);
		et_xinhao = (EditText) this.findViewById(R.id.et_xinhao);
		et_yanzhengma = (EditText) this.findViewById(R.id.et_yanzhengma);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back: // 返回
			this.finish();
			break;
		case R.id.tv_getnumber: // 获取验证码
			// 60000 ms in 1000 ms steps. onTick shows the whole seconds left by integer division,
			// so 45300 ms shows "45".
			time = new TimeCount(60000, 1000);
			sp = getSharedPreferences("message_save", MODE_PRIVATE);
			laohao = sp.getString("phonenumber", "");
			xinhao = et_xinhao.getText().toString().trim();
			// Only the length is checked. A 10-character entry returns here, before the timer
			// starts and before any request is built.
			if (xinhao.length() != 11) {
				Toast.makeText(this, "手机号码格式不对,请重新输入", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				time.start();
			}
			// The code request sends both numbers as plain top-level fields. The finish request
			// instead nests them in an encrypted body with a device-id head.
			JSONObject messageMap1 = new JSONObject();
			try {
				messageMap1.put("_cn", "IFSP01");
				messageMap1.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
				messageMap1.put("_si", "TRA003010104");
				messageMap1.put("phoneNoOld", laohao);
				messageMap1.put("phoneNum", xinhao);
				messageMap1.put("Flag", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply to the code request is received but not inspected, so the countdown is the
			// only sign that the request went out.
			Handler handler1 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

				}
			};
			MyHttpPost myHttpPost = new MyHttpPost();
			myHttpPost
					.execute(
							"https://api.lender.example:9443/AppMngSys/app-service/CRB/getSmsCode",
							messageMap1, handler1);
			break;
		case R.id.bt_finish: // 提交
			sp = getSharedPreferences("message_save", MODE_PRIVATE);
			laohao = sp.getString("phonenumber", "");
			yanzhengma = et_yanzhengma.getText().toString().trim();
			xinhao = et_xinhao.getText().toString().trim();
			// The dialog is not cancelable, and only changhandler1 dismisses it.
			myDialog = ProgressDialog.show(this, null, "loading...", false);
			JSONObject whole = new JSONObject();
			try {
				whole.put("_cn", "IFSP01"); // 服务器渠道号
				whole.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
				whole.put("_si", "TRA003010104");
				String deviceId = MySharedPreferences
						.getValue(this, "deviceId");
				JSONObject head = new JSONObject();
				head.put("deviceId", deviceId);
				whole.put("head", head);
				JSONObject body = new JSONObject();
				body.put("phoneNoOld", laohao); // 旧手机号码
				body.put("phoneNum", xinhao); // 新手机号码
				body.put("smsCode", yanzhengma); // 短信验证码
				String sessionToken = MySharedPreferences.getValue(this,
						"sessionToken");
				// Only the body is encrypted, keyed by the session token; the channel fields and
				// the head stay readable. If anything in this block throws, the catch only prints
				// it, and the request is still posted with whatever fields were already set.
				whole.put("body",
						AESSecurity.encrypt(body.toString(), sessionToken));
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyHttpPost myHttpPost1 = new MyHttpPost();
			myHttpPost1
					.execute(
							"https://api.lender.example:9443/AppMngSys/app-service/CRB/phonenochanged",
							whole, changhandler1);
			break;
		default:
			break;
		}
	}

	/**
	 * An empty reply string is reported as a network timeout. Otherwise the "result" field is
	 * decrypted with the same session token, and rpsHead.retCode picks the outcome. "0" saves
	 * xinhao as phonenumber and shows a success dialog whose callback opens MoShiXuanZeActivity.
	 * "1" toasts retMsg. "2" shows a login-timeout dialog that leads to the same screen. Any other
	 * code, or a parse or decrypt failure, shows nothing beyond the dismissed progress dialog.
	 */
	Handler changhandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myDialog.dismiss();
			if ("".equals(msg.obj.toString()))
				Toast.makeText(ChangePhoneActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			else {
				try {
					String sessionToken = MySharedPreferences.getValue(
							ChangePhoneActivity.this, "sessionToken");
					JSONObject whole = new JSONObject(msg.obj.toString());
					String result = whole.getString("result"); // 获取result字段内容
					String jsonStr = AESSecurity.decrypt(result, sessionToken);
					JSONObject jo = new JSONObject(jsonStr);

					JSONObject head = jo.getJSONObject("rpsHead");
					String jieguo = head.getString("retCode");

					if (jieguo.equals("0")) { // 成功
						MySharedPreferences.setValue(ChangePhoneActivity.this,
								"phonenumber", xinhao);
						CustomDialog dialog = new CustomDialog(
								ChangePhoneActivity.this, "手机号码更换成功,请重新登录.",
								R.drawable.dialog_yes, 3000);
						dialog.setMiaoListener(new CustomDialog.MiaoListener() {

							@Override
							public void onDaoShi() {
								Intent intent = new Intent(
										ChangePhoneActivity.this,
										MoShiXuanZeActivity.class);
								startActivity(intent);

							}
						});
						dialog.show();
					} else if (jieguo.equals("1")) { // 失败
						String retMsg = head.getString("retMsg");
						Toast.makeText(ChangePhoneActivity.this, retMsg,
								Toast.LENGTH_SHORT).show();
					} else if (jieguo.equals("2")) { // 超时
						CustomDialog dialog = new CustomDialog(
								ChangePhoneActivity.this, "登录超时,请重新登录.",
								R.drawable.dialog_x, 3000);
						dialog.setMiaoListener(new CustomDialog.MiaoListener() {

							@Override
							public void onDaoShi() {
								Intent intent = new Intent(
										ChangePhoneActivity.this,
										MoShiXuanZeActivity.class);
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

	/**
	 * Drives the label on tv_getnumber. Each tick makes the view unclickable, and onFinish makes
	 * it clickable again, so a fresh code can only be requested after the countdown ends.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_getnumber.setClickable(false);
			tv_getnumber.setText(millisUntilFinished / 1000 + "");

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_getnumber.setText("重新获取");
			tv_getnumber.setClickable(true);
		}

	}
}
