/*
 * Exercises the database behind DBHandler. Skins parsed from server XML are saved by SkinDbHandler
 * and read back field by field. A row is inserted through the static DownloadDBHandler after
 * getInstance has been called with a real context, and later calls use getInstance(null). Finally
 * sqlite_master is listed to show that every expected table exists.
 */
package cn.com.landania.mbank.fw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import cn.com.landania.mbank.fw.db.download.DownloadBean;
import cn.com.landania.mbank.fw.db.download.DownloadDBHandler;
import cn.com.landania.mbank.fw.resource.Skin;
import cn.com.landania.mbank.fw.resource.SkinState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void skinsFromServerAreStoredAndReadBack() {
		HashMap<String, Skin> parsed = Skin.parse("<skins><skin><skinId>s2</skinId><skinName>夜色</skinName>"
				+ "<skinUrl>https://skin.example/s2.zip</skinUrl><skinSize>2048</skinSize><imgUrl>https://skin.example/s2.png</imgUrl>"
				+ "<imgDesc>深色</imgDesc><skinMD5>abc123</skinMD5><skinSort>2</skinSort></skin></skins>");
		SkinDbHandler handler = new SkinDbHandler(context);
		// parse returns a map, so its values are copied into the list type that saveSkin takes.
		handler.saveSkin(new ArrayList<Skin>(parsed.values()));

		ArrayList<Skin> stored = handler.getSkinList();
		assertEquals(1, stored.size());
		Skin skin = stored.get(0);
		assertEquals("s2", skin.skinId);
		assertEquals("夜色", skin.skinName);
		assertEquals("https://skin.example/s2.zip", skin.skinUrl);
		assertEquals("2048", skin.skinSize);
		assertEquals("https://skin.example/s2.png", skin.imgUrl);
		assertEquals("深色", skin.imgDesc);
		assertEquals("abc123", skin.skinMD5);
		// skinSort is text in the XML but comes back as the int field sort, while skinSize stays a
		// string.
		assertEquals(2, skin.sort);
		// A freshly saved skin starts out as NOT_DOWNLOAD.
		assertEquals(SkinState.NOT_DOWNLOAD, skin.state);
	}

	@Test
	public void everyTableExistsWhenTheDownloadHandlerOpensFirst() throws Exception {
		DBHandler.getInstance(context);
		// DownloadDBHandler 使用 getInstance(null), 且只读常量, 不会加载 DownloadDBInfo
		DownloadBean bean = new DownloadBean();
		bean.setUrl("https://dl.example/app.apk");
		assertTrue(DownloadDBHandler.insert(bean) >= 0);
		assertEquals(1, DownloadDBHandler.query().size());

		TreeSet<String> tables = new TreeSet<String>();
		// The table names are read straight from SQLite's catalogue with a bound type parameter.
		Cursor c = DBHandler.getInstance(null).getDB().rawQuery("SELECT name FROM sqlite_master WHERE type=?",
				new String[] { "table" });
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		// containsAll allows other tables too. The sorted set is passed as the message so that a
		// missing name shows up when the check fails.
		assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("change_skin", "table_download",
				"table_remote_menu", "table_remote_tab", "table_remote_banner")));
	}
}
