/*
 * Exposes native phone features to a web page's JavaScript, one @JavascriptInterface method per
 * action, each taking a JSON string from the page. Each method reads the name of a page function
 * from the request's "success" key, does its work and answers by loading "javascript:fn('<quoted
 * JSON>')" into the held activity's WebView. Bridge calls arrive on a WebView background thread,
 * so most methods move onto the UI thread with runOnUiThread before touching views or starting
 * activities. Location replies go through the activity's handler instead. Results that come later
 * (activity results, shakes, upload progress) are delivered through listeners registered on the
 * held WebviewActivity. Every reply carries a boolean "success" and an "errorMsg" string.
 */
package cn.com.landania.mbank.fw.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.LBS.LocationUtil;
import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.activity.TdActivity;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuManager;
import cn.com.landania.mbank.fw.sensor.ShakeListener;
import cn.com.landania.mbank.fw.upload.UploadListener;
import cn.com.landania.mbank.fw.upload.UploadThread;
import cn.com.landania.mbank.fw.utils.AndroidUtil;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.Utility;
import cn.com.landania.mbank.fw.utils.images.ImageUtil;
import cn.com.landania.mbank.fw.utils.share.WXShare;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply toLogin; every other bridge action is shared here.
 */
public abstract class InteractJsForComm {
	/**
	 * The owning screen; all replies, listener slots, the handler and activity launches go through
	 * it.
	 */
	protected WebviewActivity mAct = null;

	/**
	 * Used twice: as the request key whose value names the callback function, and as the boolean
	 * result field in every reply.
	 */
	public static final String JSON_SUC = "success";
	public static final String JSON_ERMSG = "errorMsg";
	private static final String TAG = "InteractJsForComm";
	/**
	 * Keeps the activity for later bridge calls; nothing is parsed or registered at construction.
	 */
	public InteractJsForComm(WebviewActivity act) {
		super();
		mAct = act;
	}

	// jump to TD activity
	@JavascriptInterface
	public void toQRCode(final String json) {
		Log.d(TAG, "json is " + json);
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The request JSON is parsed only when the scanner result comes back, so a
					// malformed request produces no callback at all.
					RemoteMenuBaseActivity.ActivityResultListener listener = new RemoteMenuBaseActivity.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode,
								int resultCode, Intent data) {
							JSONObject obj = null;
							try {
								obj = new JSONObject(json);
							} catch (JSONException e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							if (obj != null) {
								String success_func = obj.optString(JSON_SUC);
								JSONObject JsonMsg = new JSONObject();
								// A scan counts only when the result code equals
								// FwConstants.ACTIVITY_RESULT_CODE_QR and an intent came back; any
								// other result, including a cancel, gets success false with a
								// fixed error message.
								if (FwConstants.ACTIVITY_RESULT_CODE_QR == resultCode && data != null) {
									String resultData = data.getStringExtra(FwConstants.EXTRA_QR_RESULT);
									try {
										JsonMsg.put("qrcodeContent", resultData);
										JsonMsg.put(JSON_SUC, true);
										JsonMsg.put(JSON_ERMSG, "");
									} catch (JSONException e) {
										CMBCLog.e(TAG, e.getMessage(), e);
									}
								}else{
									try {
										JsonMsg.put(JSON_SUC, false);
										JsonMsg.put(JSON_ERMSG, "resultCode获取错误");
									} catch (JSONException e) {
										CMBCLog.e(TAG, e.getMessage(), e);
									}
								}
								if (success_func != null) {
									CMBCLog.d(TAG, "callback is "
											+ "javascript:" + success_func + "('" + JsonMsg + "')");
									
									// The reply object goes through WebviewActivity.jsQuote and is
									// then placed between single quotes, so the page function
									// receives one string argument that it must parse itself.
									mAct.mWebview.loadUrl("javascript:"
											+ success_func + "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
								}
							}
						}
					};
					// The listener is stored before the launch so it is already in place when the
					// scanner returns; it ignores the 1001 request code.
					mAct.setActivityResultListener(listener);
					Utility.startActivityForResult(mAct, new Intent(mAct, TdActivity.class), 1001);
				}
			});

		}
	}
	
	// web-view back process
	@JavascriptInterface
	public void goBack(final String json) {
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null request does nothing: no navigation and no callback.
				if (json != null) {
					JSONObject obj;
					try {
						obj = new JSONObject(json);
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					String success_func = obj.optString(JSON_SUC);
					// Navigation runs first, and the callback script is loaded only after
					// webviewBack returns.
					mAct.webviewBack(null);
					JSONObject JsonMsg = new JSONObject();
					try {
						JsonMsg.put(JSON_SUC, true);
						JsonMsg.put(JSON_ERMSG, "");
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
					}
					mAct.mWebview.loadUrl("javascript:" + success_func + "('"
							+ WebviewActivity.jsQuote(JsonMsg) + "')");
				}
			}
		});

	}

	// jump to other menu
	@JavascriptInterface
	public void toMenuById(final String json) {
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject obj;
					try {
						obj = new JSONObject(json);
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					// A missing "id" gives an empty string, which is still looked up; an unknown
					// menu is skipped silently and the page gets no callback in either case.
					String menuId = obj.optString("id");
					if (menuId != null) {
						RemoteMenu menu = RemoteMenuManager.getInstance(mAct)
								.getMenu(menuId);
						if (menu != null) {
							mAct.jump(menu);
						}
					}
				}
			});
		}
	}

	// share through WeChat
	@JavascriptInterface
	public void toShare(final String json) {
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject obj;
					try {
						obj = new JSONObject(json);
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					String success_func = obj.optString(JSON_SUC);
					String type = obj.optString("type");
					String fn = obj.optString("fn");
					// May be null. Then getString below throws, the broad catch absorbs the
					// exception, and the reply still goes out with success false.
					JSONObject jsondata = obj.optJSONObject("data");

					JSONObject JsonMsg = new JSONObject();
					// Any other type, or any fn other than shareText or shareWeb, ends without a
					// callback.
					if ("weixin".equals(type)) {
						String scene;
						WXShare wx = WXShare.getInstance(mAct.getApplicationContext());
						if ("shareText".equals(fn)) {
							try {
								// Success is preset to false, so a missing field, a bad scene name
								// or a throwing share call still yields a reply with success false
								// and an empty errorMsg.
								JsonMsg.put(JSON_ERMSG, "");
								JsonMsg.put(JSON_SUC, false);
								scene = jsondata.getString("scene");
								String description = jsondata.getString("description");
								// The scene text must exactly match a WXShare.SCENE constant name;
								// otherwise valueOf throws and the reply keeps success false.
								WXShare.SCENE sc = WXShare.SCENE.valueOf(scene);
								JsonMsg.put(JSON_SUC, wx.shareText(sc, description));
							} catch (Exception e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							mAct.mWebview.loadUrl("javascript:" + success_func + "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
						}else if ("shareWeb".equals(fn)) {
							try {
								JsonMsg.put(JSON_ERMSG, "");
								JsonMsg.put(JSON_SUC, false);
								scene = jsondata.getString("scene");
								String title = jsondata.getString("title");
								String mediaData = jsondata.getString("mediaData");
								// 缩略图为base64的图片数据
								byte[] me = Base64.decode(mediaData, Base64.DEFAULT);
								String url = jsondata.getString("url");
								String description = jsondata.getString("description");
								WXShare.SCENE sc = WXShare.SCENE.valueOf(scene);
								// The share call's own boolean return becomes the reported
								// success.
								JsonMsg.put(JSON_SUC, wx.shareWeb(sc, title, description, me, url));
							} catch (Exception e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							mAct.mWebview.loadUrl("javascript:" + success_func + "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
						}
					}

				}
			});
		}
	}

	// deliver client's applicationInfo(e.g. ip address) to front-end
	@JavascriptInterface
	public void getClientInfo(final String json) {
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CMBCLog.d(TAG, "json is " + json);
					JSONObject obj;
					try {
						obj = new JSONObject(json);
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					String success_func = obj.optString(JSON_SUC);
					// Platform and osType are constants for this client, while ip, appId and the
					// versions are read on every call.
					String type = "android";
					String ip = AndroidUtil.getIp(mAct);
					String appId = AppManager.getInstance(mAct).getAppId();
					String osType = "02";
					String appVersion = AndroidUtil.getAppVersion(mAct);
					// The OS release string as the system reports it, such as "10".
					String sysVersion = Build.VERSION.RELEASE;
					Log.d(TAG, "version is:" + appVersion);
					JSONObject JsonMsg = new JSONObject();
					try {
						JsonMsg.put(JSON_SUC, true);
						JsonMsg.put(JSON_ERMSG, "");
						JsonMsg.put("osType", osType);
						JsonMsg.put("ip", ip);
						JsonMsg.put("appId", appId);
						JsonMsg.put("type", type);
						JsonMsg.put("appVersion", appVersion);
						JsonMsg.put("sysVersion", sysVersion);
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
					}
					mAct.mWebview.loadUrl("javascript:" + success_func + "('"
							+ WebviewActivity.jsQuote(JsonMsg) + "')");
				}
			});
		}
	}

	// get location
	@JavascriptInterface
	public void getLocation(final String json) {
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj;
				try {
					obj = new JSONObject(json);
				} catch (JSONException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
					return;
				}
				// Final so the location callbacks, which run later, can still build the reply
				// script.
				final String success_func = obj.optString(JSON_SUC);

				LocationUtil LBS = LocationUtil.getInstance(mAct);
				// Neither callback calls loadUrl directly. Each posts the script to mHandler as
				// MSG_LOAD_URL, so the WebView is reached through the handler whatever thread the
				// location code calls back on.
				LBS.startLocation(new LocationUtil.CMBCLocationListener() {

					@Override
					public void onfailed(int retCode, LocationUtil.Location location) { // 定位失败回调函数
						JSONObject JsonMsg = null;
						try {
							JsonMsg = new JSONObject();
							JsonMsg.put(JSON_SUC, false);
							JsonMsg.put(JSON_ERMSG, "定位失败");
						} catch (JSONException e) {
							CMBCLog.e(TAG, e.getMessage(), e);
						}

						Message msg = mAct.mHandler.obtainMessage();
						msg.what = WebviewActivity.MSG_LOAD_URL;
						msg.obj = "javascript:" + success_func + "('" + WebviewActivity.jsQuote(JsonMsg)
								+ "')";
						mAct.mHandler.sendMessage(msg);
					}

					@Override
					public void onFinish(LocationUtil.Location myLocation) { // 定位成功取得经纬度
						// The coordinates are put into the reply as numbers, unlike jumpToMap,
						// which passes its coordinates as strings.
						Double lat = myLocation.getLatitude();
						Double lng = myLocation.getLongitude();
						JSONObject JsonMsg = null;
						try {
							JsonMsg = new JSONObject();
							JsonMsg.put("lng", lng);
							JsonMsg.put("lat", lat);
							JsonMsg.put(JSON_SUC, true);
							JsonMsg.put(JSON_ERMSG, "");
						} catch (JSONException e) {
							CMBCLog.e(TAG, e.getMessage(), e);
						}

						Message msg = mAct.mHandler.obtainMessage();
						msg.what = WebviewActivity.MSG_LOAD_URL;
						msg.obj = "javascript:" + success_func + "('" + WebviewActivity.jsQuote(JsonMsg)
								+ "')";
						mAct.mHandler.sendMessage(msg);

					}

				});
			}
		});

	}

	@JavascriptInterface
	public void jumpToMap(final String json) {
		// Parsing runs on the bridge thread; only the launch and the reply are posted to the UI
		// thread.
		Log.d(TAG, "json :" + json);
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return;
		}
		final String success_func = obj.optString(JSON_SUC);
		final String lat = obj.optString("lat");
		final String lng = obj.optString("lng");
		final String location = obj.optString("location");
		final String tooltip = obj.optString("tooltip");
		final String title = obj.optString("title");

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				// The intent is implicit by action, but setPackage limits it to this app's own
				// components.
				intent.setAction(FwConstants.ACTION_WEBVIEW_JUMPTOMAP_ACTIVITY);
				// All extras are forwarded as strings exactly as the page sent them, and missing
				// keys become empty strings.
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("location", location);
				intent.putExtra("tooltip", tooltip);
				intent.putExtra("title", title);
				intent.setPackage(mAct.getPackageName());
				Utility.startActivity(mAct, intent);
				// Success is reported as soon as startActivity returns, not when the map screen
				// has shown anything.
				JSONObject JsonMsg = new JSONObject();
				try {
					JsonMsg.put(JSON_ERMSG, "");
					JsonMsg.put(JSON_SUC, true);
				} catch (JSONException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
				mAct.mWebview.loadUrl("javascript:" + success_func + "('"
						+ WebviewActivity.jsQuote(JsonMsg) + "')");

			}
		});

	}

	/**
	 * Each subclass supplies the login behaviour and decides how the request JSON is read.
	 */
	@JavascriptInterface
	abstract public void toLogin(final String json);

	// 摇一摇
	@JavascriptInterface
	public void toShake(final String json) {
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return;
		}
		// Parsed on the bridge thread before the UI-thread hop; bad JSON means no listener is
		// registered and no reply is sent.
		final String success_func = obj.optString(JSON_SUC);
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Fires once: the first shake shows a toast, sends the reply and removes the
					// listener, so the page must call toShake again to catch another shake.
					ShakeListener.OnShakeListener listener = new ShakeListener.OnShakeListener() {
						@Override
						public void onShake() {
							Toast.makeText(mAct, "Shaking!", Toast.LENGTH_SHORT)
									.show();
							JSONObject JsonMsg = new JSONObject();
							try {
								JsonMsg.put(JSON_SUC, true);
								JsonMsg.put(JSON_ERMSG, "");
							} catch (JSONException e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							mAct.mWebview.loadUrl("javascript:" + success_func
									+ "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
							mAct.removeShakeListener();
						}
					};
					mAct.addShakeListener(listener);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void fileToBase64(final String json){
		CMBCLog.d(TAG, "json is " + json);
		mAct.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (json != null) {
					JSONObject obj;
					try {
						obj = new JSONObject(json);
					} catch (JSONException e) {
						CMBCLog.e(TAG, e.getMessage(), e);
						return;
					}
					String success_func = obj.optString(JSON_SUC);
					String uploadFile = obj.optString("uploadFile");
					// The same "zoomRate" integer is passed both to scaling and to encoding. A
					// missing key gives 0, because optInt falls back to 0.
					int quality = obj.optInt("zoomRate");
					Bitmap newbmp = ImageUtil.scaleBitmap(uploadFile,quality);
					JSONObject JsonMsg = new JSONObject();
					if(null != newbmp){
						String Base64Data = ImageUtil.bitmaptoString(newbmp,quality);
						// The bitmap is released right after encoding since nothing else holds it;
						// the base64 text is already in Base64Data.
						newbmp.recycle();
						try {
							JsonMsg.put(JSON_SUC, true);
							JsonMsg.put(JSON_ERMSG, "");
							JsonMsg.put("imageData", Base64Data);
						} catch (JSONException e) {
							CMBCLog.e(TAG, e.getMessage(), e);
						}	
					}else{
						// A failed scale sends success false without an errorMsg key, unlike the
						// other failure replies.
						try {
							JsonMsg.put(JSON_SUC, false);
						} catch (JSONException e) {
							CMBCLog.e(TAG, e.getMessage(), e);
						}	
					}
					mAct.mWebview.loadUrl("javascript:" + success_func + "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
				}	
			}
		});	
	}

	// upload file
	@JavascriptInterface
	public void upload(final String json) {
		CMBCLog.d(TAG, "json is " + json);
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return;
		}
		final String success_func = obj.optString(JSON_SUC);
		final String progress_func = obj.optString("progress");
		final String newName = obj.optString("newName");
		final String uploadFile = obj.optString("uploadFile");
		final String targetFileName = obj.optString("targetFileName");
		final String url = obj.optString("url");
		// optDouble yields NaN for a missing or non-numeric key, so zoomRate reaches UploadThread
		// as NaN in that case.
		final float zoomRate = (float)obj.optDouble("zoomRate");
		final String inputParams = obj.optString("inputParams");
		if (mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Progress updates go to the "progress" function; success and failure both go
					// to the "success" function, told apart by the "success" and "finish" flags.
					// The listener removes itself after either final outcome.
					UploadListener listener = new UploadListener() {
						@Override
						public void onSuccess(String output) {
							JSONObject JsonMsg = new JSONObject();
							try {
								JsonMsg.put(JSON_SUC, true);
								JsonMsg.put("finish", true);
								JsonMsg.put("progress", 100);
								JsonMsg.put(JSON_ERMSG, "");
								// The server output must be JSON object text. If it is not, the
								// JSONException stops before "output" is added, but the reply
								// still reports success true, finish true and progress 100.
								JsonMsg.put("output", new JSONObject(output));
							} catch (JSONException e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							mAct.mWebview.loadUrl("javascript:" + success_func
									+ "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
							mAct.removeUploadListener();
						}

						@Override
						public void onProgress(int progress) {
							JSONObject JsonMsg = new JSONObject();
							try {
								JsonMsg.put(JSON_SUC, true);
								JsonMsg.put("finish", false);
								JsonMsg.put("progress", progress);
								JsonMsg.put(JSON_ERMSG, "");
							} catch (JSONException e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							CMBCLog.d(TAG, "progress is " + progress);
							mAct.mWebview.loadUrl("javascript:"
									+ progress_func + "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
						}

						@Override
						public void onFailed(int errorCode) {
							JSONObject JsonMsg = new JSONObject();
							try {
								JsonMsg.put(JSON_SUC, false);
								JsonMsg.put("finish", false);
								JsonMsg.put("progress", 0);
								// The numeric error code is stored under errorMsg, so on failure
								// the page gets a number there instead of text.
								JsonMsg.put(JSON_ERMSG, errorCode);
							} catch (JSONException e) {
								CMBCLog.e(TAG, e.getMessage(), e);
							}
							mAct.mWebview.loadUrl("javascript:" + success_func
									+ "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
							mAct.removeUploadListener();
						}
					};
					// The thread gets the activity and its handler. It is started first and the
					// listener is added afterwards within the same UI-thread run.
					UploadThread upload = new UploadThread(mAct, mAct.mHandler, newName, uploadFile,  
							targetFileName, url, zoomRate, inputParams);
					upload.start();
					mAct.addUploadListener(listener);
				}
			});

		}
	}

	// change the picture from Album Or camera
	@JavascriptInterface
	public void selectPic(String json) {
		// Unlike most methods, this one stays on the bridge thread and starts the picker or camera
		// directly from it.
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			final String success_func = obj.optString(JSON_SUC);
			final String type = obj.optString("type");
			final String fileName = obj.optString("fileName");
			DateFormat dateFormat = new DateFormat();
			// The default name is a timestamp formatted with the China locale and ending in .jpg;
			// a non-empty "fileName" from the page replaces it.
			String prefixName = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			if (!TextUtils.isEmpty(fileName)) {
				prefixName = fileName;
			}
			// Used twice: as the output file handed to the camera, and as the path reported back
			// after a camera capture.
			final String filePath = FwConstants.getInstance(mAct.getApplicationContext()).getRootPath() + File.separator
					+ prefixName;

			RemoteMenuBaseActivity.ActivityResultListener listener = new RemoteMenuBaseActivity.ActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode,
						Intent data) {
					// A result other than RESULT_OK, such as the user cancelling, sends no
					// callback.
					if (resultCode == Activity.RESULT_OK) {
						// The request's own "uploadUrl" stays as the reported path only for
						// request codes other than 0 and 1.
						String picUrl = obj.optString("uploadUrl");
						switch (requestCode) {
						// Request code 0 is the camera launch below, so the photo is already at
						// filePath. Code 1 is the gallery, whose content Uri is resolved to a path
						// by ImageUtil.getPath, and a missing result intent ends without a reply.
						case 0:
							picUrl = filePath;
							break;
						case 1:
							if (data !=null) {
								Uri selectedImage = data.getData();
								picUrl = ImageUtil.getPath(mAct, selectedImage);
							}else {
								return;
							}
							break;
						default:
							break;
						}
						JSONObject JsonMsg = new JSONObject();
						try {
							JsonMsg.put(JSON_ERMSG, "");
							JsonMsg.put(JSON_SUC, true);
							JsonMsg.put("uploadUrl", picUrl);
						} catch (JSONException e) {
							CMBCLog.e(TAG, e.getMessage(), e);
						}

						CMBCLog.d(TAG, "jsonmsg is " + JsonMsg);
						mAct.mWebview.loadUrl("javascript:" + success_func
								+ "('" + WebviewActivity.jsQuote(JsonMsg) + "')");
					}

				}
			};

			// The listener is set before each launch, and the request codes 1 and 0 here select
			// the branch taken in onActivityResult; types other than "photo" and "camera" do
			// nothing.
			if ("photo".equals(type)) {
				mAct.setActivityResultListener(listener);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				mAct.startActivityForResult(intent, 1);
			} else if ("camera".equals(type)) {
				mAct.setActivityResultListener(listener);
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(filePath);
				Uri imgUri = Uri.fromFile(file);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				mAct.startActivityForResult(intentFromCapture, 0);
			}

		} catch (JSONException e) {
			// Only parsing the request can throw here, and then nothing is launched and no reply
			// is sent.
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}
	
}
