/*
 * Drives the scan screen end to end. A host starts TdActivity for a result, and the test fires the
 * preview surface callbacks so that the fragment opens its camera. It then feeds the camera one
 * NV21 preview frame with a ZXing-drawn QR code. The screen must finish with result code 1001, put
 * the decoded text in the "result" extra and release the camera. await waits for the finish
 * because decoding runs asynchronously.
 */
package cn.com.landania.mbank.fw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.landania.mbank.fw.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TdActivityTest {

	@Test
	public void scansAPreviewFrameAndReturnsTheText() throws Exception {
		// 页面的 toQRCode 以请求码 1001 打开扫码页
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.startActivityForResult(new Intent(host, TdActivity.class), 1001);
		// Robolectric only records the started intent, so the keyboard-free scan activity is built
		// from that intent.
		TdActivity scan = Robolectric.buildActivity(TdActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

		// 预览界面建好后打开相机, 相机送来一帧(NV21)二维码
		SurfaceView preview = scan.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// mCamera is private to the fragment with id td, so it is read by reflection to reach its
		// shadow.
		Camera camera = ReflectionHelpers.getField(scan.getSupportFragmentManager().findFragmentById(R.id.td), "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is a full Y plane followed by interleaved chroma at a quarter of the resolution, so
		// it takes width*height*3/2 bytes; for example, 640x480 needs 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		// The code is height by height pixels, so it fits inside the Y plane whatever the width
		// is. Every other pixel stays white from the fill above.
		BitMatrix code = new QRCodeWriter().encode("https://app.example:9443/pay?id=7", BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xFF;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		await(scan::isFinishing);
		assertEquals(1001, shadowOf(scan).getResultCode());
		assertEquals("https://app.example:9443/pay?id=7", shadowOf(scan).getResultIntent().getStringExtra("result"));
		assertTrue(shadowOf(camera).isReleased());
	}
}
