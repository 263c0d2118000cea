/*
 * Shows a camera preview and scans it for codes with zxing. The camera opens once the surface
 * exists and the fragment is resumed, and closes on pause or when the surface goes. Frames arrive
 * one at a time through a one-shot preview callback, and each is decoded on a new thread. The
 * outcome is posted to the main thread, which either requests the next frame or closes the camera
 * and passes the result and a thumbnail to the interface set with setInterface.
 */
package cn.com.landania.mbank.fw.twodimentioncode.fragment;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 二维码扫描: 相机预览帧逐帧交给 zxing 解码, 解出后回调宿主
 */
public class TwoDimentionCodeFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "TwoDimentionCodeFragment";

	public interface DoInActInterface {
		void doinactivity(Result result, Bitmap barcode);
	}

	private DoInActInterface mInterface;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Posts decode outcomes back to the main thread, where the camera is handled.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();

	public void setInterface(DoInActInterface doInActInterface) {
		mInterface = doInActInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ResourceManager resourceManager = ResourceManager.getInstance(getActivity());
		// The layout and view ids are found by name in the host package; if preview_view is
		// missing, preview is null and the next line throws.
		View view = inflater.inflate(resourceManager.getLayoutId("fw_capture_activity_main"), container, false);
		SurfaceView preview = (SurfaceView) view.findViewById(resourceManager.getId("preview_view"));
		preview.getHolder().addCallback(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera is reopened here only if the surface survived; otherwise surfaceCreated opens
		// it.
		if (mHolder != null) {
			openCamera();
		}
	}

	@Override
	public void onPause() {
		// The camera is released on every pause and reopened in onResume or surfaceCreated.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		closeCamera();
	}

	private void openCamera() {
		// Stops a second open when both onResume and surfaceCreated run.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			// The callback fires for one frame only and is set again after each failed decode.
			mCamera.setOneShotPreviewCallback(this);
		} catch (RuntimeException e) {
			// A refused permission or a busy camera surfaces as a RuntimeException and is handled
			// the same as a missing camera.
			noCamera(e);
		} catch (IOException e) {
			noCamera(e);
		}
	}

	private void noCamera(Exception e) {
		CMBCLog.e(TAG, e.getMessage(), e);
		// Releases whatever was opened before the failure.
		closeCamera();
		Toast.makeText(getActivity(), ResourceManager.getInstance(getActivity())
				.getStringId("fw_capture_no_camera_permission"), Toast.LENGTH_SHORT).show();
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before release, so no frame is delivered for a released
			// camera.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 预览帧(NV21)在后台线程解码, 解不出则取下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		// The size is read on the callback's thread, before decoding moves to a new thread.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread() {
			@Override
			public void run() {
				// The whole frame is the scan area, with no crop and no mirroring.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
						0, 0, size.width, size.height, false);
				Result result = null;
				try {
					result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				} catch (NotFoundException e) {
					result = null;
				} finally {
					// Reset after every attempt, whether it succeeded or not, so the next frame
					// starts fresh.
					mReader.reset();
				}
				final Result found = result;
				// A thumbnail of the luminance data is built only when a code was found.
				final Bitmap barcode = found == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
						source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// If the camera was closed or replaced while decoding ran, the outcome is
						// dropped.
						if (mCamera != camera) {
							return;
						}
						if (found == null) {
							// No code was found, so one more frame is requested.
							camera.setOneShotPreviewCallback(TwoDimentionCodeFragment.this);
						} else {
							// The camera is closed before the callback, so scanning stops after
							// the first result.
							closeCamera();
							if (mInterface != null) {
								mInterface.doinactivity(found, barcode);
							}
						}
					}
				});
			}
		}.start();
	}
}
