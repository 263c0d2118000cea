/*
 * Tests the location helper and the map screen under Robolectric. A fix simulated on the shadow
 * LocationManager flows through LocationUtil to the listener and into GlobalConfig.
 * JumpToMapActivity later reads that kept position as the route origin. Each test resets the
 * singleton and runs the main looper, so that posted callbacks deliver before the asserts. The map
 * tests install packages on the shadow package manager one after another, so each navigate call
 * sees one more installed app than the last.
 */
package cn.com.landania.mbank.fw.LBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.com.landania.mbank.fw.config.GlobalConfig;
import cn.com.landania.mbank.fw.webview.JumpToMapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

	private Activity act;
	/**
	 * Each callback adds one formatted line, so the asserts check both the order and the number of
	 * calls.
	 */
	private final List<String> results = new ArrayList<String>();
	private final LocationUtil.CMBCLocationListener listener = new LocationUtil.CMBCLocationListener() {
		@Override
		public void onFinish(LocationUtil.Location location) {
			results.add("finish " + location.getLatitude() + "," + location.getLongitude());
		}

		@Override
		public void onfailed(int code, LocationUtil.Location location) {
			results.add("failed " + code + " " + location.getLatitude() + "," + location.getLongitude());
		}
	};

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance followed by destroy drops any helper kept from an earlier test before this
		// one uses it.
		LocationUtil.getInstance(act).destroy();
	}

	private void locate() {
		LocationUtil.getInstance(act).startLocation(listener);
		// Idling the main looper runs the posted location callbacks before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The map the page's jumpToMap opens, as the system starts the activity declared for its action. */
	private Activity navigate() {
		// The intent carries the action plus this package, as the page's call builds it. lat and
		// lng are strings and become the route destination.
		Intent jump = new Intent("cn.com.landania.mbank.webview.jumptomapactivity").setPackage(act.getPackageName())
				.putExtra("lat", "31.2397").putExtra("lng", "121.4998");
		// Checks that the manifest maps the action to JumpToMapActivity before building that
		// activity directly.
		assertEquals(JumpToMapActivity.class.getName(), act.getPackageManager().resolveActivity(jump, 0).activityInfo.name);
		return Robolectric.buildActivity(JumpToMapActivity.class, jump).setup().get();
	}

	private void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		// Registering a bare PackageInfo is enough for the package manager to report the app as
		// installed.
		shadowOf(act.getPackageManager()).installPackage(app);
	}

	@Test
	public void locatesKeepsThePositionAndNavigatesFromIt() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		locate();
		assertEquals("[finish 31.2304,121.4737]", results.toString());
		assertEquals("121.4737", GlobalConfig.getInstance(act).getString("longitude", null));

		// no map app: the user is told; Gaode: its navigation; Baidu: from the kept position
		assertNull(shadowOf(navigate()).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未安装高德或者百度地图"));
		install("com.baidu.BaiduMap");
		Intent baidu = shadowOf(navigate()).getNextStartedActivity();
		// With one map app, it starts directly, with the kept fix as the origin and the intent
		// extras as the destination.
		assertEquals("com.baidu.BaiduMap", baidu.getPackage());
		assertTrue(baidu.getDataString(), baidu.getDataString().contains("origin=latlng:31.2304,121.4737|name:我的位置&destination=latlng:31.2397,121.4998|"));
		install("com.autonavi.minimap");
		// both installed: the user picks one, Gaode first
		Activity map = navigate();
		// With two apps a choice dialog appears, and its positive button selects the first option.
		// The looper is then idled so the click's start is posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent gaode = shadowOf(map).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", gaode.getPackage());
		assertTrue(gaode.getDataString(), gaode.getDataString().startsWith("androidamap://navi?") && gaode.getDataString().contains("&lat=31.2397&lon=121.4998"));
	}

	@Test
	public void aFailedFixReportsItsCodeAndTheLastPosition() {
		// No fix is simulated here, so the listener gets onfailed.
		locate();
		// 62: no basis for a fix; the default position stands
		assertEquals("[failed 62 39.54272,116.23172]", results.toString());
	}
}
