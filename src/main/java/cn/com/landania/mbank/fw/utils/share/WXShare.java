/*
 * Wraps the SDK's IWXAPI in a process-wide singleton that builds and sends share requests. Each
 * share method checks its inputs and creates an IWXAPI from the stored application context and app
 * id. It then fills a media object and a WXMediaMessage, wraps them in a SendMessageToWX.Req with
 * a time-based transaction id and a scene, and reports whether sendReq accepted the request. Any
 * exception inside a share method is logged and becomes false or null instead of reaching the
 * caller. The remaining methods turn bitmaps into JPEG thumbnail bytes, register the app id, query
 * the installed app, forward incoming intents and launch the app.
 */
package cn.com.landania.mbank.fw.utils.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.AndroidUtil;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class WXShare {

	/**
	 * Log tag used by every catch block in this class.
	 */
	private static final String tag = "WXShareMessage";

	private static final String WX_APP_ID = "FW_WX_APPID";

	/**
	 * Volatile so that the unsynchronised first check in getInstance sees a fully constructed
	 * object once another thread has published it inside the synchronized block.
	 */
	private static volatile WXShare sInstance;

	private Context mContext;

	/**
	 * Read from the manifest's meta-data FW_WX_APPID, or set by setAppId. Every API call below
	 * passes it to createWXAPI.
	 */
	private String mAppId;

	/**
	 * TIMELINE maps to SendMessageToWX.Req.WXSceneTimeline; any other value maps to
	 * WXSceneSession.
	 */
	public enum SCENE {
		SESSION,
		TIMELINE,
	}

	/**
	 * Side length in pixels of the square thumbnails built by both shareImage overloads;
	 * getThumbSize returns the same value.
	 */
	private static final int THUMB_SIZE = 150;

	/**
	 * Lowest value of getWXAppSupportAPI at which isWXAppSupportTimeLineAPI reports true.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Keeps the application context rather than the one passed in, so the singleton does not hold
	 * on to an Activity. It then reads the app id from the manifest and registers that id at once.
	 */
	private WXShare(Context context) {
		mContext = context.getApplicationContext();
		mAppId = AndroidUtil.getApplicationMetaData(context, WX_APP_ID);
		register();
	}

	/**
	 * Double-checked lazy creation. The context matters only to the call that creates the instance
	 * and later calls ignore it. A null context returns null without creating anything.
	 */
	public static WXShare getInstance(Context context) {
		if (context == null) {
			return null;
		}

		if (sInstance == null) {
			synchronized (WXShare.class) {
				if (sInstance == null) {
					sInstance = new WXShare(context);
				}
			}
		}

		return sInstance;
	}

	public String getAppId() {
		return mAppId;
	}

	/**
	 * Affects only later createWXAPI calls. It does not call register again, so the registration
	 * made in the constructor still used the manifest id.
	 */
	public void setAppId(String appId) {
		this.mAppId = appId;
	}

	/**
	 * Appends the current time in milliseconds to the type: type "text" at millisecond 123 gives
	 * "text123", and a null type gives just "123". Two requests of the same type in the same
	 * millisecond get the same id.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Crops the bitmap to a square and encodes it as JPEG bytes.
	 * 
	 * @param bmp
	 * @param needRecyle
	 * @return
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecyle) {
		// A null bitmap returns null before anything is allocated.
		if (bmp == null) {
			return null;
		}

		int width;
		int height;
		// The shorter side becomes the square's side: a 300x200 bitmap gives 200x200, and the
		// 150x150 thumbnails stay 150x150.
		if (bmp.getHeight() > bmp.getWidth()) {
			width = bmp.getWidth();
			height = bmp.getWidth();
		} else {
			width = bmp.getHeight();
			height = bmp.getHeight();
		}

		Bitmap square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(square);

		while (true) {
			// Both rectangles start at 0,0 and have the same size, so the top-left square of the
			// source is copied unscaled; this is not a centred crop.
			canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width,
					height), null);
			// With needRecyle true the caller's bitmap is recycled here and must not be used
			// afterwards. Both shareImage overloads and getCatchImage pass true.
			if (needRecyle) {
				bmp.recycle();
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Encodes at the highest JPEG quality. The square is recycled right after, since only
			// the bytes leave this method.
			square.compress(Bitmap.CompressFormat.JPEG, 100,
					out);
			square.recycle();
			byte[] bytes = out.toByteArray();
			try {
				out.close();
				return bytes;
			} catch (Exception e) {
				Log.e(tag, e.getMessage(), e);
			}
			width = bmp.getHeight();
			height = bmp.getHeight();
		}
	}

	/**
	 * thumbnail size
	 * @return
	 */
	public int getThumbSize() {
		return THUMB_SIZE;
	}

	/**
	 * WX share text message
	 *
	 * @param scene
	 * @param description
	 * @return
	 */
	public boolean shareText(final SCENE scene, final String description) {
		// res becomes true only when sendReq returns true; every failure goes through the catch
		// below.
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("context is null");
			}

			// An empty description is rejected like null, so the method returns false without
			// creating an IWXAPI.
			if (description == null || "".equals(description)) {
				throw new Exception("description is null");
			}

			// A new IWXAPI is created for each call from the stored context and the current
			// mAppId. No API object is cached, so a setAppId takes effect on the next call.
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXTextObject textObj = new WXTextObject();
			textObj.text = description;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = description;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("text");
			req.message = msg;
			// A null scene makes scene.equals throw NullPointerException, which the catch turns
			// into false. The same holds for every method that takes a scene.
			req.scene = scene.equals(SCENE.TIMELINE) ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return res;
	}

	public boolean shareWeb(final SCENE scene, final String title,
			final String description, final byte[] mediaData, final String url) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("context is null");
			}

			if (url == null || "".equals(url)) {
				throw new Exception("url is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			if (title != null) {
				msg.title = title;
			}
			// A null description becomes an empty string here, while the other share methods leave
			// it unset.
			if (description != null) {
				msg.description = description;
			} else {
				msg.description = "";
			}

			// Without caller thumbnail bytes, getCatchImage supplies the default drawable,
			// square-cropped at its full size, as the thumbnail.
			if (mediaData != null) {
				msg.thumbData = mediaData;
			} else {
				msg.thumbData = getCatchImage();
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("webpage");
			req.message = msg;
			req.scene = scene.equals(SCENE.TIMELINE) ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}
		return res;
	}

	public boolean shareMusic(final SCENE scene, final String title,
			final String description, final byte[] mediaData, final String url) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("context is null");
			}

			if (url == null || "".equals(url)) {
				throw new Exception("url is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = url;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			if (title != null) {
				msg.title = title;
			}

			if (description != null) {
				msg.description = description;
			}

			// No default thumbnail here, unlike shareWeb: null mediaData leaves thumbData unset.
			if (mediaData != null) {
				msg.thumbData = mediaData;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("music");
			req.message = msg;
			req.scene = scene.equals(SCENE.TIMELINE) ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}
		return res;
	}

	public boolean shareVideo(final SCENE scene, final String title,
			final String description, final byte[] mediaData, final String url) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}
			// Same checks and message shape as shareMusic, but the URL goes into a WXVideoObject.
			if (url == null || "".equals(url)) {
				throw new Exception("url is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXVideoObject video = new WXVideoObject();
			video.videoUrl = url;
			WXMediaMessage msg = new WXMediaMessage(video);
			if (title != null) {
				msg.title = title;
			}
			if (description != null) {
				msg.description = description;
			}
			if (mediaData != null) {
				msg.thumbData = mediaData;
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("video");
			req.message = msg;
			req.scene = scene.equals(SCENE.TIMELINE) ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}
		return res;
	}

	public boolean shareEmoji(final String title, final String description,
			final byte[] mediaData, final String localPath) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}

			if (localPath == null || "".equals(localPath)) {
				throw new Exception("localPath is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXEmojiObject emoji = new WXEmojiObject();
			emoji.emojiPath = localPath;

			WXMediaMessage msg = new WXMediaMessage(emoji);
			if (title != null) {
				msg.title = title;
			}

			if (description != null) {
				msg.description = description;
			}

			if (mediaData != null) {
				msg.thumbData = mediaData;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("emoji");
			req.message = msg;
			// Emoji shares always go to the session scene, since there is no scene parameter.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return res;
	}

	public boolean shareEmoji(final String title, final String description,
			final byte[] mediaData, final byte[] emojiData) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}

			// Only null is rejected; an empty array is passed on to the SDK.
			if (emojiData == null) {
				throw new Exception("emojiData is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXEmojiObject emoji = new WXEmojiObject();
			emoji.emojiData = emojiData;

			WXMediaMessage msg = new WXMediaMessage(emoji);
			if (title != null) {
				msg.title = title;
			}

			if (description != null) {
				msg.description = description;
			}

			if (mediaData != null) {
				msg.thumbData = mediaData;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("emoji");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return res;
	}

	public boolean shareFile(final String title, final String description,
			final byte[] mediaData, final String localPath) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}

			if (localPath == null || "".equals(localPath)) {
				throw new Exception("localPath is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXFileObject file = new WXFileObject();
			file.filePath = localPath;

			WXMediaMessage msg = new WXMediaMessage(file);
			if (title != null) {
				msg.title = title;
			}
			if (description != null) {
				msg.description = description;
			}
			if (mediaData != null) {
				msg.thumbData = mediaData;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("file");
			req.message = msg;
			// File shares are fixed to the session scene as well.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return res;
	}

	/**
	 * wxshare image
	 * 
	 * @param scene
	 * @param uri:local
	 *            or http url
	 * @return
	 */
	public boolean shareImage(final SCENE scene, final String uri) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}
			if (uri == null || "".equals(uri)) {
				throw new Exception("localPath is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXMediaMessage msg = new WXMediaMessage();
			WXImageObject imgObj = new WXImageObject();

			Bitmap bmp;
			if (uri.contains("http")) {
				imgObj.imageUrl = uri;
				URL url = new URL(uri);
				// The download runs on the calling thread. On Android's main thread that throws
				// NetworkOnMainThreadException, which the catch turns into false.
				InputStream is = url.openStream();
				bmp = BitmapFactory.decodeStream(is);
			} else {
				imgObj.setImagePath(uri);
				bmp = BitmapFactory.decodeFile(uri);
			}

			// The whole image is scaled to 150x150 whatever its aspect ratio, and then the decoded
			// source is recycled. bmpToByteArray recycles the thumbnail as well, so only the JPEG
			// bytes remain.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = this.bmpToByteArray(thumbBmp, true);
			// The image object carries only the path or URL set above, not the decoded bitmap.
			msg.mediaObject = imgObj;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = this.buildTransaction("img");
			req.message = msg;
			req.scene = scene.equals(SCENE.TIMELINE) ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;

			if (api.sendReq(req)) {
				res = true;
			}

		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return res;
	}

	/**
	 * share bmp
	 * 
	 * @param scene
	 * @param bitmap
	 * @return
	 */
	public boolean shareImage(final SCENE scene, final Bitmap bitmap) {
		boolean res = false;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}
			if (bitmap == null) {
				throw new Exception("bitmap is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			// The image object is built from the caller's bitmap before that bitmap is recycled
			// below.
			WXImageObject imgObj = new WXImageObject(bitmap);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
					THUMB_SIZE, true);
			// The caller's bitmap is recycled on this success path, so it cannot be drawn or
			// reused after the call. When an earlier check fails, the bitmap is left untouched.
			bitmap.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = scene.equals(SCENE.TIMELINE) ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				res = true;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return res;
	}

	public String shareApp(final String title, final String description,
			final String extInfo, final String localPath) {
		// Returns the transaction id that was sent, such as "appdata123", or null when a check
		// fails, sendReq returns false or an exception is caught.
		String ret = null;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}
			if (extInfo == null || "".equals(extInfo)) {
				throw new Exception("extInfo is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXAppExtendObject appdata = new WXAppExtendObject();
			// An empty path is treated like null and leaves filePath unset.
			if (localPath != null && !"".equals(localPath)) {
				appdata.filePath = localPath;
			}
			appdata.extInfo = extInfo;

			WXMediaMessage msg = new WXMediaMessage(appdata);
			if (title != null) {
				msg.title = title;
			}

			if (description != null) {
				msg.description = description;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appdata");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				ret = req.transaction;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return ret;
	}

	public String shareApp(final String title, final String description,
			final String extInfo, final byte[] fileData) {
		String ret = null;
		try {
			if (mContext == null) {
				throw new Exception("mContext is null");
			}
			if (extInfo == null || "".equals(extInfo)) {
				throw new Exception("extInfo is null");
			}

			IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
			WXAppExtendObject appdata = new WXAppExtendObject();
			// Unlike the path overload, an empty array is not filtered out; only null leaves
			// fileData unset.
			if (fileData != null) {
				appdata.fileData = fileData;
			}
			appdata.extInfo = extInfo;

			WXMediaMessage msg = new WXMediaMessage(appdata);
			if (title != null) {
				msg.title = title;
			}
			if (description != null) {
				msg.description = description;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appdata");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			if (api.sendReq(req)) {
				ret = req.transaction;
			}
		} catch (Exception e) {
			Log.e(tag, "WX share error", e);
		}

		return ret;

	}

	/**
	 * Also called from the constructor, which ignores the result. Returns registerApp's result for
	 * the current mAppId.
	 */
	public boolean register() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		return api.registerApp(mAppId);
	}

	public void unRegister() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		api.unregisterApp();
	}

	/**
	 * open WX app
	 * 
	 * @return
	 */
	public boolean openWXApp() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		return api.openWXApp();
	}

	public boolean isWXAppInstalled() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		return api.isWXAppInstalled();
	}

	/**
	 * if support
	 * 
	 * @return
	 */
	public boolean isWXAppSupportAPI() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		return api.isWXAppSupportAPI();
	}

	/**
	 * if support WX TimeLine API
	 * 
	 * @return
	 */
	public boolean isWXAppSupportTimeLineAPI() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		// Compares the level reported by the installed app with TIMELINE_SUPPORTED_VERSION; an
		// equal value counts as supported.
		return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		// The SDK parses the intent and calls back into handler; its boolean is returned
		// unchanged.
		return api.handleIntent(intent, handler);
	}

	public boolean sendAuth() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
		SendAuth.Req req = new SendAuth.Req();
		// Scope and state are fixed strings, so callers cannot choose either.
		req.scope = "post_timeline";
		req.state = "none";
		return api.sendReq(req);
	}

	/**
	 * skip to WX
	 * 
	 * @param act
	 */
	public void toWX(final Activity act) {
		try {
			// When the app is not installed, a short toast shows the string resource
			// fw_WX_SHARE_TIP2, resolved by name through ResourceManager, and nothing is launched.
			if (!this.isWXAppInstalled()) {
				final ResourceManager resourceManager = ResourceManager
						.getInstance(mContext);
				Toast.makeText(
						mContext,
						mContext.getString(resourceManager
								.getStringId("fw_WX_SHARE_TIP2")),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Falls back to an explicit launcher intent only when openWXApp returns false.
			// FLAG_ACTIVITY_NEW_TASK starts the target activity in a new task.
			if (!this.openWXApp()) {
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				act.startActivity(intent);
			}
		} catch (Exception e) {
			// Exceptions such as a missing resource, or ActivityNotFoundException from
			// startActivity, are only logged, and the caller gets no signal either way.
			Log.e(tag, "toWX error", e);
		}
	}

	/**
	 * return default img byte
	 * 
	 * @return
	 */
	public byte[] getCatchImage() {
		// Decodes the drawable fw_default_cmbc_icon, looked up by name, on every call.
		// bmpToByteArray then recycles that bitmap, so each call returns new bytes.
		final Resources res = mContext.getResources();
		final Bitmap bmp = BitmapFactory.decodeResource(res, ResourceManager
				.getInstance(mContext).getDrawableId("fw_default_cmbc_icon"));
		return this.bmpToByteArray(bmp, true);
	}
}
