package cn.com.landania.mbank.fw.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	@Test
	public void opensPageWithBridgesAndAnswersJs() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// 宿主应用打开网页, 地址没有协议头
		WebviewActivity.startWebviewActivity(host, "h5.example/index.html", null);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());

		WebviewActivity act = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
		ShadowWebView web = shadowOf(act.mWebview);
		assertEquals("http://h5.example/index.html", web.getLastLoadedUrl());
		for (String name : new String[] { "InteractJsForBank", "InteractJsForComm", "InteractJsForUI", "LocalUIJsImpl" }) {
			assertNotNull(name, web.getJavascriptInterface(name));
		}

		// 页面调用 JS 接口, 结果经 javascript:回调 返回
		((InteractJsForComm) web.getJavascriptInterface("InteractJsForComm")).getClientInfo("{\"success\":\"onInfo\"}");
		shadowOf(Looper.getMainLooper()).idle();
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:onInfo('") && url.endsWith("')"));
		JSONObject info = new JSONObject(url.substring("javascript:onInfo('".length(), url.length() - 2));
		assertTrue(info.getBoolean("success"));
		assertEquals("02", info.getString("osType"));
		assertEquals("android", info.getString("type"));
	}
}
