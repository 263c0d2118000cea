/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves. Only
 * the members the library calls. There is no Baidu service here: a fix comes from the platform
 * LocationManager's last known location, if it has one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * start() answers once, on the main thread: with the platform's last known location (GPS, then
 * network) as a GPS or network fix, or with TypeCriteriaException when there is none. The answer is
 * in WGS84 whatever coordinate type is asked for.
 */
public class LocationClient {
	private final Context mContext;
	private final ArrayList<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		mStarted = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (manager != null && last == null) {
					last = manager.getLastKnownLocation(provider);
				}
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		if (last == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
		}
		int type = LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, last.getLongitude(), last.getLatitude());
	}
}
