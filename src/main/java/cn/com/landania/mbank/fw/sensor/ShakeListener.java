/*
 * Turns accelerometer readings into shake callbacks. The constructor already calls start, which
 * registers for game-rate events when the device has an accelerometer; stop unregisters.
 * onSensorChanged samples at most once every 70 ms and keeps the last axis values and time. When
 * the scaled change between two samples reaches the threshold, it calls the listener set with
 * setOnShakeListener.
 */
package cn.com.landania.mbank.fw.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.com.landania.mbank.fw.utils.CMBCLog;

/**
 * 摇一摇: 监听加速度传感器, 两次采样间的加速度变化够快即视为一次摇动
 */
public class ShakeListener implements SensorEventListener {
	private static final String TAG = "ShakeListener";
	// 速度阈值, 超过即为摇动
	private static final int SPEED_THRESHOLD = 3000;
	// 两次采样的最小间隔(毫秒)
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private OnShakeListener mOnShakeListener;
	private float mLastX;
	private float mLastY;
	private float mLastZ;
	private long mLastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		if (mSensorManager != null) {
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// 没有加速度传感器时不监听
		if (mSensor == null) {
			CMBCLog.d(TAG, "no accelerometer");
			return;
		}
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - mLastUpdateTime;
		// Events less than 70 ms after the last sample are dropped without updating the stored
		// values, so a compared interval is at least 70 ms.
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		// The first sample has no earlier values to compare with, so it only records them.
		boolean first = mLastUpdateTime == 0;
		mLastUpdateTime = currentUpdateTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
		if (first) {
			return;
		}
		// The size of the change in acceleration, divided by the interval and multiplied by 10000.
		// Example: a change of 25 on one axis over 80 ms gives 25 / 80 * 10000 = 3125, which
		// reaches 3000 and fires onShake; the same change over 100 ms gives 2500 and does not.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && mOnShakeListener != null) {
			mOnShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
