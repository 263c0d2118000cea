/*
 * Shared behaviour for the app's screens: a gesture-lock check on every resume, back-button
 * handling, and the network calls. tijiao and fasong send plain step requests whose replies go to
 * the private handler; on success it saves the returned stage and calls the overridable xiayiye.
 * chaxun sends encrypted queries, and subclasses read the replies through yingda and daikuan. The
 * phone number, device id and session token are read from preferences on every call, so they must
 * be stored before any request.
 */
package com.jaltetor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens. A FragmentActivity, because the apply and financing-plan screens
 * host support fragments; their pages submit their steps through tijiao.
 */
public class ParentActivity extends FragmentActivity {

	/**
	 * 按过Home或返回键(ishome="0")后回到应用：已登录(gesture/lanuched)且手势密码开启(state "0")时先解锁
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("gesture", MODE_PRIVATE);
		// All three checks must pass. A missing state defaults to "" and so never triggers the
		// unlock screen.
		if ("0".equals(MySharedPreferences.getValue(this, "ishome")) && sp.getBoolean("lanuched", false)
				&& "0".equals(sp.getString("state", ""))) {
			startActivity(new Intent(this, GestureLanuchActivity.class));
		}
	}

	/**
	 * 只有返回键的页面：返回键(but_comm_back)由布局的android:onClick进入这里
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.but_comm_back) {
			finish();
		}
	}

	/**
	 * 下一页：分步的页面(申请融资、融资方案)按阶段换到下一页
	 */
	public void xiayiye() {
	}

	/**
	 * 提交一步(申请融资的 applyLoanStep_1/_2，融资方案的 chooseLoanPlan、signContract)，成功后保存阶段并进入下一页
	 */
	public void tijiao(String name, JSONObject messageMap) {
		// Uses this activity's own handler, which moves on to the next step after a success.
		tijiao(name, messageMap, handler);
	}

	/**
	 * 向贷款服务发送一步的报文(加上报文头和手机号)，应答交给 h
	 */
	public void tijiao(String name, JSONObject messageMap, Handler h) {
		fasong("https://crb.lender.example:9443/AppMngSys/loan-service/CRB/" + name, messageMap, h);
	}

	/**
	 * 向 url 发送明文报文(加上报文头和手机号)，应答交给 h
	 */
	public void fasong(String url, JSONObject messageMap, Handler h) {
		try {
			// The header fields and phoneNum are written into the caller's own object, which the
			// caller sees changed afterwards.
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			messageMap.put("phoneNum", MySharedPreferences.getValue(this, "phonenumber"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new MyHttpPost().execute(url, messageMap, h);
	}

	/**
	 * 融资服务的加密查询(getloanmsg、getrepaymentInfo)：body 加上手机号，以会话密钥加密后发出，应答交给 h
	 */
	public void chaxun(String name, JSONObject body, Handler h) {
		// Unlike fasong, the header fields stay in plain text and only body is encrypted with the
		// session token. phoneNum is also added to the caller's body object.
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			messageMap.put("head", new JSONObject().put("deviceId", MySharedPreferences.getValue(this, "deviceId")));
			body.put("phoneNum", MySharedPreferences.getValue(this, "phonenumber"));
			messageMap.put("body", AESSecurity.encrypt(body.toString(), MySharedPreferences.getValue(this, "sessionToken")));
		} catch (Exception e) {
			// Any failure here, encryption included, is only printed, and the request is still
			// sent with whatever was built.
			e.printStackTrace();
		}
		new MyHttpPost().execute("https://api.example:9443/AppMngSys/finance-service/CRB/" + name, messageMap, h);
	}

	/**
	 * 加密查询的应答：retCode 为 "0" 时返回解密后的 rspBody；否则同融资信息页提示(网络异常、查询失败，
	 * 登录超时则稍后回到模式选择页重新登录)并返回 null
	 */
	public JSONObject yingda(Message msg) {
		// An empty reply object is treated as a timeout.
		if ("".equals(msg.obj.toString())) {
			Toast.makeText(this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			return null;
		}
		try {
			String result = new JSONObject(msg.obj.toString()).getString("result");
			// The reply's result field is decrypted with the same session token that chaxun used
			// to encrypt the request.
			JSONObject object = new JSONObject(AESSecurity.decrypt(result, MySharedPreferences.getValue(this, "sessionToken")));
			String retCode = object.getJSONObject("rspHead").getString("retCode");
			if ("0".equals(retCode)) {
				return object.getJSONObject("rspBody");
			} else if ("2".equals(retCode)) {
				// A 3-second dialog; when it ends, the user is sent to the mode choice to log in
				// again.
				CustomDialog dialog = new CustomDialog(this, "登录超时,请重新登录.", R.drawable.dialog_x, 3000);
				dialog.setMiaoListener(new CustomDialog.MiaoListener() {
					public void onDaoShi() {
						startActivity(new Intent(ParentActivity.this, MoShiXuanZeActivity.class));
					}
				});
				dialog.show();
			} else {
				Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every path except success ends here with the user already told, so callers treat null as
		// already reported.
		return null;
	}

	/**
	 * getloanmsg 应答中用户的融资(loanmsgList)，没有应答时为 null；没有融资时 tv_text 显示"暂时没有融资信息"
	 */
	public JSONArray daikuan(Message msg) throws JSONException {
		JSONObject rspBody = yingda(msg);
		// getJSONArray throws if rspBody has no loanmsgList, and the caller's catch deals with it.
		// A null array means yingda already reported the failure.
		JSONArray msglist = rspBody == null ? null : rspBody.getJSONArray("loanmsgList");
		if (msglist != null && msglist.length() == 0) {
			// Any screen that uses daikuan must have tv_text in its layout.
			TextView tv_text = (TextView) findViewById(R.id.tv_text);
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setText("暂时没有融资信息");
		}
		return msglist;
	}

	/**
	 * Reply handler for tijiao. Unlike yingda's replies, this reply is plain JSON and is not
	 * decrypted.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(ParentActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONObject rspHead = jsonObject.getJSONObject("rspHead");
				String retCode = rspHead.getString("retCode");
				if ("0".equals(retCode)) {
					// nodeCode is saved before xiayiye runs, so the overriding xiayiye reads the
					// new stage.
					MySharedPreferences.setValue(ParentActivity.this, "node", jsonObject.getJSONObject("rspBody").getString("nodeCode"));
					xiayiye();
				} else if ("2".equals(retCode)) {
					CustomDialog customDialog = new CustomDialog(ParentActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x, 2000);
					customDialog.setMiaoListener(new CustomDialog.MiaoListener() {
						@Override
						public void onDaoShi() {
							// A login timeout here leads to YouKeActivity, while a timeout on the
							// encrypted queries in yingda leads to MoShiXuanZeActivity.
							startActivity(new Intent(ParentActivity.this, YouKeActivity.class));
						}
					});
					customDialog.show();
				} else {
					// Any other code shows the server's retMsg as given.
					Toast.makeText(ParentActivity.this, rspHead.getString("retMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
