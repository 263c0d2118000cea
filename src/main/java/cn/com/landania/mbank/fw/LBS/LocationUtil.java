/*
 * Wraps a Baidu LocationClient as a process-wide singleton that takes a position fix per
 * startLocation call and hands it to the caller's CMBCLocationListener. The last known coordinates
 * live in mLocation and are saved in GlobalConfig under the longitude and latitude keys, so a new
 * instance starts from the saved values or, when none exist, from fixed defaults. startLocation
 * stores the listener and starts the client; the inner listener updates mLocation and the saved
 * keys on success, reports success or failure, then calls stopLocation, which clears the listener
 * and stops the client.
 */
package cn.com.landania.mbank.fw.LBS;

import android.content.Context;

import cn.com.landania.mbank.fw.config.GlobalConfig;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {


    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private volatile static LocationUtil mInstance;

    public LocationClient mLocationClient = null;
    public MyLocationListener mMyLocationListener;
    private Context mContext;
    private static final String TAG = "LocationUtil";

    /**
     * Receiver for the current request; stopLocation clears it, so only the first callback after a
     * start reaches it.
     */
    private CMBCLocationListener mListener;
    /**
     * Never null after construction, and handed to onfailed as the fallback position when a fix
     * fails.
     */
    private Location mLocation;
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";


    private LocationUtil(Context context) {
        this.mContext = context;
        // 声明LocationClient类
        mLocationClient = new LocationClient(context);
        // 注册监听函数
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        // Seeds the position from the last saved fix, which onReceiveLocation stores as decimal
        // text; the literals apply only when nothing has been saved yet, and province and city
        // start empty.
        double longiTude = Double.parseDouble(GlobalConfig.getInstance(mContext).getString(LONGITUDE, "116.23172"));
        double lantuid = Double.parseDouble(GlobalConfig.getInstance(mContext)
                .getString(LATITUDE, "39.54272"));
        mLocation = new Location(longiTude, lantuid,"","");
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever they
     * pass, until destroy clears it.
     */
    public static LocationUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationUtil.class) {
                if (mInstance == null) {
                    mInstance = new LocationUtil(context);
                }
            }


        }

        return mInstance;

    }


    public void destroy() {
        if (mLocationClient != null) {
            // A request still running is stopped before the client is let go.
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mMyLocationListener = null;
            mLocationClient = null;
        }
        // Clearing the singleton makes the next getInstance build a fresh client and reread the
        // saved coordinates.
        mInstance = null;


    }

    public void startLocation(CMBCLocationListener listener) {
        // The option is applied again on every start, before the client is started.
        initLocation();
        mListener = listener;
        mLocationClient.start();

    }

    public void stopLocation() {
        initLocation();
        mListener = null;
        mLocationClient.stop();
    }

    public Location getLocation() {
        return mLocation;
    }


    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系

        // Interval in milliseconds; 1000 is the smallest value the option comment accepts. Because
        // the callback stops the client after its first result, each start yields one fix in
        // practice.
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        mLocationClient.setLocOption(option);
    }


    public interface CMBCLocationListener {
        public void onFinish(Location location);

        public void onfailed(int code, Location location);

    }

    /**
     * 实现定位回调
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // The location type code alone decides success or failure; see locationSuccess.
                final int error = location.getLocType();
                CMBCLog.e(TAG, error + "");
                // On success the new fix replaces mLocation and is saved as text, so the next
                // instance and OpenMap's route origin start from it.
                if (locationSuccess(error)) {
                    mLocation = new Location(location.getLongitude(),
                            location.getLatitude(), location.getProvince(), location.getCity());
                    GlobalConfig.getInstance(mContext).putString(
                            LONGITUDE, location.getLongitude() + "");
                    GlobalConfig.getInstance(mContext).putString(
                            LATITUDE, location.getLatitude() + "");
                    if (mListener != null)
                        mListener.onFinish(mLocation);

                } else {
                    if (mListener != null) {
                        // On failure the previous position, saved or default, is passed back so
                        // the caller still has coordinates.
                        mListener.onfailed(error, mLocation);
                    }
                }
            } catch (Exception e) {
                CMBCLog.e(TAG, e.getMessage(), e);
            } finally {
                // Runs after success, failure or an exception, so the client is stopped and the
                // listener dropped after each result.
                stopLocation();
            }
        }
    }

    /**
     * Accepts 61, 65 through 68 inclusive, and 161; for example 66 gives true, while 62 and 160
     * give false.
     */
    public boolean locationSuccess(int errorCode) {


        return ((errorCode == 61)
                || ((errorCode >= 65) && (errorCode <= 68))
                || errorCode == 161);
    }


    /**
     * Non-static inner class, so instances need a LocationUtil instance; the constructor takes
     * longitude first, then latitude.
     */
    public class Location {
        private double longitude;
        private double latitude;
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Location(double x, double y, String province, String city) {
            this.longitude = x;
            this.latitude = y;
            this.province = province;
            this.city = city;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

    }


}
