/*
 * Bridges page JavaScript to native banking features: NFC card reading, encryption and decryption
 * through SecurityManager, secure input keyboards, and logout. Each bridge method takes a JSON
 * string from the page and reads the name of a JavaScript callback under the "success" key, or
 * under "cancel" for keyboard cancels. It does the native work, then answers by loading a
 * javascript: URL into the activity's WebView, carrying a JSON reply with success, errorMsg and a
 * result field. Most methods hop to the UI thread first. NFC and keyboard results arrive later
 * through listeners registered on the activity or on the keyboard class.
 */
package cn.com.landania.mbank.fw.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.LoginManager;
import cn.com.landania.mbank.fw.SecurityManager;
import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.keyboard.CFCAPassGuardKeyBoardAct;
import cn.com.landania.mbank.fw.keyboard.OnKeyboardConfirm;
import cn.com.landania.mbank.fw.keyboard.PlainNumKeyboardAct;
import cn.com.landania.mbank.fw.nfc.NFCClient;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class InteractJsForBank {
	private static final String TAG = "InteractJsForBank";
	/**
	 * The same key is used both ways: in requests it names the JavaScript callback, and in replies
	 * it holds a boolean success flag.
	 */
	public static final String JSON_SUC = "success";
	/**
	 * Reply key for the error text, which is set to an empty string on success.
	 */
	public static final String JSON_ERMSG = "errorMsg";
	
	/**
	 * Activity whose mWebview receives every callback; it also runs UI-thread work, starts
	 * keyboard activities and relays activity results for NFC.
	 */
	protected WebviewActivity mAct = null;
	
	public InteractJsForBank(WebviewActivity act) {
		mAct = act;
	}

	/**
	 * Implemented by subclasses, which receive the raw JSON string from the page.
	 */
	@JavascriptInterface
	public abstract void isSupportFingerprintVerify(String jsonStr);

	@JavascriptInterface
	public abstract void toFingerprintVerify(String jsonStr);
	
	@JavascriptInterface
	public void isSupportNFC(final String jsonStr){
		// Bridge calls arrive off the main thread, so parsing and the loadUrl reply are posted to
		// the UI thread, where WebView calls must run.
		mAct.runOnUiThread(new Runnable() {
			public void run() {				
				JSONObject json = null;
				try {
					json = new JSONObject(jsonStr);
				} catch (JSONException e) {
					//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
					CMBCLog.e(TAG, e.getMessage(), e);
					// A malformed request gets no reply, because without parsing there is no
					// callback name to call.
					return;
				}
				String success_func = json.optString(JSON_SUC);	
				boolean support = NFCClient.isNFCAvailable(mAct);
				JSONObject JsonMsg = new JSONObject();	
				try {	
					JsonMsg.put("support", support);
					JsonMsg.put(JSON_SUC, true);		
					JsonMsg.put(JSON_ERMSG, "");
				} catch (JSONException e) {
					//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
					CMBCLog.e(TAG, e.getMessage(), e);
				}
				// For a request {"success":"cb"} on an NFC-capable device, this loads
				// javascript:cb('...') with the jsQuote form of
				// {"support":true,"success":true,"errorMsg":""} between the quotes.
				mAct.mWebview.loadUrl("javascript:"+success_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
			}
		});
	}
	
	@JavascriptInterface
	public void toNFC(final String jsonStr){
		mAct.runOnUiThread(new Runnable() {
			public void run() {
				// The request is parsed only when the activity result comes back, so a malformed
				// request still starts the card read but never gets a reply.
				RemoteMenuBaseActivity.ActivityResultListener listener = new RemoteMenuBaseActivity.ActivityResultListener() {
											
					public void onActivityResult(int requestCode, int resultCode,
							Intent data) {
						JSONObject json = null;
						try {
							json = new JSONObject(jsonStr);
						} catch (JSONException e) {
							//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
							CMBCLog.e(TAG, e.getMessage(), e);
							return;
						}
						String success_func = json.optString(JSON_SUC);				
						JSONObject JsonMsg = new JSONObject();
						// 读卡失败时NFCActivity也返回201, 卡号为空
						String Data = data == null ? null : data.getStringExtra(NFCClient.INTENT_KEY_CARD_NUMBER);
						// Substituting 0 for the result code when the card number is missing or
						// empty sends a reply that carries the success code but no number to the
						// failure branch. As a result, success is only reported together with an
						// actual card number.
						switch(TextUtils.isEmpty(Data) ? 0 : resultCode){
						case NFCClient.RESULT_CODE_NFC_GET_CARD_NUMBER:
							try {
								JsonMsg.put("data", Data);
								JsonMsg.put(JSON_SUC, true);		
								JsonMsg.put(JSON_ERMSG, "");					
							} catch (JSONException e) {
								//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
								CMBCLog.e(TAG, e.getMessage(), e);
							}						
							mAct.mWebview.loadUrl("javascript:"+success_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
							break;
						default:
							try {
								JsonMsg.put(JSON_SUC, false);		
								JsonMsg.put(JSON_ERMSG, "resultCode\u83b7\u53d6\u9519\u8bef");
							} catch (JSONException e) {
								//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
								CMBCLog.e(TAG, e.getMessage(), e);
							}							
							mAct.mWebview.loadUrl("javascript:"+success_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
							break;
						}					
					}
				};
				// The listener is registered before the read starts so that the NFC activity's
				// result has a handler waiting on the activity.
				mAct.setActivityResultListener(listener);
				NFCClient.getCardNumber(mAct);		
			}
		});
	}
	
	/** WebView与本地交互，加密数据 */
	@JavascriptInterface
	public void encryptData(final String jsonStr) {

		// json字段说明，
		// 必须字段: success, 字符串，启动业务后，响应的回调函数的名字; type, 字符串，aes表示加密字符串;
		// msg, 字符串，待加密的内容

		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Null input is dropped without any reply to the page.
				if (jsonStr == null) {
					return;
				}
				JSONObject json = null;
				try {
					json = new JSONObject(jsonStr);
				} catch (JSONException e) {
					//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
					CMBCLog.e(TAG, e.getMessage(), e);
					return;
				}

				// 响应回调函数的名字
				String success_func = json.optString(JSON_SUC);
				String type = json.optString("type");
				// 待加密的字符串
				String msg = json.optString("msg");
				SecurityManager securityManager = SecurityManager
						.getInstance(mAct.getApplicationContext());
				// Only the "aes" type is handled; any other type ends the runnable without a
				// callback to the page.
				if ("aes".equals(type)) {

					// 加密待加密的内容
					String encrypedData = securityManager.encypt(msg);
					CMBCLog.d(TAG, encrypedData);

					// 回调前端页面
					JSONObject JsonMsg = new JSONObject();
					try {

						JsonMsg.put(JSON_ERMSG, "");
						JsonMsg.put(JSON_SUC, true);
						JsonMsg.put("encrypedData", encrypedData);
					} catch (JSONException e) {
						//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
						CMBCLog.e(TAG, e.getMessage(), e);
					}
					// The ciphertext is returned under "encrypedData", with that spelling, which
					// the page must read exactly.
					mAct.mWebview.loadUrl("javascript:" + success_func + "('"
							+ WebviewActivity.jsQuote(JsonMsg) + "')");
					CMBCLog.d(TAG, encrypedData);
					return;
				}
			}
		});
	}
	
	/**
     * 异常情况，直接退出session
     */
	@JavascriptInterface
    public void timeout(String jsonStr) {
		// Runs directly on the calling thread, ignores jsonStr, and sends no callback to the page.
		LoginManager.getInstance(mAct).logout();
    }
	
	/*
	 *输入金额的时候弹出密码键盘，包括输入用户名、密码等敏感内容  
	 */
	@JavascriptInterface
	public void showKeyBoard(String jsonStr){
		// Unlike the other bridge methods, this one is not posted to the UI thread; it parses the
		// request and starts the keyboard activity directly.
		if (jsonStr == null){
			return;
		}
			
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
			CMBCLog.e(TAG, e.getMessage(), e);
			return;
		}
		//获取类型，然后再调用相应的键盘来输入
		String type = json.optString("type");		
	
		// Used only for cancel replies and shared by both keyboard branches; success replies build
		// a fresh object that shadows this one.
		final JSONObject JsonMsg = new JSONObject();
		final String success_func = json.optString(JSON_SUC);		
		// Name of the page callback invoked when the user cancels, read from the "cancel" key.
		final String cancel_func = json.optString("cancel");
		
		//跳转调用相应的安全键盘，同时设置回调函数		
		if ("amount".equals(type)){
			Intent intent = new Intent(mAct,CFCAPassGuardKeyBoardAct.class);
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_ENCRYPT, true);  //加密传输
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_BUTTONPRESS, true);//按键按下时的动画	
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_SHOWPASSWORD, true);  //显示明文
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_WATCHOUTSIDE, false); //不屏蔽外部屏幕抓取
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_BLANKSPACE, true); //允许空格
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_NUMBERPAD, true); //数字键盘
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_MAXLENGTH, 16); //允许最大输入长度
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_INPUTREGEX, "[0-9]"); //允许键盘的输入
			intent.putExtra(FwConstants.EXTRA_PASSGUARD_KEYBOARD_MATCHREGEX, "[0-9]");	 //允许键盘的输入
			mAct.startActivity(intent);
			// The confirm callback is attached through a static setter on the keyboard class, not
			// through the intent.
			CFCAPassGuardKeyBoardAct.setOnKeyboardConfirm(new OnKeyboardConfirm() {
				public void confirm(String text) {
					//取消
					if (text.isEmpty()){
						try {						
							JsonMsg.put("cancel", true);
							JsonMsg.put(JSON_ERMSG, "");										
						} catch (JSONException e) {
							//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
							CMBCLog.e(TAG, e.getMessage(), e);
						}
						mAct.mWebview.loadUrl("javascript:"+cancel_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
					}
					//成功
					else{
						JSONObject JsonMsg = new JSONObject();											
						try {						
							JsonMsg.put(JSON_ERMSG, "");
							JsonMsg.put(JSON_SUC, true);		
							JsonMsg.put("inputStr", text);
						} catch (JSONException e) {
							//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
							CMBCLog.e(TAG, e.getMessage(), e);
						}
						// Entering 250, for example, calls the success callback with
						// {"errorMsg":"","success":true,"inputStr":"250"} after jsQuote.
						mAct.mWebview.loadUrl("javascript:"+success_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");	
					}
				}
			});
		}
		//只允许输入数字
		else if ("num".equals(type)){
			// The plain numeric keyboard is started without extras; its confirm handling matches
			// the amount branch, including empty text meaning cancel.
			Intent intent = new Intent(mAct,PlainNumKeyboardAct.class);
			mAct.startActivity(intent);
			PlainNumKeyboardAct.setOnKeyboardConfirm(new OnKeyboardConfirm() {
				public void confirm(String text) {
					//取消
					if (text.isEmpty()){
						try {						
							JsonMsg.put("cancel", true);
							JsonMsg.put(JSON_ERMSG, "");										
						} catch (JSONException e) {
							//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
							CMBCLog.e(TAG, e.getMessage(), e);
						}
						mAct.mWebview.loadUrl("javascript:"+cancel_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
					}
					//成功
					else{
						JSONObject JsonMsg = new JSONObject();											
						try {						
							JsonMsg.put(JSON_ERMSG, "");
							JsonMsg.put(JSON_SUC, true);			
							JsonMsg.put("inputStr", text);
						} catch (JSONException e) {
							//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
							CMBCLog.e(TAG, e.getMessage(), e);
						}
						mAct.mWebview.loadUrl("javascript:"+success_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");	
					}
				}
			});
		}
		//可以输入数字和英文
		else if ("numAndChar".equals(type)){
			
		}
		//密码
		else if ("pwd".equals(type)){
			
		}
	}
	
	/**
	 * WebView与本地交互，加密整个请求
	 * @param jsonStr
	 */
	@JavascriptInterface
    public void encryptRqbody(final String jsonStr){
		// Null input produces no reply.
		if (jsonStr != null){
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = null;
					try {
						json = new JSONObject(jsonStr);
					} catch (JSONException e) {
						//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					String callback_fun = json.optString(JSON_SUC);					
					String data = json.optString("data");	
					SecurityManager sm = SecurityManager.getInstance(mAct.getApplicationContext());
					
					String newdata = sm.encypt(data);
					CMBCLog.d(TAG, "data1:"+newdata);
					// A reply is sent only when encryption returns a value; a null result ends the
					// call without a callback.
					if (newdata != null ){
						// 去掉加密结果的最后一个字符
						newdata = newdata.substring(0, newdata.length()-1);
						// The trimmed value goes into the reply's data field; a 25-character
						// encryption result, for example, is sent as its first 24 characters.
						CMBCLog.d(TAG, "data2:"+newdata);
						JSONObject jsonMsg = new JSONObject();
						try {
							jsonMsg.put(JSON_SUC, true);					
							jsonMsg.put(JSON_ERMSG, "");
							jsonMsg.put("data", newdata);
						} catch (JSONException e) {
							//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
							CMBCLog.e(TAG, e.getMessage(), e);
						}
						// Logs the reply before jsQuote is applied, while the page receives the
						// quoted form.
						CMBCLog.d(TAG, "javascript:"+callback_fun+"('"+jsonMsg+"')");
						mAct.mWebview.loadUrl("javascript:"+callback_fun+"('"+WebviewActivity.jsQuote(jsonMsg)+"')");
					}					
			    }
			});
		}
	}

	/**
	 * WebView与本地交互，解密响应
	 * @param jsonStr
	 */
	@JavascriptInterface
    public void decryptRpbody(final String jsonStr){
		// Follows the same flow as encryptRqbody but decrypts, with no trimming of the result and
		// no check on it before replying.
		if (jsonStr != null){
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = null;
					try {
						json = new JSONObject(jsonStr);
					} catch (JSONException e) {
						//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					String callback_fun = json.optString(JSON_SUC);					
					String data = json.optString("data");	
					SecurityManager sm = SecurityManager.getInstance(mAct.getApplicationContext());
					String newdata = sm.decypt(data);
					JSONObject jsonMsg = new JSONObject();
					try {
						jsonMsg.put(JSON_SUC, true);					
						jsonMsg.put(JSON_ERMSG, "");
						// The decrypted text is passed back under data exactly as SecurityManager
						// returned it.
						jsonMsg.put("data", newdata);	
					} catch (JSONException e) {
						//JSONException是由于传入的json字符串错误导致解析异常，所以不再弹框提醒，只记录
						CMBCLog.e(TAG, e.getMessage(), e);
					}
					
					mAct.mWebview.loadUrl("javascript:"+callback_fun+"('"+WebviewActivity.jsQuote(jsonMsg)+"')");									
			    }
			});
		}
	}
}
