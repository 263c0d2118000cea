/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves. Only
 * the members the library calls. There is no Baidu service here: a fix comes from the platform
 * LocationManager's last known location, if it has one.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	/* One answer per start(), always in WGS84: the options change nothing here. */
	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
