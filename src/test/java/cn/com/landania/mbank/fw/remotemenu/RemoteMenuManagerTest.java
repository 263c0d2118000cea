/*
 * Exercises RemoteMenuManager end to end. init starts FwMainService, which first publishes the
 * menu tree from the app's JSON asset and then a second tree once the StandIn server answers. Each
 * tree reaches the listener as a map of menus and is collected in updates. The server's tree is
 * recognised by three children under loan. The database rows and the saved timestamp are checked
 * after the load.
 */
package cn.com.landania.mbank.fw.remotemenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Application;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.config.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandIn;

/** Remote menus: seeded from the app's asset, then the changed ones loaded from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMenuManagerTest {

	@ClassRule
	public static StandIn server = new StandIn();

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<HashMap<String, RemoteMenu>> updates = new ArrayList<HashMap<String, RemoteMenu>>();
	private ServiceController<FwMainService> service;

	@Before
	public void freshManager() {
		// The manager is a static singleton, so clearing it keeps one test's menus and listener
		// out of the next.
		ReflectionHelpers.setStaticField(RemoteMenuManager.class, "sInstance", null);
	}

	/** The host starts the load; waits for the tree that came from the stand-in. */
	private RemoteMenu load() throws InterruptedException {
		updates.clear();
		RemoteMenuManager.getInstance(app).init("https://app.example:9443/fw/tesla", "getMenus", "fw_remote_menu.json",
				null, null, null, new RemoteMenuManager.RemoteMenuListener() {
					@Override
					public void update(HashMap<String, RemoteMenu> menuMap) {
						updates.add(menuMap);
					}
				});
		// init only requests the service, so the test starts it itself. The service is built once,
		// and later start intents go to the same instance, as happens on a second load in one
		// test.
		if (service == null) {
			service = Robolectric.buildService(FwMainService.class, shadowOf(app).getNextStartedService()).create();
		} else {
			service.withIntent(shadowOf(app).getNextStartedService());
		}
		service.startCommand(0, 1);
		// Loading runs off the test thread, so this polls until the server's tree has arrived.
		await(this::fromStandIn);
		// The latest tree is the server's, because await returns only once fromStandIn holds.
		return updates.get(updates.size() - 1).get("loan");
	}

	/** The last tree holds the stand-in's products menu. */
	private boolean fromStandIn() {
		return !updates.isEmpty() && updates.get(updates.size() - 1).get("loan").getChildMenus().size() == 3;
	}

	private static String names(RemoteMenu menu) {
		List<String> names = new ArrayList<String>();
		for (RemoteMenu child : menu.getChildMenus()) {
			names.add(child.getMenuName());
		}
		return names.toString();
	}

	@Test
	public void firstRunSeedsFromTheAssetThenLoadsTheStandInsMenus() throws Exception {
		RemoteMenu loan = load();
		// updates.get(0) is the asset seed with two loan children. The server's tree has 电子授权书
		// instead of 授权书 and adds 融资产品.
		assertEquals("[车辆估价, 授权书]", names(updates.get(0).get("loan")));
		assertEquals("[车辆估价, 电子授权书, 融资产品]", names(loan));
		assertEquals("[二手车融资, 新车融资]", names(RemoteMenuManager.getInstance(app).getMenu("products")));
		assertEquals(6, new RemoteMenuDbHandler(app).query().size());
		assertEquals("20240301000000", GlobalConfig.getInstance(app).getString(RemoteMenuManager.MENU_TIME_STAMP, null));
	}

	@Test
	public void childIsRemovedThroughAnotherMenuWithItsId() {
		RemoteMenu parent = new RemoteMenu();
		RemoteMenu child = new RemoteMenu();
		child.setMenuId("m1");
		parent.addChildMenu(child);
		RemoteMenu rebuilt = new RemoteMenu();
		rebuilt.setMenuId("m1");
		// A different object with the same id removes the child, so removal matches by menu id,
		// not by reference.
		parent.removeChildMenu(rebuilt);
		assertEquals(0, parent.getChildMenus().size());
	}

	@Test
	public void anUpgradeReseedsAndUpdatesEveryMenuByItsId() throws Exception {
		load();
		// a version name that is no float; the stored menus were loaded under "1.0"
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";
		RemoteMenu loan = load();
		assertEquals("[车辆估价, 授权书]", names(updates.get(0).get("loan")));
		assertEquals("[车辆估价, 电子授权书, 融资产品]", names(loan));
		// Still six rows after the second load, so the reseed and the server's update replace
		// menus by id instead of adding copies.
		assertEquals(6, new RemoteMenuDbHandler(app).query().size());
	}
}
