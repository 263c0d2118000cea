/*
 * Registers a new user through a four-request chain over HTTPS, each step started by the previous
 * step's reply handler. Tapping the finish button runs reqkey, which checks the form and sends a
 * fresh client key RSA-encrypted to the server. reqkeyhandler decrypts the server's random value
 * with that key and builds a session token, which it saves with the device id in shared
 * preferences. register and reqlogin then send AES-encrypted bodies using those saved values, and
 * handler and loginhandler decrypt the replies with the same token. The progress dialog opened in
 * reqkey is dismissed on each path that ends the chain; a separate tap requests an SMS code behind
 * a 60-second countdown.
 */
package com.jaltetor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;
import cn.com.landania.mbank.security.RSASecurity;

import com.alsarex.util.CommConstant;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.util.ToastShow;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeActivity extends Activity implements View.OnClickListener{
	private Button bt_finish;
	private EditText et_phonenumber;
	private EditText et_getnumber;
	private TextView tv_getnumber;
	private EditText et_password;
	private EditText et_password_again;
	/**
	 * Countdown that locks the get-code link; a new one is built on each tap of that link.
	 */
	private TimeCount time;
	private String phoneNumber;
	private String smsCode;
	private String password;
	private String confirmPassword;	
	private UUID uuid;
	private String randomPrefix;
	private long currentTime;
	/**
	 * Device id: a random UUID with its hyphens removed, so 36 characters become 32 hex
	 * characters. It is sent in the getRandom head and saved as deviceId once the key exchange
	 * succeeds.
	 */
	private String uUIDstr1 ;
	/**
	 * Client key: the first 16 characters of another hyphen-free UUID. It is sent RSA-encrypted,
	 * used to decrypt the getRandom reply, and its first 8 characters begin the session token.
	 */
	private String uUIDstr2;
	/**
	 * Shown by reqkey and shared by the handlers; only the ending paths of the chain dismiss it.
	 */
	private ProgressDialog myDialog;
	/**
	 * returnCode from the decrypted register reply; "0" moves the chain on to login.
	 */
	private String already;
	private String yanzhenma;
	/**
	 * retCode from the decrypted login reply.
	 */
	private String jieguo;
	@Override
	protected void onStart() {
		super.onStart();
		et_phonenumber.setText("");
		et_getnumber.setText("");
		et_password.setText("");
		et_password_again.setText("");

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		currentTime = System.currentTimeMillis();// 当前时间
		uuid = UUID.randomUUID();// 随机数
		System.out.println(uuid);
		// The first 8 characters of a UUID string are its first hex group, the part before the
		// first hyphen.
		randomPrefix = uuid.toString().substring(0, 8);// 取前8位
		System.out.println(randomPrefix);
		// setviews must run first, because the listeners and onStart use the view fields it fills.
		setviews();
		setlisteners();

	}
	
	

	private void setviews() {

		bt_finish = (Button) findViewById(R.id.bt_finish);
		
		et_phonenumber = (EditText)findViewById(R.id.et_phonenumber );
		et_getnumber = (EditText)findViewById(R.id.et_number );
		tv_getnumber = (TextView) findViewById(R.id.tv_getnumber);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
	}
	private void setlisteners() {
		// Touching the first password field undoes the lock below, so the user can edit the
		// password and try again.
		et_password.setOnTouchListener(new View.OnTouchListener() {
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				et_password_again.setFocusableInTouchMode(true);
				bt_finish.setClickable(true);
				// Returning false lets the touch go on to normal handling, such as focus and
				// cursor placement.
				return false;
			}
		});
		// When the confirm field is touched, the first password's length is checked against 6 to
		// 16. For example, a 5-character password shows a toast and blocks both the confirm field
		// and the finish button until the first field is touched again.
		et_password_again.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				password = et_password.getText().toString().trim();
				 if (password.length() < 6 || password.length() > 16) {
					new  ToastShow(ZhuCeActivity.this).toastShow("密码不能少于6位或多于16位");
					et_password_again.setFocusableInTouchMode(false);
					bt_finish.setClickable(false);
				 }
				return false;
			}
		});
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getnumber:
			phoneNumber = et_phonenumber.getText().toString().trim();
			// 60000 ms total with a tick every 1000 ms, so the link shows the remaining seconds
			// for about a minute.
			time = new TimeCount(60000, 1000);
		
			// Only the length is checked here; the characters are not.
			if (phoneNumber.length() != 11) {
				Toast.makeText(this,"手机号码格式不对,请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts before the request is sent, so the link stays locked even
				// if no code arrives.
				time.start();
						
				 JSONObject messageMap1 = new JSONObject(); 
				
				try { 
		                messageMap1.put("_cn", "IFSP01"); 
		                messageMap1.put("_tn", "1EE5C59F0A1720070187306C855BFBB0"); 
		                messageMap1.put("_si", "TRA003010104"); 
		                messageMap1.put("Flag", "0"); 
		                messageMap1.put("phoneNum", et_phonenumber.getText().toString().trim()); 
		            }catch (JSONException e) { 
		                e.printStackTrace(); 
		            } 
				final  Handler sendHandler = new Handler(){
					
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if("".equals(msg.obj.toString())){
							
						}else{
						
						}
					}
					
					
					
				};
				MyHttpPost postSend = new MyHttpPost();
				postSend.execute("https://api.example:9443/AppMngSys/app-service/CRB/getSmsCode", messageMap1, sendHandler);
			}
			break;
		case R.id.bt_finish:
			//第一步：获取16位的随机数				
			 reqkey();
			break;
			
		case R.id.bt_back:
			// The extra names the screen to return to; a value matching none of the three opens
			// nothing.
			String fromwhere = getIntent().getStringExtra("fromwhere");
			if (fromwhere.equals("moshixuanze")) {
				Intent i = new Intent(ZhuCeActivity.this,MoShiXuanZeActivity.class);
				startActivity(i);
			}else if (fromwhere.equals("mainmy")) {
				Intent i = new Intent(ZhuCeActivity.this,MainMyActivity.class);
				startActivity(i);
			}else if (fromwhere.equals("youke")) {
				Intent i = new Intent(ZhuCeActivity.this,YouKeActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the link once the countdown ends, allowing a new code request.
			tv_getnumber.setText("重新获取验证码");
			tv_getnumber.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_getnumber.setClickable(false);
			// Integer division drops the remainder, so 42500 ms left shows "42".
			tv_getnumber.setText(millisUntilFinished / 1000 + "");
		}
	}
	
	/**
	 * Called only from reqkeyhandler, after sessionToken and deviceId have been saved, because it
	 * reads both back from preferences. The body is AES-encrypted with the token as key, and any
	 * exception returns without sending.
	 */
	public void register() {
		phoneNumber = et_phonenumber.getText().toString().trim();
		smsCode = et_getnumber.getText().toString().trim();
		password = et_password.getText().toString().trim();
		confirmPassword = et_password_again.getText().toString().trim();

		// 第三步：注册
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			// 利用缓存的设备编号，传递过来使用
			String deviceId = MySharedPreferences.getValue(ZhuCeActivity.this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head", head);
			// 构造报文体
			JSONObject body = new JSONObject();
			
			body.put("phoneNum",phoneNumber );
			body.put("smsCode",et_getnumber.getText().toString().trim());
			body.put("password", et_password.getText().toString().trim());
			// 加密报文体
			String sessionToken = MySharedPreferences.getValue(ZhuCeActivity.this, "sessionToken");
			messageMap.put("body", AESSecurity.encrypt(body.toString(),sessionToken));
			
		} catch (Exception e1) {
			e1.printStackTrace();
			return ;
		}
		MyHttpPost mMyHttpPost = new MyHttpPost();
		// The reply goes to handler, which decides whether to log in.
		mMyHttpPost.execute("https://api.example:9443/AppMngSys/app-service/CRB/register", messageMap,
				handler);
	}
	
	/**
	 * Handles the getRandom reply. An empty string means no reply, and only a returnCode of "0000"
	 * continues the chain.
	 */
	Handler reqkeyhandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if("".equals(msg.obj.toString())){
				// 网络不通
					Toast.makeText(ZhuCeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
			}else{
				try {
					JSONObject jsonObject =new JSONObject(msg.obj.toString());
					JSONObject reply=jsonObject.getJSONObject("reply");
						
						String code = reply.getJSONObject("returnCode").getString("code");
						if (!code.equals("0000")) {
							System.out.println("获取失败");
							myDialog.dismiss();
						} else {
						// The response is decrypted with the client key. Its random value is
						// appended to the key's first 8 characters to form the session token,
						// which is saved along with the device id.
						String response = reply.getString("response");
						
						//8.用客户端生成的随机密钥解密响应
						String jiema = AESSecurity.decrypt(response, uUIDstr2);
						//9.解密得到服务端随机生成的随机数
						String random = new JSONObject(jiema).getString("random");
						//10.生成AESKey
						String sessionToken =  uUIDstr2.substring(0,8)+random;
						//11.本地保存
						MySharedPreferences.setValue(ZhuCeActivity.this, "sessionToken", sessionToken);
						//12.保存设备编号，以后登陆使用
						MySharedPreferences.setValue(ZhuCeActivity.this, "deviceId", uUIDstr1);
						// Runs only after both preference values are written, since register reads
						// them back.
						register();
						}
						
						} catch (Exception e) {
						e.printStackTrace();
						// a reply that can't be read ends the flow like no reply
						Toast.makeText(ZhuCeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
						myDialog.dismiss();
						}
					
				}
			}
	};
	
	/**
	 * Handles the register reply. Its result field is decrypted with the saved session token. A
	 * returnCode of "0" goes on to login; any other value means the number is already registered,
	 * and the form is cleared.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			 super.handleMessage(msg);
			 
			if ("".equals(msg.obj.toString())) {
			
				Toast.makeText(ZhuCeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
					myDialog.dismiss();				
			} else {
				try {
					String sessionToken = MySharedPreferences.getValue(ZhuCeActivity.this, "sessionToken");
					String result = new JSONObject(msg.obj.toString()).getString("result");
					JSONObject jsonObject =  new JSONObject(AESSecurity.decrypt(result,sessionToken)) ;
				    already = jsonObject.getString("returnCode");

				} catch (Exception e) {
					e.printStackTrace();
					// a reply that can't be read ends the flow like no reply, before already is read
					Toast.makeText(ZhuCeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
					// Returning here keeps already from being read when the reply could not be
					// decoded.
					return;
				}
			if(already.equals("0")){
			
				// The dialog stays open here; loginhandler dismisses it.
				reqlogin();
			}else {
				myDialog.dismiss();
				Toast.makeText(ZhuCeActivity.this, "此手机号已经注册过", Toast.LENGTH_SHORT).show();
				et_phonenumber.setText("");
				et_getnumber.setText("");
				et_password.setText("");
				et_password_again.setText("");
			}
		}
			
		 }

		};
		

	/**
	 * The checks run in order and the first failure shows a toast and returns, so no dialog is
	 * shown and no request is made for an invalid form.
	 */
	private void reqkey() {
		phoneNumber = et_phonenumber.getText().toString().trim();
		smsCode = et_getnumber.getText().toString().trim();
		password = et_password.getText().toString().trim();
		confirmPassword = et_password_again.getText().toString().trim();
		
		if (phoneNumber.equals("")) {
			Toast.makeText(ZhuCeActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (phoneNumber.length() != 11) {
			Toast.makeText(ZhuCeActivity.this, "手机号码格式不对,请重新输入", Toast.LENGTH_SHORT).show();
			return;
		} else if (smsCode.equals("")) {
			Toast.makeText(ZhuCeActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(ZhuCeActivity.this, "密码长度应为6-16位", Toast.LENGTH_SHORT).show();
			return;
		} else if (!password.equals(confirmPassword)) {
			Toast.makeText(ZhuCeActivity.this, "两次密码输入不一致,请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
	
		
		
		// 第二步：生成密钥
		JSONObject messageMap = new JSONObject();
		try {
			// The fourth argument makes the progress indicator indeterminate.
			myDialog = ProgressDialog.show(this, null, "loading...", false);
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			// 本地随机生成设备编号
			uUIDstr1 = UUID.randomUUID().toString().replaceAll("-", "");
			uUIDstr2 = UUID.randomUUID().toString().replaceAll("-", "").substring(0,16);
			JSONObject head = new JSONObject();
			head.put("deviceId", uUIDstr1);
			messageMap.put("head", head);
			// 构造报文体
			JSONObject body = new JSONObject();
			body.put("ckey", uUIDstr2);

			// The key is encrypted with the app's RSA public key, so the client key is not sent in
			// readable form.
			String bb = RSASecurity.encrypt(body.toString(),
					CommConstant.PUBLIC_Key);
			messageMap.put("body", bb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		MyHttpPost mMyHttpPost = new MyHttpPost(ZhuCeActivity.this);
		mMyHttpPost.execute("https://api.example:9443/AppMngSys/app-service/CRB/getRandom",messageMap, reqkeyhandler);
		
	}
	
	/**
	 * Logs in with the credentials just registered. confirmPassword equals password because reqkey
	 * already checked that, and phoneNumber was set there too.
	 */
	private void reqlogin() {

		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			//获取设备编号
			String deviceId = MySharedPreferences.getValue(ZhuCeActivity.this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head", head);
			// 构造报文体
			JSONObject body = new JSONObject();
			
			body.put("phoneNum", phoneNumber);
			body.put("password", confirmPassword);
			// 加密报文体
			String sessionToken = MySharedPreferences.getValue(ZhuCeActivity.this, "sessionToken");
			messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpPost mMyHttpPost = new MyHttpPost();
		mMyHttpPost.execute("https://api.example:9443/AppMngSys/app-service/CRB/login", messageMap,
				loginhandler);
	}

	/**
	 * Handles the login reply; the dialog is dismissed first, so it closes on every path.
	 */
	Handler loginhandler = new Handler() {
		private String isread;
		private String phonenumber;
		private String url;
		private String node;
		private String applySerial;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myDialog.dismiss();

			if ("".equals(msg.obj.toString())) {

				// 网络不通
				Toast.makeText(ZhuCeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();

			} else {

				try {
					String sessionToken = MySharedPreferences.getValue(ZhuCeActivity.this, "sessionToken");
					String result = new JSONObject(msg.obj.toString()).getString("result");

					JSONObject jsonObject = new JSONObject(AESSecurity.decrypt(result, sessionToken));
					// In the rsqHead retCode, "0" means success, "1" means an unknown number or
					// wrong password, and any other value shows a network toast.
					jieguo = jsonObject.getJSONObject("rsqHead").getString("retCode");
					if (jieguo.equals("0")) {
						isread = jsonObject.getJSONObject("rspBody").getString("isRead");
						MySharedPreferences.setValue(ZhuCeActivity.this, "isRead", isread);
						phonenumber = jsonObject.getJSONObject("rspBody").getString("phoneNum");
						url = jsonObject.getJSONObject("rspBody").getString("userImage");
						node = jsonObject.getJSONObject("rspBody").getString("nodeCode");
						applySerial = jsonObject.getJSONObject("rspBody").getString("applySerial");
						MySharedPreferences.setValue(ZhuCeActivity.this, "node", node);
						MySharedPreferences.setValue(ZhuCeActivity.this, "flag", "0");
						MySharedPreferences.setValue(ZhuCeActivity.this, "applySerial", applySerial);
						MySharedPreferences.setValue(ZhuCeActivity.this, "isRead", isread);
						MySharedPreferences.setValue(ZhuCeActivity.this, "phonenumber", phonenumber);
						MySharedPreferences.setValue(ZhuCeActivity.this, "headPortraitUrl", url);
						Toast.makeText(ZhuCeActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(ZhuCeActivity.this, ZhuCeChengGongActivity.class);
						startActivity(i);
						// Finishing removes the registration screen, so pressing back from the
						// success screen does not return here.
						finish();

					} else if (jieguo.equals("1")) {

						Toast.makeText(ZhuCeActivity.this, "手机号未注册或密码错误", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(ZhuCeActivity.this, "网络异常,请检查网络！！",Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ZhuCeActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
				}
			}

		}

	};
}
