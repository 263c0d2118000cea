package cn.com.landania.mbank.fw.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void withoutWeChatSharingOnlyTellsTheUser() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		new Share().wxshareSession(act, "http://img.example/a.png", "标题", "描述", "http://h5.example/page");
		shadowOf(Looper.getMainLooper()).idle();
		// 没有微信: 只提示, 不下载缩略图也不显示等待框
		assertEquals("您还没有安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(WXShare.getInstance(act).shareWeb(WXShare.SCENE.SESSION, "标题", "描述", null, "http://h5.example/page"));
	}
}
