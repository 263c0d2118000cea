/*
 * Hosts a web page inside an activity, building its start URL from launch extras or from a
 * parcelable remote menu, and exposes JavaScript bridge objects to the page. onCreate resolves the
 * URL, then calls initTitle, initView and initWebView in that order. initWebView calls initJs,
 * which creates the bridges by reflection from class names (launch extras first, AppManager
 * defaults second) and falls back to anonymous subclasses. The two client classes route
 * navigation, errors, dialogs, progress and file selection back into the activity, sharing
 * mLoadFinished, mTitleName and mUploadMessage with it. Static startWebviewActivity methods launch
 * the activity with the bridge class names attached.
 */
package cn.com.landania.mbank.fw.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.sensor.ShakeListener;
import cn.com.landania.mbank.fw.upload.UploadListener;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.MessageUtils;
import cn.com.landania.mbank.fw.view.TitleBarView;
import cn.com.landania.mbank.fw.view.VerticalMenuView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class WebviewActivity extends RemoteMenuBaseActivity {
	public static final String TAG = "WebviewActivity";

	// WebView加载完成标志
	private boolean mLoadFinished = false;
	
	// Application Caches缓存目录的最大容量
	private static final int CACEH_SIZE = 8 * 1024 * 1024;

	/**
	 * Non-null only when launched with the remote-menu extra; the title and URL then come from it
	 * instead of plain intent extras.
	 */
	protected RemoteMenu mRemoteMenu;
	/**
	 * Holds the final start URL after prefixing; loginFinish reloads it after a successful login.
	 */
	protected String mUrl;

	/**
	 * Assigned in initWebView and null before it, so handler messages and title-bar clicks depend
	 * on onCreate having completed.
	 */
	public WebView mWebview;
	TitleBarView mTitleBar;
	/**
	 * Holds only one upload listener; addUploadListener ignores another until removeUploadListener
	 * clears this one.
	 */
	UploadListener mUpload;
	VerticalMenuView mVerticalMenuView;
	/**
	 * Created lazily by addShakeListener, and stopped and cleared in onDestroy through
	 * removeShakeListener.
	 */
	ShakeListener mShaker;
	//webview标题
	public String mTitleName;
    //图片上传ValueCallback
	public ValueCallback<Uri> mUploadMessage;
	//拍照文件路径
	protected String mCameraFilePath;
	//图片上传请求码
	public static final int FILECHOOSER_RESULTCODE = 5001;
	
	/**
	 * Resolves layout, view and string ids by name; it must exist before setContentView and
	 * initTitle, which is why onCreate sets it right after super.
	 */
	private ResourceManager mResourceManager;
	private InteractJsForBank mInteractJsForBank;
	private InteractJsForComm mInteractJsForComm;
	private InteractJsForUI mInteractJsForUI;
	/**
	 * Always exposed to pages as "LocalUIJsImpl"; it also decides whether back closes the
	 * activity, and it is destroyed in onDestroy.
	 */
	private LocalUIJsImpl mLocalUIJsImpl;
	
	/**
	 * Codes for mHandler: obj is a String URL for MSG_LOAD_URL, an Integer progress for
	 * MSG_UPLOAD_PROGRESS, a String for MSG_UPLOAD_SUC and an Integer code for MSG_UPLOAD_FAIL.
	 */
	static final int MSG_LOAD_URL = 1;
	public static final int MSG_UPLOAD_PROGRESS = 2;
	public static final int MSG_UPLOAD_SUC = 3;
	public static final int MSG_UPLOAD_FAIL = 4;
	/**
	 * Bound to the looper of the thread that constructs the activity, so messages sent from other
	 * threads make their WebView and listener calls on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_URL:
				String url = (String) msg.obj;
				mWebview.loadUrl(url);
				break;
			case MSG_UPLOAD_PROGRESS:
				// Upload messages are dropped silently when no listener is registered.
				if (mUpload != null) {
					mUpload.onProgress((Integer) msg.obj);
				}
				break;
			case MSG_UPLOAD_SUC:
				if (mUpload != null) {
					mUpload.onSuccess((String) msg.obj);
				}
				break;
			case MSG_UPLOAD_FAIL:
				if (mUpload != null) {
					mUpload.onFailed((Integer) msg.obj);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResourceManager = ResourceManager.getInstance(this);

		setContentView(mResourceManager.getLayoutId("fw_base_web"));
		Intent intent = getIntent();
		mRemoteMenu = intent.getParcelableExtra(FwConstants.EXTRA_REMOTE_MENU);
		// Without a remote menu, the title is shown by default, and the title text and URL come
		// straight from the extras.
		if (mRemoteMenu == null) {
			// 进入本地菜单
			initTitle(intent.getBooleanExtra(FwConstants.EXTRA_IS_SHOW_TITLE, true), intent.getStringExtra(FwConstants.EXTRA_TITLE));
			mUrl = intent.getStringExtra(FwConstants.EXTRA_URL);
		} else {
			// 进入远程菜单
			initTitle(mRemoteMenu.getTitleFlag(), mRemoteMenu.getMenuName());
			mUrl = mRemoteMenu.getMenuUrl();
			// url 补齐
			if(!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("http://") && !mUrl.startsWith("https://")){
				if(FwConstants.sHostUrl != null && !mUrl.contains(FwConstants.sHostUrl)){
					mUrl = FwConstants.sHostUrl + "/" + mUrl;
				}
			}
		}
		//添加http协议头
		if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
			mUrl = "http://" + mUrl;
		}
		/** 加载网页 */
		initView();
		initWebView(mUrl);
	}

	@Override
	protected void onDestroy() {
		//手势解锁等会调用
		if(mLocalUIJsImpl != null){
			mLocalUIJsImpl.destroy();
		}
		//消除拟态框监听
		if (mInteractJsForUI != null) {
			mInteractJsForUI.destroy();
		}
		//停止摇一摇
		removeShakeListener();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The local bridge decides: the activity finishes only when it returns true. It is created
		// in initJs, so this depends on onCreate having run.
		if(mLocalUIJsImpl.onBackPressed()){
			super.onBackPressed();
		}
	}

	protected void initView() {
	}

	/**
	 * 初始化标题
	 * @param isShowTitle
	 * @param title
	 */
	protected void initTitle(boolean isShowTitle, String title) {
		// The bar is looked up even when it will be hidden, because the back listener and
		// setTitleName use it later.
		mTitleBar = (TitleBarView) findViewById(mResourceManager.getId("base_web_titlebar"));
		if (isShowTitle) {
			setTitleName(title);
			mTitleBar.setVisibility(View.VISIBLE);
		} else {
			mTitleBar.setVisibility(View.GONE);
		}
		//点击返回
		mTitleBar.setBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through WebView history first, and falls back to the activity's back
				// handling only on the first page.
				if(mWebview.canGoBack()){
					webviewBack(mWebview);
				}else{
					WebviewActivity.this.onBackPressed();
				}
			}
		});

	}

	/**
	 * 划出菜单事项
	 */
	@Override
	protected void initSlidingView() {
	}

	@SuppressLint("JavascriptInterface")
	protected void initWebView(String url) {
		mWebview = (WebView) findViewById(mResourceManager.getId("webview"));
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//自适应屏幕实现
		webSettings.setLoadWithOverviewMode(true);//是否使用预览模式加载页面
		//启用支持缩放
		webSettings.setSupportZoom(true); 
		// DOM storage and the application cache let pages keep data and resources, stored under
		// FwConstants.getAppCachePath and capped at CACEH_SIZE.
		webSettings.setDomStorageEnabled(true);
		// 开启Application Caches功能
		webSettings.setAppCacheEnabled(true);
		String cacheDirPath = FwConstants.getAppCachePath(getApplicationContext());
		webSettings.setAppCachePath(cacheDirPath);
		// 设置Application Caches缓存目录的最大容量
		webSettings.setAppCacheMaxSize(CACEH_SIZE);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebview.setWebViewClient(new MyWebViewClient());
		mWebview.setWebChromeClient(new MyWebChromeClient());

		// The bridges are attached before loadUrl so the first page can already reach them.
		initJs();
		mWebview.loadUrl(url);

	}
	
	protected void initJs(){
		Intent intent = getIntent();
		String interactJsForBankName = intent.getStringExtra(FwConstants.EXTRA_INTERACT_JS_FOR_BANK_NAME);
		String interactJsForCommName = intent.getStringExtra(FwConstants.EXTRA_INTERACT_JS_FOR_COMM_NAME);
		String interactJsForUIName = intent.getStringExtra(FwConstants.EXTRA_INTERACT_JS_FOR_UI_NAME);
		// 指定未指定具体类型的，从AppManager中查找
		if(TextUtils.isEmpty(interactJsForBankName)){
			interactJsForBankName = AppManager.getInstance(getApplicationContext()).getInteractJsForBank();
		}
		if(TextUtils.isEmpty(interactJsForCommName)){
			interactJsForCommName = AppManager.getInstance(getApplicationContext()).getInteractJsForComm();
		}
		if(TextUtils.isEmpty(interactJsForUIName)){
			interactJsForUIName = AppManager.getInstance(getApplicationContext()).getInteractJsForUI();
		}
		
		// A class that is not a subtype of the expected bridge throws ClassCastException here. The
		// error is logged and the field stays null, so the matching init method below installs a
		// default.
		try{
			mInteractJsForBank = (InteractJsForBank) reflect(interactJsForBankName);
		} catch(ClassCastException e){
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		
		try{
			mInteractJsForComm = (InteractJsForComm) reflect(interactJsForCommName);
		} catch(ClassCastException e){
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		
		try{
			mInteractJsForUI = (InteractJsForUI) reflect(interactJsForUIName);
		} catch(ClassCastException e){
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		
		// These run after reflection, so each null field is replaced by an anonymous subclass
		// whose callbacks do nothing.
		initInteractJsForBank();
		initInteractJsForComm();
		initInteractJsForUI();
		if(mLocalUIJsImpl == null){
			mLocalUIJsImpl = new LocalUIJsImpl(this);
		}
		mWebview.addJavascriptInterface(mLocalUIJsImpl, "LocalUIJsImpl");
	}
	
	/**
	 * Instantiates className through its first public constructor, passing this activity as the
	 * only argument. It returns null for an empty name, a missing class or any construction
	 * failure, and each of these is only logged. A class with several public constructors depends
	 * on the order getConstructors returns.
	 */
	private Object reflect(String className){
		if(!TextUtils.isEmpty(className)){
			Class<?> clz = null;
			try{
				clz = Class.forName(className);
			} catch(ClassNotFoundException e){
				CMBCLog.e(TAG, e.getMessage(), e);
			}
			if(clz != null){
				try{
					return clz.getConstructors()[0].newInstance(this);
				} catch (InstantiationException e){
					CMBCLog.e(TAG, e.getMessage(), e);
				} catch (IllegalAccessException e){
					CMBCLog.e(TAG, e.getMessage(), e);
				} catch (IllegalArgumentException e){
					CMBCLog.e(TAG, e.getMessage(), e);
				} catch (InvocationTargetException e){
					CMBCLog.e(TAG, e.getMessage(), e);
				} catch (Exception e){
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
		}
		return null;
	}
	
	private void initInteractJsForBank(){
		if (mInteractJsForBank == null) {
			// Default bank bridge: the fingerprint calls from the page are accepted and ignored.
			mInteractJsForBank = new InteractJsForBank(this) {
				@Override
				public void toFingerprintVerify(String jsonStr) {
					
				}

				@Override
				public void isSupportFingerprintVerify(String jsonStr) {
					
				}
			};
		}
		mWebview.addJavascriptInterface(mInteractJsForBank, "InteractJsForBank");
		
	}
	
	private void initInteractJsForComm(){
		if (mInteractJsForComm == null) {
			CMBCLog.d(TAG, "mInteractJsForComm is null");
			// Default comm bridge: toLogin calls from the page are accepted and ignored.
			mInteractJsForComm = new InteractJsForComm(this) {
				@Override
				public void toLogin(String jsonStr) {
					
				}
			};
		}
		mWebview.addJavascriptInterface(mInteractJsForComm, "InteractJsForComm");
		
	}
	
	private void initInteractJsForUI(){
		if (mInteractJsForUI == null) {
			// Default UI bridge: it keeps every behaviour of the base class.
			mInteractJsForUI = new InteractJsForUI(this){

				//不需要实现父类方法
				
			};
		}
		mWebview.addJavascriptInterface(mInteractJsForUI, "InteractJsForUI");
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed while the WebView has history; otherwise it falls through to
		// onBackPressed and the LocalUIJsImpl check.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
			webviewBack(mWebview);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 网页后退并刷新标题
	 * 
	 * @param webview
	 */
	void webviewBack(WebView webview) {
		// With null, it goes back on mWebview and leaves the title alone. With a view, it also
		// copies that view's current title to the bar; onPageFinished later sets the title again
		// from mTitleName.
		if (webview == null) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			}
		} else {
			if (webview.canGoBack()) {
				webview.goBack();
			}
			setTitleName(webview.getTitle());
		}

	}

	public class MyWebViewClient extends WebViewClient {
		/**
		 * Every link, whatever its scheme, is loaded in this same WebView; returning true stops
		 * the system from handling it any other way.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CMBCLog.d(TAG, "shouldOverrideUrlLoading url is " + url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// webview加载错误返回
			if (view.canGoBack()) {
				webviewBack(view);
			} else {
				view.loadDataWithBaseURL("about:blank",
						"<html><head></head><body></body></html>", "text/html",
						"utf-8", null);
			}
		}

		/**
		 * 页面开始
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Resetting the flag lets setTitleProgress show "0%" and the later percentages for the
			// new page.
			mLoadFinished = false;
			setTitleProgress(0);
			CMBCLog.d(TAG, "onPageStarted url is " +url);
		}

		/**
		 * 页面加载完成
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			CMBCLog.d(TAG, "onPageFinished url is " +url);
			// mTitleName comes from onReceivedTitle; if it is empty, setTitleName shows app_name
			// instead.
			mLoadFinished = true;
			//设置标题
			setTitleName(mTitleName);
			super.onPageFinished(view, url);
		}
	}

	public class MyWebChromeClient extends WebChromeClient {
		/**
		 * alert提示信息
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog stays up until the user acts. Only the positive button confirms the
			// result, and returning true tells the WebView the alert was handled here.
			MessageUtils.showDialogOneBtn(WebviewActivity.this,
					message, new MessageUtils.DialogClickListener() {
						@Override
						public void positiveClick() {
							result.confirm();
						}

						@Override
						public void negativeClick() {
							// 不做处理
						}
					});
			return true;
		}

		/**
		 * confirm弹出框
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Each button settles the JsResult exactly once, with confirm or cancel, so the page's
			// confirm() call returns.
			MessageUtils.showDialogTwoBtn(WebviewActivity.this,
					message, new MessageUtils.DialogClickListener() {
						@Override
						public void positiveClick() {
							result.confirm();
						}

						@Override
						public void negativeClick() {
							result.cancel();
						}
					});
			return true;
		}

		/**
		 * 当前加载进度
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setTitleProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
		
		/**
		 * 接收webview标题
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Only stores the title; it is shown at onPageFinished, so the loading percentage is
			// not replaced while the page loads.
			mTitleName = title;
			super.onReceivedTitle(view, title);
		}

		// 文件选择
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// Only one chooser request can be pending. While mUploadMessage is set, new requests
			// are ignored; onActivityResult clears it.
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				Intent intent = createDefaultOpenableIntent();
				WebviewActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
			}

		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		/**
		 * The chooser's main option is any openable file, and the camera and sound recorder are
		 * offered as extra choices.
		 */
		private Intent createDefaultOpenableIntent() {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			Intent chooser = createChooserIntent(createCameraIntent(), createSoundRecorderIntent());
			chooser.putExtra(Intent.EXTRA_INTENT, i);
			return chooser;
		}

		private Intent createChooserIntent(Intent... intents) {
			Intent chooser = new Intent(Intent.ACTION_CHOOSER);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
			chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
			return chooser;
		}

		private Intent createCameraIntent() {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The path is the root path plus the current time in milliseconds plus ".jpg", for
			// example root/1700000000000.jpg. It is stored so onActivityResult can find the photo
			// when the camera returns no data Intent.
			mCameraFilePath = FwConstants.getInstance(getApplicationContext()).getRootPath() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
			return cameraIntent;
		}

		private Intent createCamcorderIntent() {
			return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}

		private Intent createSoundRecorderIntent() {
			return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		}
	}

	@Override
	public void loginFinish(boolean isSuc) {
		// Reloads the start URL after a successful login; failure or an empty URL leaves the page
		// as it is.
		if (isSuc && !TextUtils.isEmpty(mUrl)) {
			mWebview.loadUrl(mUrl);
		}

	}

	@Override
	public void login() {
	}

	private void setTitleProgress(int progress) {
		// The value is clamped: -5 shows as 0% and 120 as 100%, after the fw_web_loading text.
		if (!mLoadFinished) {
			if (progress < 0) {
				progress = 0;
			} else if (progress > 100) {
				progress = 100;
			}
			mTitleBar.setTitle(getResources().getString(mResourceManager.getStringId("fw_web_loading")) + progress + "%");
		}
	}

	private void setTitleName(String title) {
		// With the bar hidden, nothing changes, not even mTitleName. An empty title shows the
		// app_name resource and keeps the old mTitleName.
		if (mTitleBar.getVisibility() == View.VISIBLE) {
			if (!TextUtils.isEmpty(title)) {
				mTitleBar.setTitle(title);
				mTitleName = title;
			} else {
				mTitleBar.setTitle(mResourceManager.getStringId("app_name"));
			}

		}
	}
	
	/**
	 * 隐藏本地标题栏
	 */
	public void hideLocalTitle() {
		if (mTitleBar != null) {
			mTitleBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示本地标题栏
	 */
	public void showLocalTitle() {
		if (mTitleBar != null) {
			mTitleBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // Cancelling or failing gives null. A successful result with no data Intent is the
            // camera case with EXTRA_OUTPUT, which is handled below.
            Uri result = data == null || resultCode != RESULT_OK ? null: data.getData();
            if (result == null && data == null
					&& resultCode == RESULT_OK) {
				// The photo file is used if it exists, and a media-scan broadcast adds it to the
				// media store.
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					mediaScanIntent.setData(result);
					sendBroadcast(mediaScanIntent);
				}
			}
            // The callback always gets a value, even null, so the page's file input is released.
            // The fields are then cleared so the next request is accepted.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            mCameraFilePath = null;
        }
	}
	
	/**
	 * 启动拟态框
	 * @param context
	 * @param url
	 * @param activityClz 继承WebviewActivity的类
	 */
	public static void startWebviewActivity(Context context, String url, Class activityClz){
		Intent intent = new Intent();
		// A null activityClz launches this base class. The URL goes under EXTRA_URL, and all
		// bridge names are null, so the defaults apply.
		if(activityClz == null){
			intent.setClass(context, WebviewActivity.class);
		} else {
			intent.setClass(context, activityClz);
		}
		intent.putExtra(FwConstants.EXTRA_URL, url);
		startWebviewActivity(context, intent, null, null, null);
	}
	
	/**
	 * 启动拟态框
	 * @param context
	 * @param intent
	 */
	public static void startWebviewActivity(Context context, Intent intent){
		startWebviewActivity(context, intent, null, null, null);
	}
	
	/**
	 * 启动拟态框
	 * @param context Activity或Service
	 * @param intent 如setClass(context, WebviewActivity.class),putExtra("url", url)
	 * @param interactJsForBankName 继承InteractJsForBank的类,null表示使用App默认
	 * @param interactJsForCommName 继承InteractJsForComm的类,null表示使用App默认
	 * @param interactJsForUIName 继承InteractJsForUI的类,null表示使用App默认
	 */
	public static void startWebviewActivity(Context context, Intent intent, String interactJsForBankName,
			String interactJsForCommName, String interactJsForUIName){
		
		// Launches only from an Activity or Service; any other context, or null, does nothing.
		// Null names are still put as extras and read back as empty, so the defaults apply. A
		// missing activity is only logged.
		if(context != null 
				&& (context instanceof Activity || context instanceof Service)){
			intent.putExtra(FwConstants.EXTRA_INTERACT_JS_FOR_BANK_NAME, interactJsForBankName);
			intent.putExtra(FwConstants.EXTRA_INTERACT_JS_FOR_COMM_NAME, interactJsForCommName);
			intent.putExtra(FwConstants.EXTRA_INTERACT_JS_FOR_UI_NAME, interactJsForUIName);
			try{
				context.startActivity(intent);
			} catch (ActivityNotFoundException e){
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * 注册摇一摇
	 * @param listener
	 */
	void addShakeListener(ShakeListener.OnShakeListener listener){
		// Only the first listener is kept, until removeShakeListener clears the shaker.
		if(mShaker == null){
			mShaker = new ShakeListener(this);
			mShaker.setOnShakeListener(listener);
		}
	}
	
	/**
	 * 移除摇一摇
	 */
	void removeShakeListener() {
		if (mShaker != null) {
			mShaker.stop();
			mShaker = null;
		}
	}

	/**
	 * 添加上传监听
	 * @param listener
	 */
	void addUploadListener(UploadListener listener) {
		if (mUpload == null) {
			mUpload = listener;
		}
	}
	
	/**
	 * 移除上传监听
	 */
	void removeUploadListener() {
		if (mUpload != null) {
			mUpload = null;
		}
	}

	/**
	 * 回调页面的json放在单引号中, 转义后页面收到的仍是原json
	 */
	static String jsQuote(Object json) {
		// Backslashes are doubled first and quotes escaped second, so the escape added for a quote
		// is not doubled again. {"a":"it's"} becomes {"a":"it\'s"}, which a single-quoted
		// JavaScript string reads back as the original. A null argument becomes "null".
		return String.valueOf(json).replace("\\", "\\\\").replace("'", "\\'");
	}

}
