/*
 * Builds and launches Android share intents for SMS, and for MMS with an image attachment, and
 * shares web pages through WXShare with a thumbnail. The MMS paths need an image on disk because
 * the attachment is passed as a file Uri: one takes a screenshot, one takes an existing path, and
 * one writes a bitmap to a new file first. The WXShare paths check support, then start a
 * DownLoadImgThread that fetches and shrinks the thumbnail and posts a result code to a Handler.
 * That Handler calls shareWeb and closes the progress panel opened right after the thread starts.
 */
package cn.com.landania.mbank.fw.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.ProgressBarManager;
import cn.com.landania.mbank.fw.utils.images.ImageUtil;

import java.io.File;
import java.net.URL;

public class Share {

	private static final String TAG = "Share";


	/**
	 * 分享到短信
	 * @param act
	 * @param smsBody 短信内容
	 */
	public static void shareToSms(Activity act, String smsBody) {
		// The empty "smsto:" Uri leaves the recipient to the messaging app; only the body is
		// prefilled through the "sms_body" extra.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", smsBody);
		act.startActivity(intent);
	}

	/**
	 * 截屏后分享到彩信
	 * @param act
	 * @param subject
	 * @param text mms的text值
	 */
	public void shareToMms(Activity act, String subject, String text) {
		// The path returned by screenShot goes straight to the path overload, so if no file exists
		// there, nothing is launched.
		String filePath = ImageUtil.screenShot(act);
		shareToMms(act, subject, text, filePath);
	}

	/**
	 * 直接分享屏幕 不截屏
	 * @param act
	 * @param subject
	 * @param text mms的text值
	 * @param filePath 文件路径
	 */
	public void shareToMms(final Activity act, final String subject, final String text, String filePath) {
		try {
			Intent intent = new Intent();  
	        intent.setAction(Intent.ACTION_SEND);
	        File file = new File(filePath); 
			// When the file is missing the method returns without starting any activity and
			// without logging anything.
			if(file.exists()) {
				Uri uri = Uri.fromFile(file);
				intent.putExtra("sms_body", text);
		        intent.setType("image/png");
		        intent.putExtra("compose_mode", false);
		        intent.putExtra("exit_on_sent", true);
		        // setPackage limits the send to the com.android.mms app; if no activity matches,
		        // startActivity throws and the catch below only logs it.
		        intent.setPackage("com.android.mms");
		        intent.putExtra(Intent.EXTRA_STREAM, uri);
		        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		        intent.putExtra(Intent.EXTRA_TEXT, text);
		        act.startActivity(intent); 
			}
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}   
	/**
	 * 直接分享图片 不截屏
	 * @param act
	 * @param subject
	 * @param text mms的text值
	 * @param bitmap 图片
	 */
	public void shareToMms(final Activity act, final String subject, final String text, Bitmap bitmap) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.putExtra("sms_body", text);
			intent.setType("image/png");
			intent.putExtra("compose_mode", false);
			intent.putExtra("exit_on_sent", true);
			intent.setPackage("com.android.mms");
			// 图片先存为文件, 附件要的是Uri
			String filePath = FwConstants.getInstance(act).getRootPath() + File.separator + "mms_" + System.currentTimeMillis() + ".jpg";
			ImageUtil.saveBitmapTofile(bitmap, filePath);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        intent.putExtra(Intent.EXTRA_TEXT, text);
			act.startActivity(intent); 
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * 分享到微信朋友圈
	 * @param context
	 * @param imgUrl
	 * @param title
	 * @param pageUrl
	 */
	public void wxshare(Context context, String imgUrl, String title,String pageUrl){
		// Passes null as the description, which is the only difference from the five-argument
		// overload.
		wxshareWeb(context,WXShare.SCENE.TIMELINE,title,null,imgUrl,pageUrl);
	}    



	/**
	 * 分享到微信朋友圈
	 * @param context
	 * @param imgUrl
	 * @param title
	 * @param description
	 * @param pageUrl
	 */
	public void wxshare(Context context, String imgUrl, String title,String description,String pageUrl){
		wxshareWeb(context,WXShare.SCENE.TIMELINE,title,description,imgUrl,pageUrl);
	}

	/**
	 * 分享给微信好友
	 * @param context
	 * @param imgUrl
	 * @param title
	 * @param description
	 * @param pageUrl
	 */
	public void wxshareSession(Context context, String imgUrl, String title,String description,String pageUrl){
		wxshareWeb(context,WXShare.SCENE.SESSION,title,description,imgUrl,pageUrl);
	}

	/**
	 * 分享到微信工具类
	 * @param context
	 * @param scene
	 * @param title
	 * @param description
	 * @param imgUrl
	 * @param url
	 */
	private void wxshareWeb(final Context context, final WXShare.SCENE scene,final String title,
			final String description,final String imgUrl,final String url) {
		// This timeline support check guards every scene, SESSION included; when it fails the
		// fw_WX_SHARE_TIP2 string is shown as a toast and no download starts.
		if(!WXShare.getInstance(context).isWXAppSupportTimeLineAPI()) {
			Toast.makeText(context, context.getString(ResourceManager.getInstance(context)
					.getStringId("fw_WX_SHARE_TIP2")), Toast.LENGTH_SHORT).show();
			return;
		}

		// The Handler binds to the calling thread's Looper, so this method needs a Looper thread;
		// handleMessage then runs there to call shareWeb and dismiss the progress bar.
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DownLoadImgThread.SUCC:
					Bundle data = msg.getData();
					byte[] img = data.getByteArray("img");
					WXShare.getInstance(context).shareWeb(scene, title, description,img,url);
					break;
				// A missing URL and a failed download both still share the page, just without a
				// thumbnail.
				case DownLoadImgThread.URL_IS_NULL:
					WXShare.getInstance(context).shareWeb(scene, title, description,null , url);
					break;
				case DownLoadImgThread.DOWNLOAD_ERROR:
					WXShare.getInstance(context).shareWeb(scene, title, description,null , url);
					break;

				default:
					break;
				}
				// Runs for every message code, unknown ones included, so the panel opened below
				// closes once the thread reports.
				ProgressBarManager.dismissProgressBar();
				super.handleMessage(msg);
			}

		};


		DownLoadImgThread downloadThread = new DownLoadImgThread(context,handler,imgUrl);
		downloadThread.start();

		// The panel is shown after start(), but the thread's message is handled on the Handler's
		// thread, which cannot process it until this method returns when called from that same
		// thread.
		ProgressBarManager.loadWaitPanel(context, context.getString(ResourceManager.
				getInstance(context).getStringId("fw_WX_SHARE_TIP3")), false);
	}


	/**
	 * 自有微信分享页面分享给微信好友
	 * @param act
	 * @param imgUrl 网络图片地址
	 * @param title
	 * @param description
	 * @param pageUrl
	 */
	public void wxshareToHer(Activity act, String imgUrl, String title,String description,String pageUrl){
		// The activity is finished as soon as the download thread starts, so the share completes
		// after this screen closes; overridePendingTransition(0, 0) removes the exit animation.
		this.wxshareWeb(act, WXShare.SCENE.SESSION, title, description, imgUrl, pageUrl);
		act.finish();
		act.overridePendingTransition(0, 0);  

	}
	
	/**
	 * 跳转到微信界面
	 * @param act
	 */
	public void toWX(Activity act) {
		WXShare.getInstance(act).toWX(act);
	}

	/**
	 * 下载分享缩略图的线程
	 */
	private class DownLoadImgThread extends Thread {

		private static final String tag = "DownLoadImgThread";
		//成功
		public static final int SUCC = 0;
		//url为空
		public static final int URL_IS_NULL = 1;
		//下载失败
		public static final int DOWNLOAD_ERROR = 2;
		private String url;
		private Handler mHandler;
		private Context mContext;

		/**
		 * @param context
		 * @param handler 
		 * @param url 网络地址
		 */
		public DownLoadImgThread(Context context,Handler handler,String url){
			this.mContext = context;
			this.mHandler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			// Both null and "" skip the network and report URL_IS_NULL.
			if(url==null||"".equals(url)) {
				mHandler.sendEmptyMessage(URL_IS_NULL);
			}else {
				try {
					// decodeStream yields null for data it cannot decode, and createScaledBitmap
					// then throws, which the catch reports as DOWNLOAD_ERROR.
					Bitmap bmp = BitmapFactory.decodeStream(new URL(url).openStream());
					// The thumbnail is a square of getThumbSize() on each side whatever the
					// source's aspect ratio; the full bitmap is recycled next since only the
					// thumbnail is kept.
					Bitmap thumb = Bitmap.createScaledBitmap(bmp, WXShare.getInstance(mContext).
							getThumbSize(), WXShare.getInstance(mContext).getThumbSize(), true);
					bmp.recycle();
					byte[] img = WXShare.getInstance(mContext).bmpToByteArray(thumb, true);
					Bundle data = new Bundle();  
					data.putByteArray("img", img);
					Message msg=new Message();		
					msg.what=SUCC;
					msg.setData(data);
					mHandler.sendMessage(msg);		
				} catch (Exception e) {
					// Any failure, network or decoding, becomes DOWNLOAD_ERROR so the Handler
					// still shares and closes the panel.
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
					Log.e(tag, e.getMessage(), e);
				}
			}
		}
	}
}
