/*
 * Tests the remote menu screens under Robolectric. Before each test, five menus are stored in the
 * database and loaded through RemoteMenuManager, with FwMainService run by hand. The root menu is
 * then passed as the "remote_menu" extra. The list screen and a grid fragment show the root's
 * children ordered by menuSort, and each tap opens a screen chosen by urlType. The select screen
 * returns its ticked children in a result intent.
 */
package cn.com.landania.mbank.fw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.R;
import cn.com.landania.mbank.fw.fragment.GridViewFragment;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuCollection;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuDbHandler;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuManager;
import cn.com.landania.mbank.fw.webview.WebviewActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RemoteMenuListViewActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private RemoteMenu loan;

	/** Menus stored by an earlier load; the host starts the load, which reports them from the db. */
	@Before
	public void loadStoredMenus() throws Exception {
		// Nulling the singleton makes init below build a fresh manager for this application.
		ReflectionHelpers.setStaticField(RemoteMenuManager.class, "sInstance", null);
		// One root menu has three children sorted as new (1), used (2) and scan (3), plus a
		// grandchild under new. urlType 1 opens another list, 2 opens menuUrl in a web view, and 3
		// opens the activity that clientTpl names through the template map.
		new RemoteMenuDbHandler(app).insert(RemoteMenuCollection.parse("["
				+ "{\"menuId\":\"loan\",\"menuName\":\"贷款\",\"menuStus\":1,\"urlType\":1},"
				+ "{\"menuId\":\"used\",\"menuParent\":\"loan\",\"menuName\":\"二手车贷款\",\"menuStus\":1,\"menuSort\":2,\"urlType\":2,\"menuUrl\":\"https://m.example/used\"},"
				+ "{\"menuId\":\"new\",\"menuParent\":\"loan\",\"menuName\":\"新车贷款\",\"menuStus\":1,\"menuSort\":1,\"urlType\":1},"
				+ "{\"menuId\":\"brand\",\"menuParent\":\"new\",\"menuName\":\"按品牌\",\"menuStus\":1,\"urlType\":2},"
				+ "{\"menuId\":\"scan\",\"menuParent\":\"loan\",\"menuName\":\"扫一扫\",\"menuStus\":1,\"menuSort\":3,\"urlType\":3,\"clientTpl\":\"scan\"}]"));
		HashMap<String, String> templates = new HashMap<String, String>();
		templates.put("scan", TdActivity.class.getName());
		// A one-slot array lets the anonymous listener hand the map back to the test thread.
		final HashMap<?, ?>[] loaded = new HashMap[1];
		RemoteMenuManager.getInstance(app).init(null, "menu", null, null, null, templates,
				new RemoteMenuManager.RemoteMenuListener() {
					@Override
					public void update(HashMap<String, RemoteMenu> menuMap) {
						loaded[0] = menuMap;
					}
				});
		// The manager's init queued a service start. The test runs it itself, and await then waits
		// for the listener.
		Robolectric.buildService(FwMainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		await(() -> loaded[0] != null);
		// The reported map has one entry, matching the single stored menu without a menuParent.
		assertEquals(1, loaded[0].size());
		loan = RemoteMenuManager.getInstance(app).getMenu("loan");
	}

	/** Taps row position and tells which screen it opened with which menu. */
	private static String tap(RemoteMenuBaseActivity activity, AbsListView list, int position) {
		// performItemClick needs no row view. The position doubles as the item id.
		list.performItemClick(null, position, position);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Every target screen receives the tapped menu under the same "remote_menu" key.
		RemoteMenu menu = next.getParcelableExtra("remote_menu");
		return next.getComponent().getClassName() + " " + menu.getMenuId();
	}

	@Test
	public void listAndGridShowTheChildrenAndJumpByUrlType() throws Exception {
		Intent intent = new Intent(app, RemoteMenuListViewActivity.class).putExtra("remote_menu", loan);
		RemoteMenuListViewActivity activity = Robolectric.buildActivity(RemoteMenuListViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.findViewById(R.id.lv_remotemenu);
		// Only the three direct children are listed, and the grandchild stays under new.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("新车贷款", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemtex)).getText());
		assertEquals("二手车贷款", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.itemtex)).getText());
		// new has urlType 1, so it opens another list screen; used opens the web view, and scan
		// opens the activity mapped to "scan".
		assertEquals(RemoteMenuListViewActivity.class.getName() + " new", tap(activity, list, 0));
		assertEquals(WebviewActivity.class.getName() + " used", tap(activity, list, 1));
		assertEquals(TdActivity.class.getName() + " scan", tap(activity, list, 2));

		// a host screen shows the same children as a grid
		GridViewFragment grid = new GridViewFragment();
		grid.init(loan.getChildMenus(), null);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, grid).commit();
		// Running the pending transactions at once builds the fragment's view, so getView is not
		// null below.
		activity.getSupportFragmentManager().executePendingTransactions();
		GridView cells = grid.getView().findViewById(R.id.gv_remotemenu);
		assertEquals("扫一扫", ((TextView) cells.getAdapter().getView(2, null, cells).findViewById(R.id.bar_title)).getText());
		// The grid keeps the list's order and routing: position 1 is still used, which opens the
		// web view.
		assertEquals(WebviewActivity.class.getName() + " used", tap(activity, cells, 1));
	}

	@Test
	public void selectScreenReturnsTheTickedMenus() {
		Intent intent = new Intent(app, RemoteMenuSelectListViewActivity.class).putExtra("remote_menu", loan);
		RemoteMenuSelectListViewActivity activity = Robolectric.buildActivity(RemoteMenuSelectListViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.lv_remotemenu);
		// Ticks rows 1 and 2 (used and scan) through their checkbox areas. btn_right then finishes
		// the screen with the result.
		list.getAdapter().getView(1, null, list).findViewById(R.id.fw_rl_checkbox).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.fw_rl_checkbox).performClick();
		activity.findViewById(R.id.btn_right).performClick();

		RemoteMenu result = shadowOf(activity).getResultIntent().getParcelableExtra(RemoteMenuSelectListViewActivity.EXTRA_SELECTED_MENUS);
		// getCheckedMenu keeps only the ticked children, in list order.
		List<RemoteMenu> ticked = RemoteMenuManager.getCheckedMenu(result.getChildMenus());
		assertEquals(2, ticked.size());
		assertEquals("used", ticked.get(0).getMenuId());
		assertEquals("scan", ticked.get(1).getMenuId());
	}
}
