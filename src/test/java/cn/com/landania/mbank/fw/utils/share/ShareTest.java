/*
 * Tests the sharing helpers: SMS and MMS go out as started intents, and WeChat requests are read
 * back from WXAPIFactory.SENT in the order they were sent. The first test installs a package under
 * WeChat's package name so that WXShare sees WeChat. It then sends one request of each kind and
 * checks each by its index in SENT. The second test leaves WeChat out and checks that only a toast
 * appears. Both tests rely on setUp clearing the WXShare singleton and the SENT list, so that
 * every test starts from index 0 with a fresh instance.
 */
package cn.com.landania.mbank.fw.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Built fresh by setUp for every test and passed as the context of every share call.
	 */
	private Activity act;

	@Before
	public void setUp() {
		// Clears the cached WXShare so the next getInstance is built in this test, after any
		// package install, and not reused from the last test.
		ReflectionHelpers.setStaticField(WXShare.class, "sInstance", null);
		// SENT records every request in send order; clearing it lets sent(index) count from 0 in
		// each test.
		WXAPIFactory.SENT.clear();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Only requests of the SendMessageToWX.Req kind can be read here; the auth request at index 8
	 * is a different type and is read from SENT directly.
	 */
	private SendMessageToWX.Req sent(int index) {
		return (SendMessageToWX.Req) WXAPIFactory.SENT.get(index);
	}

	@Test
	public void sharesBySmsMmsAndWeChat() throws Exception {
		// shareToSms is static and starts an ACTION_SENDTO intent, which the activity's shadow
		// hands back by getNextStartedActivity.
		Share.shareToSms(act, "车贷申请已提交");
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("车贷申请已提交", sms.getStringExtra("sms_body"));
		// The picture must exist on disk before shareToMms builds a file Uri from its path; one
		// byte is enough.
		File picture = new File(act.getCacheDir(), "plan.png");
		Files.write(picture.toPath(), new byte[] { 1 });
		new Share().shareToMms(act, "融资方案", "请查看", picture.getPath());
		Intent mms = shadowOf(act).getNextStartedActivity();
		assertEquals("请查看", mms.getStringExtra("sms_body"));
		assertEquals(Uri.fromFile(picture), mms.getParcelableExtra(Intent.EXTRA_STREAM));
		// The Bitmap overload has no file to point at, so the Uri it attaches must name a file it
		// wrote; the length check below proves that file holds data.
		new Share().shareToMms(act, "融资方案", "请查看", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Uri stored = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stored.getPath()).length() > 0);

		// WeChat installed: the app id from the manifest is registered, each request reaches WeChat
		PackageInfo weChat = new PackageInfo();
		// A package with WeChat's name in the shadow package manager is what makes WXShare see
		// WeChat as installed.
		weChat.packageName = "com.tencent.mm";
		weChat.versionCode = 0x21020001;
		shadowOf(act.getPackageManager()).installPackage(weChat);
		// getInstance is called only after the install, so the new instance sees WeChat.
		WXShare wx = WXShare.getInstance(act);
		assertEquals("wxcarloan", wx.getAppId());
		assertTrue(wx.shareText(WXShare.SCENE.SESSION, "二手车融资"));
		assertEquals("二手车融资", ((WXTextObject) sent(0).message.mediaObject).text);
		assertTrue(wx.shareWeb(WXShare.SCENE.TIMELINE, "新车融资", null, null, "https://app.example:9443/image/newcar.html"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent(1).scene);
		assertTrue(sent(1).message.thumbData.length > 0);
		// A 300 by 200 bitmap is sent as image data; only its non-empty bytes are checked.
		assertTrue(wx.shareImage(WXShare.SCENE.SESSION, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(((WXImageObject) sent(2).message.mediaObject).imageData.length > 0);
		assertTrue(wx.shareMusic(WXShare.SCENE.SESSION, "t", "d", null, "https://m.example/a.mp3"));
		assertEquals("https://m.example/a.mp3", ((WXMusicObject) sent(3).message.mediaObject).musicUrl);
		assertTrue(wx.shareVideo(WXShare.SCENE.SESSION, "t", "d", null, "https://m.example/a.mp4"));
		// shareFile and shareEmoji take no scene argument.
		assertTrue(wx.shareFile("t", "d", null, picture.getPath()));
		assertTrue(wx.shareEmoji("t", "d", null, new byte[] { 1 }));
		// Index 7 follows from the seven requests before it: text 0, web 1, image 2, music 3,
		// video 4, file 5, emoji 6. shareApp returns the transaction it set on its own request.
		String transaction = wx.shareApp("t", "d", "loan=7", picture.getPath());
		assertEquals(transaction, sent(7).transaction);
		assertEquals("loan=7", ((WXAppExtendObject) sent(7).message.mediaObject).extInfo);
		// The auth request is the ninth entry, index 8, and is a SendAuth.Req rather than a
		// message.
		assertTrue(wx.sendAuth());
		assertEquals("post_timeline", ((SendAuth.Req) WXAPIFactory.SENT.get(8)).scope);

		// a page with no thumbnail address: shared at once, the wait panel closed
		new Share().wxshareSession(act, "", "新车融资", "首付两成", "https://app.example:9443/image/newcar.html");
		// wxshareSession sends from another thread, so the test polls until a tenth request, index
		// 9, is recorded.
		await(() -> WXAPIFactory.SENT.size() >= 10);
		assertEquals("https://app.example:9443/image/newcar.html", ((WXWebpageObject) sent(9).message.mediaObject).webpageUrl);
		// The wait dialog that wxshareSession opened must already be dismissed once the request is
		// sent.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutWeChatSharingOnlyTellsTheUser() {
		// Nothing is installed in this test, so WXShare reports WeChat as missing.
		new Share().wxshareSession(act, "http://img.example/a.png", "标题", "描述", "http://h5.example/page");
		// The toast is posted to the main looper, and idling runs it before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 没有微信: 只提示, 不下载缩略图也不显示等待框
		assertEquals("您还没有安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
		// A null latest dialog means no dialog was created at all during this test, not merely
		// that one was closed.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(WXShare.getInstance(act).shareWeb(WXShare.SCENE.SESSION, "标题", "描述", null, "http://h5.example/page"));
		assertTrue(WXAPIFactory.SENT.isEmpty());
	}
}
