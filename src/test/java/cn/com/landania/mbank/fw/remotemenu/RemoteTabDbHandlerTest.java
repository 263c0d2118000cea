/*
 * Stores parsed tabs, banners and menus through their SQLite handlers and reads them back field by
 * field, on a new application and database for each test. Entries with stus 0 never come back from
 * query or the maps. hasData is false until the first insert.
 */
package cn.com.landania.mbank.fw.remotemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteTabDbHandlerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Shared banner JSON with every column filled; titleFlag 1 and loginFlag 0 read back as true
	 * and false.
	 */
	private static final String BANNER = "{\"id\":\"b1\",\"img\":\"b1.png\",\"type\":\"2\",\"url\":\"https://m.example/b1\","
			+ "\"title\":\"新车上市\",\"titleFlag\":1,\"loginFlag\":0,\"stus\":1,\"desc\":\"首页广告\"}";

	@Test
	public void tabsAreStoredWithAllColumns() throws Exception {
		RemoteTabDbHandler handler = new RemoteTabDbHandler(context);
		assertFalse(handler.hasData());
		handler.insert(RemoteTab.parse(new JSONArray("[{\"tabId\":\"t1\",\"name\":\"首页\",\"layout\":\"grid\",\"sort\":3,"
				+ "\"stus\":1,\"img1\":\"n.png\",\"img2\":\"s.png\",\"menus\":[{\"id\":\"m7\",\"sort\":2}],\"banners\":[" + BANNER + "]},"
				+ "{\"tabId\":\"t2\",\"name\":\"停用\",\"stus\":0}]")));

		ArrayList<RemoteTab> tabs = handler.query();
		// t2 has stus 0 and does not come back, so one tab remains.
		assertEquals(1, tabs.size());
		RemoteTab tab = tabs.get(0);
		assertEquals("t1", tab.id);
		assertEquals("首页", tab.name);
		assertEquals("grid", tab.layout);
		assertEquals(3, tab.sort);
		assertEquals("n.png", tab.tabImageNormal);
		assertEquals("s.png", tab.tabImageSelected);
		// The tab's nested menu and banner arrays are read back together with the tab, keeping
		// menu id and sort.
		assertEquals("m7", tab.menus.get(0).getMenuId());
		assertEquals(2, tab.menus.get(0).getMenuSort());
		assertEquals("新车上市", tab.banners.get(0).title);
		// getHashMap keys tabs by their tabId.
		assertTrue(handler.getHashMap().containsKey("t1"));
	}

	@Test
	public void emptyMenuTableHasNoData() {
		RemoteMenuDbHandler handler = new RemoteMenuDbHandler(context);
		assertFalse(handler.hasData());
		RemoteMenu menu = new RemoteMenu();
		menu.setMenuId("m1");
		// One menu with only an id set is enough to make hasData true.
		handler.insert(menu);
		assertTrue(handler.hasData());
	}

	@Test
	public void bannersAreStoredWithAllColumns() throws Exception {
		RemoteBannerDbHandler handler = new RemoteBannerDbHandler(context);
		assertFalse(handler.hasData());
		handler.insert(RemoteBanner.parse(new JSONArray("[" + BANNER + ",{\"id\":\"b2\",\"stus\":0}]")));
		assertTrue(handler.hasData());

		HashMap<String, RemoteBanner> map = handler.getBannerHashMap();
		// b2, with stus 0, is left out of both the map and query.
		assertEquals(1, map.size());
		RemoteBanner b = map.get("b1");
		assertEquals("b1.png", b.image);
		assertEquals("2", b.type);
		assertEquals("https://m.example/b1", b.url);
		assertEquals("新车上市", b.title);
		assertEquals("首页广告", b.desc);
		assertTrue(b.titleFlag);
		assertFalse(b.loginFlag);
		assertEquals(1, handler.query().size());
	}
}
