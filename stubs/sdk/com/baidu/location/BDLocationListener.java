/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves. Only
 * the members the library calls. There is no Baidu service here: a fix comes from the platform
 * LocationManager's last known location, if it has one.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
