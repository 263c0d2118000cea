/*
 * Keeps the process-wide App in a static field set in onCreate and builds one LockPatternUtils
 * there. Both getters return null until onCreate has run.
 */
package com.way.pattern;

import android.app.Application;

/**
 * The application object (android:name in the manifest); gives the screens the stored gesture
 * pattern through getLockPatternUtils().
 */
public class App extends Application {

	private static App mInstance;
	private LockPatternUtils mLockPatternUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
	}

	public static App getInstance() {
		return mInstance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}
}
