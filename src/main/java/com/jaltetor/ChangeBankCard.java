/*
 * Lets the user bind a new bank card. The card number is typed twice, and a TextWatcher on each
 * field regroups the digits in fours. Once both entries match and are long enough, the bank name
 * is looked up and shown. The branch region comes from ShengFenActivity and the card photo from
 * the camera or gallery; the user must also accept the authorization. The next button then checks
 * every field, uploads the photo in MyFileTask2, and only after that upload succeeds sends the
 * encrypted bind request, whose reply handler1 turns into success, failure or re-login.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.util.FormFile;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.util.NetUtils;
import com.alsarex.util.SocketHttpRequester;
import com.alsarex.util.TakePictureUtil;
import com.alsarex.view.CustomDialog;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for the bank-card change flow; one onClick switch routes every button, image and overlay
 * tap registered in init.
 */
public class ChangeBankCard extends ParentActivity implements
		View.OnClickListener {
	

	// 城市
	private ShuJuZiDian chengshi;
	// 区域
	private ShuJuZiDian suozaidi;
	private RelativeLayout parent;
	private Button but_comm_back;
	/**
	 * Chooser overlay. Tapping either card image shows it; tapping the overlay or any of its three
	 * buttons hides it.
	 */
	private FrameLayout ll_bankcard_xuanze;
	/**
	 * Set by TakePictureUtil.startCamera and read back under request code 1 in onActivityResult.
	 */
	private File tempFile;
	private ImageView iv_bankcar_xj;
	private ImageView iv_bankcar_zm;
	/**
	 * Path of the chosen card picture. It stays empty until a camera or gallery result arrives,
	 * and the next step refuses to continue while it is empty.
	 */
	private String bankpath = "";
	private ProgressDialog loadDialog;
	private EditText et_backcard_idcard1;
	private EditText et_backcard_idcard2;
	private TextView tv_bankcard_shengshi;
	private EditText et_backcard_idcardName;
	private LayoutInflater inflater1;
	/**
	 * Shown in uploadtupian and kept up across both the file upload and the bind request. It is
	 * dismissed only in onPostExecute on failure or in handler1.
	 */
	private ProgressDialog myDialog;

	/**
	 * Holds "*" plus the looked-up bank name, or "" when none is known. The next step also treats
	 * its length as a check that the card is valid.
	 */
	private TextView tv_backcard_showidcard;
	/**
	 * Tapping it flips isAgree between 1 (not agreed, the start value) and 0, and swaps the check
	 * drawable to match.
	 */
	private Button iv_bankcar_tongyi;
	// 0 表示已同意电子授权书
	private int isAgree = 1;

	private View view;

	private FinancingPlanActivity financingPlanActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bankcard);
		init();
	}

	/**
	 * Binds views and listeners. Both card fields get their own myWatcher, because the watcher
	 * formats whichever field it was built with.
	 */
	private void init() {

		parent = (RelativeLayout) findViewById(R.id.parent);

		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		but_comm_back.setOnClickListener(this);
		Button but_backcard_next = (Button) findViewById(R.id.but_backcard_next);

		// 删除修改绑定银行卡
		ImageView iv_backcard_xx1 = (ImageView) findViewById(R.id.iv_backcard_xx1);
		ImageView iv_backcard_xx2 = (ImageView) findViewById(R.id.iv_backcard_xx2);
		
		// 图片上传物理卡
		iv_bankcar_zm = (ImageView) findViewById(R.id.iv_bankcar_zm);
		iv_bankcar_xj = (ImageView) findViewById(R.id.iv_bankcar_xj);
		iv_bankcar_zm.setOnClickListener(this);
		iv_bankcar_xj.setOnClickListener(this);

		but_backcard_next.setOnClickListener(this);
		iv_backcard_xx1.setOnClickListener(this);
		iv_backcard_xx2.setOnClickListener(this);
		et_backcard_idcard1 = (EditText) findViewById(R.id.et_backcard_idcard1);
		et_backcard_idcard1.addTextChangedListener(new myWatcher(
				et_backcard_idcard1));
		et_backcard_idcard2 = (EditText) findViewById(R.id.et_backcard_idcard2);
		et_backcard_idcard2.addTextChangedListener(new myWatcher(
				et_backcard_idcard2));
		ll_bankcard_xuanze = (FrameLayout) findViewById(R.id.ll_bankcard_xuanze);
		ll_bankcard_xuanze.setOnClickListener(this);
		// 省份
		FrameLayout fl_bankcard_shengshi = (FrameLayout) findViewById(R.id.fl_bankcard_shengshi);
		tv_bankcard_shengshi = (TextView) findViewById(R.id.tv_bankcard_shengshi);
		fl_bankcard_shengshi.setOnClickListener(this);
		// 支行
		et_backcard_idcardName = (EditText) findViewById(R.id.et_backcard_idcardName);

		Button but_upload_paizhao = (Button) findViewById(R.id.but_upload_paizhao);
		Button but_upload_xiangce = (Button) findViewById(R.id.but_upload_xiangce);
		Button but_upload_quxiao = (Button) findViewById(R.id.but_upload_quxiao);
		but_upload_paizhao.setOnClickListener(this);
		but_upload_xiangce.setOnClickListener(this);
		but_upload_quxiao.setOnClickListener(this);

		tv_backcard_showidcard = (TextView) findViewById(R.id.tv_backcard_showidcard);

		TextView tv_backcard_shouquan=(TextView) findViewById(R.id.tv_backcard_shouquan);
		iv_bankcar_tongyi = (Button) findViewById(R.id.iv_bankcar_tongyi);
		tv_backcard_shouquan.setOnClickListener(this);
		iv_bankcar_tongyi.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.but_comm_back:
			finish();
			break;
		// 删除修改绑定银行卡
		case R.id.iv_backcard_xx1:
			et_backcard_idcard1.setText("");
			break;

		// 删除修改绑定银行卡
		case R.id.iv_backcard_xx2:
			et_backcard_idcard2.setText("");
			break;
		case R.id.fl_bankcard_shengshi:
			// Opens the region picker; its result comes back under request code 3.
			Intent intent2 = new Intent(this, ShengFenActivity.class);
			intent2.putExtra("con", "");
			this.startActivityForResult(intent2, 3);
			break;

		// 上传银行卡
		case R.id.iv_bankcar_zm:
		case R.id.iv_bankcar_xj:
			// 关闭软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard first so it does not cover the chooser overlay.
			imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
			// 打开选择框
			ll_bankcard_xuanze.setVisibility(View.VISIBLE);
			break;
		// 电子授权
		case R.id.tv_backcard_shouquan:
			Intent intent = new Intent(this, DianActivity.class);
			intent.putExtra("from", "https://bank-service.example:9443/image/dzsqs.html");
			startActivity(intent);
			break;

			// 同意电子授权书
		case R.id.iv_bankcar_tongyi:

			// setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds
			// variant, draws nothing for a drawable without bounds.
			if (isAgree == 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.fb_fk_m);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				iv_bankcar_tongyi.setCompoundDrawables(drawable, null, null,
						null);
				isAgree = 1;
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.fb_fk);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				iv_bankcar_tongyi.setCompoundDrawables(drawable, null, null,
						null);
				isAgree = 0;
			}

			break;

		// 下一步的事件
		case R.id.but_backcard_next:
			// Checks run in a fixed order and stop at the first failure: card, confirmation,
			// match, region, branch name, picture, authorization, then the bank name. Only when
			// all pass does the upload start.
			if ("".equals(et_backcard_idcard1.getText().toString().trim())) {
				Toast.makeText(this, "请输入银行卡！", Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(et_backcard_idcard2.getText().toString().trim())) {
					Toast.makeText(this, "请输入确认银行卡！", Toast.LENGTH_SHORT).show();
				} else if (!et_backcard_idcard1.getText().toString().trim()
						.equals(et_backcard_idcard2.getText().toString().trim())) {
					Toast.makeText(this, "您输入的两次银行卡号不一致！", Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(tv_bankcard_shengshi.getText().toString()
							.trim())) {
						Toast.makeText(this, "请选择开户行所在省市！", Toast.LENGTH_SHORT).show();
					} else {
						if ("".equals(et_backcard_idcardName.getText()
								.toString().trim())) {
							Toast.makeText(this, "请输入支行名称！", Toast.LENGTH_SHORT).show();
						} else {
							if ("".equals(bankpath.trim())) {
								Toast.makeText(this, "请上传银行卡图片！", Toast.LENGTH_SHORT).show();
							} else {
								//有没有同意电子授权书
								if(isAgree!=0){
									Toast.makeText(this, "请同意电子授权书！", Toast.LENGTH_SHORT).show();
								}else{
									// A found bank name is shown as "*name", at least 2
									// characters. Shorter text means no lookup has succeeded for
									// the current number.
									if (tv_backcard_showidcard.getText()
											.length() < 2) {
										//银行卡不合法
										Toast.makeText(this, "银行卡不合法,请重新填写！", Toast.LENGTH_SHORT)
												.show();
									} else {
										//上传图片
										uploadtupian();
									}
								}
								

							}
						}
					}
				}
			}
			break;
		case R.id.ll_bankcard_xuanze:

			ll_bankcard_xuanze.setVisibility(View.GONE);
			break;
		case R.id.but_upload_paizhao:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			// Keeps the target file so onActivityResult can read the photo back under request code
			// 1.
			tempFile = TakePictureUtil.startCamera(this);
			break;
		case R.id.but_upload_xiangce:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			TakePictureUtil.selectPictrue(this);
			break;
		case R.id.but_upload_quxiao:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1 (camera) and 2 (gallery) both load the picture into bankpath and show it, hiding
		// the camera hint image.
		switch (requestCode) {
		case 1:
			HashMap<String, Object> hm = TakePictureUtil
					.onStartCammeraResult(this, tempFile, 136, 84);
			// 图片上传
			if (hm != null) {
				iv_bankcar_xj.setVisibility(View.GONE);
				bankpath = hm.get("path").toString();
				ImageLoader.getInstance().displayImage(
						"file://" + hm.get("path").toString(), iv_bankcar_zm);

			}
			break;

		case 2:
			if (data != null) {
				HashMap<String, Object> ham = TakePictureUtil
						.onStartPicDepotResult(this, data, 350, 350);
				if (ham == null) {
					break;// 没有取到图片
				}
				bankpath = ham.get("path").toString();
				iv_bankcar_xj.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						"file://" + ham.get("path").toString(), iv_bankcar_zm);

			}

			break;

		default:
			break;
		}

		// Code 3 is the region picker. Either extra may be absent; with both present the text is
		// "region city".
		switch (requestCode) {
		case 3:
			if (data == null) {
				break;
			}
			Bundle bundle = data.getExtras();
			String str = "";
			if (bundle.get("suozaidi") != null) {
				suozaidi = (ShuJuZiDian) bundle.get("suozaidi");
				str = suozaidi.getValue();
			}
			if (bundle.get("chengshi") != null) {
				chengshi = (ShuJuZiDian) bundle.get("chengshi");
				str = str + " " + chengshi.getValue();
			}
			tv_bankcard_shengshi.setText(str);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 查询银行名称的handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(ChangeBankCard.this, "网络异常,获取银行卡失败.", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					String sessionToken = MySharedPreferences.getValue(
							ChangeBankCard.this, "sessionToken");
					JSONObject reply = new JSONObject(msg.obj.toString());
					String result = reply.getString("result");
					JSONObject decrypted = new JSONObject(AESSecurity.decrypt(
							result, sessionToken));
					JSONObject rpsHead = decrypted.getJSONObject("rpsHead");

					// returnCode "1" means lookup failure and "2" an expired session; anything
					// else is read as success with a bankName in rpsBody.
					if ("1".equals(rpsHead.getString("returnCode"))) {
						Toast.makeText(ChangeBankCard.this,
								"获取银行卡失败,请检查网咯！", Toast.LENGTH_LONG).show();
					} else if ("2".equals(rpsHead.getString("returnCode"))) {
						// The expired-session dialog sends the user to YouKeActivity from its
						// onDaoShi callback.
						final CustomDialog dialog = new CustomDialog(
								ChangeBankCard.this, "登录超时,请重新登录.",
								R.drawable.dialog_x, 2000);
						dialog.setMiaoListener(new CustomDialog.MiaoListener() {

							@Override
							public void onDaoShi() {

								Intent intent = new Intent(
										ChangeBankCard.this,
										YouKeActivity.class);
								startActivity(intent);

							}
						});
						dialog.show();

					} else {
						JSONObject rpsBody = decrypted.getJSONObject("rpsBody");
						String bankName = rpsBody.getString("bankName");
						// An empty bank name leaves the label as it was, so the next step still
						// rejects the card.
						if (!"".equals(bankName)) {
							tv_backcard_showidcard.setText("*" + bankName);
							tv_backcard_showidcard.setVisibility(View.VISIBLE);
						}

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	// 银行卡绑定的handler
	Handler handler1 = new Handler() {
		private CustomDialog customDialog;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first so the progress dialog from uploadtupian closes on every path,
			// including the empty-reply one.
			myDialog.dismiss();
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(ChangeBankCard.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			} else {
				try {
					String sessionToken = MySharedPreferences.getValue(
							ChangeBankCard.this, "sessionToken");
					JSONObject reply = new JSONObject(msg.obj.toString());
					String result = reply.getString("result");
					JSONObject decrypted = new JSONObject(AESSecurity.decrypt(
							result, sessionToken));
					// This reply is read under the rspHead and retCode keys, not the rpsHead and
					// returnCode keys the lookup reply uses.
					JSONObject rspHead = decrypted.getJSONObject("rspHead");

					if ("1".equals(rspHead.getString("retCode"))) {
						Toast.makeText(ChangeBankCard.this,
								"绑定银行卡失败,请绑定银行卡！", Toast.LENGTH_LONG).show();
					} else {

						// On success nodeCode is saved under "node". A confirmation dialog shows
						// and the screen closes 2000 ms later.
						if ("0".equals(rspHead.getString("retCode"))) {
							JSONObject rspBody = decrypted
									.getJSONObject("rspBody");
							String nodeCode = rspBody.getString("nodeCode");
							MySharedPreferences.setValue(ChangeBankCard.this,
									"node", nodeCode);
							customDialog = new CustomDialog(
									ChangeBankCard.this, "银行卡绑定成功,进入首页！");
							customDialog.show();
							Handler dinshi = new Handler();
							dinshi.postDelayed(new Runnable() {
								@Override
								public void run() {
									customDialog.dismiss();
									ChangeBankCard.this.finish();
								}
							}, 2000);
							Toast.makeText(
									ChangeBankCard.this,
									"您好！您已完成了银行卡信息,请等待银行卡信息审核。", Toast.LENGTH_LONG)
									.show();
						}

						// retCode "2" means the session expired; it gets the same re-login dialog
						// as the lookup handler.
						if ("2".equals(rspHead.getString("retCode"))) {
							final CustomDialog dialog = new CustomDialog(
									ChangeBankCard.this, "登录超时,请重新登录.",
									R.drawable.dialog_x, 2000);
							dialog.setMiaoListener(new CustomDialog.MiaoListener() {

								@Override
								public void onDaoShi() {

									Intent intent = new Intent(
											ChangeBankCard.this,
											YouKeActivity.class);
									startActivity(intent);

								}
							});
							dialog.show();

						}

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * Regroups a card number into blocks of four separated by spaces, and keeps the cursor near
	 * where the user was typing.
	 */
	public class myWatcher implements TextWatcher {
		int beforeTextLength = 0;
		int onTextLength = 0;
		/**
		 * Set by onTextChanged when a reformat is due. Because it flips back on the next call, the
		 * setText made while formatting does not reformat again.
		 */
		boolean isChanged = false;

		int location = 0;// 记录光标的位置
		private char[] tempChar;
		/**
		 * Refilled on every edit: beforeTextChanged empties it and onTextChanged appends the new
		 * full text.
		 */
		private StringBuffer buffer = new StringBuffer();
		/**
		 * Spaces in the text before the edit, compared later with the spaces the reformat inserts.
		 */
		int konggeNumberB = 0;
		private EditText e;

		public myWatcher() {

		}

		public myWatcher(EditText e) {
			this.e = e;
		}

		/**
		 * 改变
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			onTextLength = s.length();
			buffer.append(s.toString());

			// Reformats only when the length changed and exceeds 3. During the watcher's own
			// setText isChanged is still true, so this call takes the else branch and clears it.
			if (onTextLength != beforeTextLength && onTextLength > 3
					&& !isChanged) {
				isChanged = true;
			} else {
				isChanged = false;
			}

		}

		// 改变前
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		// 改变后
		@Override
		public void afterTextChanged(Editable s) {
			String et1 = et_backcard_idcard1.getText().toString();
			String et2 = et_backcard_idcard2.getText().toString();
			System.out.println(et2.length() + "et1.equals(et2)="
					+ et1.equals(et2));

			// The length counts the grouping spaces, so 16 digits shown as "1234 5678 9012 3456"
			// are 19 characters and pass. Both fields carry watchers, so the lookup runs when
			// either edit makes them equal.
			if (et2.length() > 18 && et1.equals(et2)) {//银行卡号必须要大于18位

				request(et2);

			} else {
				// the bank looked up for the previous number no longer holds
				tv_backcard_showidcard.setText("");
				tv_backcard_showidcard.setVisibility(View.GONE);

			}

			if (isChanged) {
				location = e.getSelectionEnd();
				int index = 0;
				// First removes every space so the groups can be rebuilt from the bare digits.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				// Inserts a space at indices 4, 9, 14 and 19. For example, "1234567890" becomes
				// "1234 567890" and then "1234 5678 90", with konggeNumberC = 2.
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14
							|| index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// Moves the cursor past newly added spaces. Typing the fifth digit into "1234"
				// gives B = 0 and C = 1, so the cursor moves from 5 to 6, after "1234 5".
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamps the cursor into the new text so setSelection gets a valid offset.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// This setText fires the watcher again. The isChanged toggle above makes that
				// nested pass skip formatting.
				e.setText(str);
				Editable etable = e.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	}

	/**
	 * Sends the bank-name lookup. The envelope has fixed _cn, _tn and _si values, the deviceId in
	 * head, and the phone number and card number in a body encrypted with sessionToken; the reply
	 * goes to handler.
	 */
	private void request(String et) {
		JSONObject map = new JSONObject();
		try {
			map.put("_cn", "IFSP01");
			map.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			map.put("_si", "TRA003010104");
			String deviceId = MySharedPreferences.getValue(this, "deviceId");

			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			map.put("head", head);

			// 请求body
			//用sessionToken加密body里面的信息
			JSONObject body = new JSONObject();
			body.put("phoneNum", getPhonenumber());
			body.put("bankCardNo", et);
			String sessionToken = MySharedPreferences.getValue(this,
					"sessionToken");
			// If building the envelope throws, the exception is only printed and whatever was put
			// so far is still posted below.
			map.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpPost httpPost = new MyHttpPost();
		httpPost.execute("https://bank-service.example:9443/AppMngSys/app-service/api/getbankname", map, handler);
	}

	/**
	 * Builds and posts the bind request with the same envelope fields as request. Its reply goes
	 * to handler1.
	 */
	private void requestBand() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("_cn", "IFSP01");
			obj.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			obj.put("_si", "TRA003010104");
			String deviceId = MySharedPreferences.getValue(this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			obj.put("head", head);
			JSONObject body = new JSONObject();
			body.put("phoneNum", getPhonenumber());
			body.put("Flag", "1");
			String bankName = tv_backcard_showidcard.getText().toString();
			// Drops the leading "*" that the lookup handler adds to the shown bank name.
			body.put("bankName",
					bankName.substring(1, bankName.length()));
			// The card number is sent without the grouping spaces the watcher inserts.
			body.put("bankCardNo", et_backcard_idcard2.getText()
					.toString().replaceAll(" ", ""));
			// These codes come from the region picker result handled under request code 3.
			// Either part may be missing (see the request code 3 result); it goes as "".
			body.put("bankProvince", suozaidi == null ? "" : suozaidi.getCode());
			body.put("bankCity", chengshi == null ? "" : chengshi.getCode());
			body.put("akhrkhhzh", et_backcard_idcardName.getText()
					.toString().trim());
			String sessionToken = MySharedPreferences.getValue(ChangeBankCard.this,
					"sessionToken");

			obj.put("body",
					AESSecurity.encrypt(
							URLEncoder.encode(body.toString(), "UTF-8"),
							sessionToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpPost httpPost = new MyHttpPost();
		httpPost.execute("https://bank-service.example:9443/AppMngSys/app-service/api/bindCard", obj, handler1);
	}

	// 上传图片
	private void uploadtupian() {
		// Starts the picture upload only when NetUtils reports a connection; otherwise only a
		// toast is shown.
		boolean isConnected = NetUtils.isConnected(this);
		if (!isConnected) {
			Toast.makeText(this, "请打开网络！", Toast.LENGTH_SHORT).show();
		} else {
			myDialog = ProgressDialog.show(this, null, " 正在上传图片... ", false);
			String uploadpatn = "https://bank-service.example:9443/AppMngSys/app-service/api/bindCard";
			// Arguments are read by position in doInBackground: upload address, context, file
			// path.
			new MyFileTask2().execute(uploadpatn, this, bankpath);
		}
	}

	// 上传图片
	public class MyFileTask2 extends AsyncTask<Object, Object, Object> {

		private Context context;

		@Override
		protected Object doInBackground(Object... params) {

			String path = params[0].toString();
			context = (Context) params[1];

			String filepath = params[2].toString();

			Map<String, String> pas = new HashMap<String, String>();
			// Fixed form field sent alongside the file.
			pas.put("envelop",
					"{\"_tn\":\"1EE5C59F0A1700100057306C855BFBB2\",\"_si\":\"TRA003010103\",\"_cn\":\"IFSP01\",\"_test\":\"测22试\"}");
			Boolean b = null;

			File file = new File(filepath);
			System.out.println("=" + file.length());
			if (file == null) {
				System.out.println("file=null");
			}
			String applySerial = MySharedPreferences.getValue(
					ChangeBankCard.this, "applySerial");
			// The uploaded file is the one returned by TakePictureUtil.scal, not the picked file
			// itself.
			File scalFile = TakePictureUtil.scal(filepath);
			String timestr = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			// The file name is applySerial, then "_1_1_", then the current time in
			// yyyyMMdd_HHmmss, then ".jpg". With applySerial "A7" it reads "A7_1_1_<time>.jpg".
			FormFile formFile = new FormFile(applySerial + "_1_1_" + timestr
					+ ".jpg", scalFile, "file0", "multipart/form-data");
			try {
				b = SocketHttpRequester.post(path, pas, formFile);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the post threw, or the Boolean returned by SocketHttpRequester.post.
			return b;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Null means the post threw, and it is reported as a network problem.
			if (result == null) {
				Toast.makeText(context, "上传失败，请检查网络！", Toast.LENGTH_SHORT).show();
				myDialog.dismiss();
				return;
			}
			Boolean b = Boolean.parseBoolean(result.toString());
			if (b) {
				// The progress dialog stays open here; handler1 dismisses it when the bind reply
				// arrives.
				requestBand();
			} else {
				myDialog.dismiss();
				Toast.makeText(context, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * Reads the phone number from the "message_save" preferences, or "" if none was stored.
	 */
	private String getPhonenumber() {
		SharedPreferences p = this.getSharedPreferences("message_save",
				Context.MODE_PRIVATE);
		return p.getString("phonenumber", "");
	}


}
