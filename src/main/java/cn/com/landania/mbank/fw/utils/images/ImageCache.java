/*
 * Caches icon bitmaps by file name in two tiers. The first is files under fw_images in the app's
 * private files directory, filled from assets by copy. The second is decoded Bitmaps kept in a map
 * once getBitmap has loaded them. getInstance hands out one shared instance tied to the
 * application context, and remove clears both tiers for a name.
 */
package cn.com.landania.mbank.fw.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 菜单图标缓存: 内存中按名称保存, 文件放在应用目录的fw_images下
 */
public class ImageCache {

	private static final String TAG = "ImageCache";

	private static ImageCache sInstance;

	private Context mContext;
	private File mDir;
	private HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	private ImageCache(Context context) {
		mContext = context;
		mDir = new File(context.getFilesDir(), "fw_images");
		mDir.mkdirs();
	}

	public static synchronized ImageCache getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context replaces the instance and drops its in-memory bitmaps;
		// the files on disk stay.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new ImageCache(app);
		}
		return sInstance;
	}

	/**
	 * 把assets中assetDir目录下的图标复制到缓存目录
	 */
	public void copy(String assetDir) {
		if (TextUtils.isEmpty(assetDir)) {
			return;
		}
		try {
			String[] names = mContext.getAssets().list(assetDir);
			if (names == null) {
				return;
			}
			for (String name : names) {
				InputStream in = mContext.getAssets().open(assetDir + "/" + name);
				// A file with the same name is overwritten; an IOException stops the loop and
				// skips the remaining assets.
				OutputStream out = new FileOutputStream(new File(mDir, name));
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}

	public synchronized Bitmap getBitmap(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		Bitmap bitmap = mBitmaps.get(name);
		if (bitmap == null) {
			File file = new File(mDir, name);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				// A failed decode is not cached, so the file is decoded again on the next request.
				if (bitmap != null) {
					mBitmaps.put(name, bitmap);
				}
			}
		}
		return bitmap;
	}

	public synchronized void remove(String name) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		mBitmaps.remove(name);
		new File(mDir, name).delete();
	}
}
