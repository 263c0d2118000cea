/*
 * Decodes an image file with optional downscaling and writes bitmaps as JPEG files or Base64
 * strings. It also resolves a content Uri to a file path through MediaStore and captures the
 * current window into a timestamped JPEG under the framework root path.
 */
package cn.com.landania.mbank.fw.utils.images;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/**
	 * 读取图片并把宽高各缩小为1/rate; rate不大于1时不缩放. 读取失败返回null
	 */
	public static Bitmap scaleBitmap(String path, float rate) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || rate <= 1) {
			return bitmap;
		}
		// Each side is divided by rate and truncated, but never below 1 pixel: 1000x600 at rate 2
		// gives 500x300, and 3x3 at rate 4 gives 1x1 instead of 0x0.
		int width = Math.max(1, (int) (bitmap.getWidth() / rate));
		int height = Math.max(1, (int) (bitmap.getHeight() / rate));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap can return its source unchanged, so the original is recycled only
		// when a separate copy exists; the caller owns whichever bitmap is returned.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * 保存为JPEG文件
	 */
	public static boolean saveBitmapTofile(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			// Creates or truncates the file; a missing parent directory throws here and yields
			// false.
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * JPEG压缩后转为不换行的Base64串
	 */
	public static String bitmaptoString(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is clamped into 0..100, so 150 acts as 100 and -5 acts as 0.
		bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 取图片Uri对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path; only other schemes query MediaStore.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			// No matching row gives null; the cursor is closed in finally whether or not a row was
			// read.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 截取当前界面保存为文件, 返回文件路径, 失败返回null
	 */
	public static String screenShot(Activity act) {
		try {
			View view = act.getWindow().getDecorView();
			// Each side is at least 1, so a window not yet laid out gives a 1x1 image instead of a
			// createBitmap failure.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			String path = FwConstants.getInstance(act).getRootPath() + File.separator + "screenshot_"
					+ System.currentTimeMillis() + ".jpg";
			boolean saved = saveBitmapTofile(bitmap, path);
			// Recycled after writing, whether or not the save worked.
			bitmap.recycle();
			return saved ? path : null;
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}
}
