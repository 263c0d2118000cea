/*
 * Checks that ResourceManager turns resource names into the app package's generated R ids,
 * including styleable arrays and attribute indexes, and that NetError looks up its messages the
 * same way. Names with no resource, and null, give 0 or an empty array instead of an exception.
 */
package cn.com.landania.mbank.fw.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.landania.mbank.fw.network.NetError;

import com.jaltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void namesResolveInTheAppPackage() {
		ResourceManager rm = ResourceManager.getInstance(context);
		assertEquals(R.string.fw_monitor_tip, rm.getStringId("fw_monitor_tip"));
		assertEquals(R.layout.fw_view_titlebar, rm.getLayoutId("fw_view_titlebar"));
		assertEquals(R.color.fw_titlebar_bg, rm.getColorId("fw_titlebar_bg"));
		assertEquals(R.array.fw_map_type, rm.getArrayId("fw_map_type"));
		assertArrayEquals(R.styleable.fw_TitleBarView, rm.getStyleableArray("fw_TitleBarView"));
		assertEquals(R.styleable.fw_TitleBarView_fw_background, rm.getStyleable("fw_TitleBarView_fw_background"));
		// NetError 按名称取提示文字
		assertEquals("返回数据格式错误", NetError.getErrorMsg(context, NetError.JSON_EXCEPTION));
		// 404 has no named message, so the generic server-error text is used, with the code in
		// brackets.
		assertEquals("服务器返回错误[404]", NetError.getErrorMsg(context, 404));
	}

	@Test
	public void missingNameGivesZero() {
		ResourceManager rm = ResourceManager.getInstance(context);
		assertEquals(0, rm.getId("tv_menu_desc"));
		assertEquals(0, rm.getDrawableId("fw_default_menu"));
		assertEquals(0, rm.getStringId(null));
		assertEquals(0, rm.getStyleable("fw_NoSuchView_attr"));
		// A missing styleable array comes back empty rather than null, so callers can read its
		// length.
		assertEquals(0, rm.getStyleableArray("fw_NoSuchView").length);
	}
}
