package com.alsarex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.alsarex.util.Util;
import com.jaltetor.ApplyActivity;
import com.jaltetor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

	private ApplyActivity activity;

	/** 媒体库：targetSdk 低于 30 时，系统先把拍照 Intent 的 file:// 输出地址交给它扫描；这里扫描结果就是文件地址 */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
	}

	/** 点身份证正面 -> 选择框 -> 拍照 */
	private IntentForResult openCamera() {
		activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		View chooser = activity.findViewById(R.id.ll_bankcard_xuanze);
		View cover = activity.findViewById(R.id.fugaiyanse);
		activity.findViewById(R.id.iv_upload_sfzzm).performClick();
		assertEquals(View.VISIBLE, chooser.getVisibility());
		assertEquals(View.VISIBLE, cover.getVisibility());

		activity.findViewById(R.id.but_upload_paizhao).performClick();
		assertEquals(View.GONE, chooser.getVisibility());
		assertEquals(View.GONE, cover.getVisibility());
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void photoFillsSlotAndCancelLeavesIt() throws Exception {
		IntentForResult started = openCamera();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		// 高 16 位是 FragmentActivity 记下的 fragment 序号
		assertEquals(1, started.requestCode & 0xffff);
		View mark = activity.findViewById(R.id.iv_upload_xj1);

		// 取消：相机没写文件
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, mark.getVisibility());

		Util.initImageLoader(activity);
		Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream os = new FileOutputStream(new File(out.getPath()));
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, mark.getVisibility());
	}
}
