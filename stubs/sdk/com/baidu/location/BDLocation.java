/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves. Only
 * the members the library calls. There is no Baidu service here: a fix comes from the platform
 * LocationManager's last known location, if it has one.
 */
package com.baidu.location;

public class BDLocation {
	/** GPS fix */
	public static final int TypeGpsLocation = 61;
	/** network fix */
	public static final int TypeNetWorkLocation = 161;
	/** no usable basis for a fix */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double longitude;
	private final double latitude;

	BDLocation(int locType, double longitude, double latitude) {
		this.locType = locType;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/** No reverse geocoding here. */
	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}
}
