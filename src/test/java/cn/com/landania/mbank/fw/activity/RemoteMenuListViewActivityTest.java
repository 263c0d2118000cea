package cn.com.landania.mbank.fw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.R;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuCollection;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuDbHandler;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuManager;
import cn.com.landania.mbank.fw.webview.WebviewActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteMenuListViewActivityTest {

	@Test
	public void listsSubMenusLoadedFromDb() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new RemoteMenuDbHandler(app).insert(RemoteMenuCollection.parse("["
				+ "{\"menuId\":\"loan\",\"menuName\":\"贷款\",\"menuStus\":1,\"urlType\":1},"
				+ "{\"menuId\":\"used\",\"menuParent\":\"loan\",\"menuName\":\"二手车贷款\",\"menuStus\":1,\"menuSort\":2,\"urlType\":2,\"menuUrl\":\"https://m.example/used\"},"
				+ "{\"menuId\":\"new\",\"menuParent\":\"loan\",\"menuName\":\"新车贷款\",\"menuStus\":1,\"menuSort\":1,\"urlType\":2}]"));

		// the host starts the menu load; the service's thread reads the db and reports on the main thread
		final HashMap<?, ?>[] loaded = new HashMap[1];
		RemoteMenuManager.getInstance(app).init(null, "menu", null, null, null, null,
				new RemoteMenuManager.RemoteMenuListener() {
					@Override
					public void update(HashMap<String, RemoteMenu> menuMap) {
						loaded[0] = menuMap;
					}
				});
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(FwMainService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 500 && loaded[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, loaded[0].size());

		RemoteMenu loan = RemoteMenuManager.getInstance(app).getMenu("loan");
		Intent intent = new Intent(app, RemoteMenuListViewActivity.class).putExtra("remote_menu", loan);
		RemoteMenuListViewActivity activity = Robolectric.buildActivity(RemoteMenuListViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.lv_remotemenu);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新车贷款", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemtex)).getText());
		assertEquals("二手车贷款", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.itemtex)).getText());

		// a web menu opens the web view with the menu
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
		RemoteMenu opened = next.getParcelableExtra("remote_menu");
		assertNotNull(opened);
		assertEquals("https://m.example/used", opened.getMenuUrl());
	}
}
