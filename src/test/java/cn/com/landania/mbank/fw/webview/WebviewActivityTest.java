/*
 * Opens WebviewActivity the way a host does and calls its four JavaScript bridges the way a page
 * does. Each call runs on a separate thread, then the main looper idles. Answers come back as
 * javascript:fn('...') URLs, which answer() unwraps into JSON. The StandIn server class rule
 * serves the pages, menus, key exchange and upload, so page titles, encryption and uploads go
 * through real requests. The open and web fields always refer to the activity opened most
 * recently. Several checks read the last loaded URL, so each bridge call is asserted before the
 * next one.
 */
package cn.com.landania.mbank.fw.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.LBS.LocationUtil;
import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.FwMainServiceTest;
import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.LoginManager;
import cn.com.landania.mbank.fw.R;
import cn.com.landania.mbank.fw.SecurityManager;
import cn.com.landania.mbank.fw.activity.TdActivity;
import cn.com.landania.mbank.fw.keyboard.CFCAPassGuardKeyBoardAct;
import cn.com.landania.mbank.fw.keyboard.PlainNumKeyboardAct;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJsonAes;
import cn.com.landania.mbank.fw.nfc.NFCActivity;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuCollection;
import cn.com.landania.mbank.fw.utils.share.WXShare;
import cn.com.landania.mbank.fw.view.TitleBarView;
import cn.com.landania.mbank.security.AESSecurity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandIn;

/** The web view a host opens, against pages the stand-in serves, and its four JS bridges called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	/**
	 * Pages, login and upload addresses all use this host, so the link and menu checks compare
	 * full URLs.
	 */
	private static final String HOST = "https://app.example:9443";
	private static final String PAGE = HOST + "/image/usedcar.html";

	/** A loan application whose pictures go up with applyLoanStep_3. */
	@ClassRule
	public static StandIn server = new StandIn("{\"13800000061\":{\"salt\":\"s\",\"passwordHash\":\"\",\"applySerial\":\"AS61\",\"loan\":{}}}");

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity host;
	/**
	 * Kept so the shake test can drive the activity through pause, stop and destroy.
	 */
	private ActivityController<WebviewActivity> controller;
	private WebviewActivity act;
	private ShadowWebView web;

	/** The host opens a page from the extras. */
	@Before
	public void openPage() {
		// Called before any manager is used by this test's activities.
		FwMainServiceTest.freshManagers(app);
		// Camera capture asks the media store for a Uri; MediaScan answers that call from the
		// MediaStore authority.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// startWebviewActivity starts the activity from the host, and the intent it started is
		// rebuilt into a live activity.
		WebviewActivity.startWebviewActivity(host, new Intent(host, WebviewActivity.class).putExtra("url", PAGE).putExtra("title", "融资"));
		act = open(shadowOf(host).getNextStartedActivity());
	}

	/** The media store as the camera's picture Uri needs it (an app below API 30 hands it a content Uri): a scanned file's Uri. */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * Only call is served; query and the other methods answer null or 0.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Replaces both act and web, so a test that opens a second page goes on checking that page.
	 */
	private WebviewActivity open(Intent intent) {
		controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
		act = controller.get();
		web = shadowOf(act.mWebview);
		return act;
	}

	/** A bridge call on the JS thread, as the WebView makes it; then the UI thread runs. */
	private static void js(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The JSON that javascript:fn('...') hands the page, read as JavaScript reads the quoted string. */
	private JSONObject answer(String fn) throws Exception {
		String url = web.getLastLoadedUrl();
		String call = "javascript:" + fn + "('";
		// The URL is the failure message, so a missing or wrong callback shows what was loaded
		// instead.
		assertTrue(url, url.startsWith(call) && url.endsWith("')"));
		return new JSONObject(url.substring(call.length(), url.length() - 2).replaceAll("\\\\(.)", "$1"));
	}

	private static void click(View view) {
		view.performClick();
		// Idling runs the dialog callbacks that the click posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		return ((TitleBarView) act.findViewById(R.id.base_web_titlebar)).getTitleName();
	}

	private static String pageTitle(String url) throws Exception {
		// Fetches the page from the StandIn server and takes the text between its title tags.
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(title.find());
		return title.group(1);
	}

	private Intent startedForResult(int requestCode) {
		// Fails unless the next activity started for a result used this request code.
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	@Test
	public void opensPagesShowsLoadingThenTheTitleFollowsLinksAndWalksBack() throws Exception {
		assertEquals(PAGE, web.getLastLoadedUrl());
		assertEquals("融资", title());
		// All four bridges must be registered under these exact names, which pages call them by.
		for (String name : new String[] { "InteractJsForBank", "InteractJsForComm", "InteractJsForUI", "LocalUIJsImpl" }) {
			assertTrue(name, web.getJavascriptInterface(name) != null);
		}
		// the WebView fetches the page from the stand-in and reports progress and its title
		web.getWebViewClient().onPageStarted(act.mWebview, PAGE, null);
		web.getWebChromeClient().onProgressChanged(act.mWebview, 40);
		// While the page loads, the title shows progress with its percentage.
		assertEquals("正在加载…40%", title());
		web.getWebChromeClient().onReceivedTitle(act.mWebview, pageTitle(PAGE));
		// After the page finishes, the title shows the received page title in place of the
		// progress.
		web.getWebViewClient().onPageFinished(act.mWebview, PAGE);
		assertEquals("二手车融资", title());

		String link = HOST + "/image/newcar.html";
		// Returning true means the activity loads the link itself, which the next check sees.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(act.mWebview, link));
		assertEquals(link, web.getLastLoadedUrl());
		assertEquals("新车融资", pageTitle(link));
		web.setCanGoBack(true);
		// With history, the back key calls goBack instead of finishing the activity.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());

		// a remote menu of url type 2 (the stand-in's menus) opens its page under its name
		JSONArray menus = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/stub-data.json")), StandardCharsets.UTF_8))
				.getJSONArray("menus");
		RemoteMenu newcar = null;
		// The ternary keeps any earlier match and takes the menu whose id is newcar.
		for (RemoteMenu menu : RemoteMenuCollection.parse(menus.toString())) {
			newcar = "newcar".equals(menu.getMenuId()) ? menu : newcar;
		}
		// A remote_menu extra with no url extra still opens the menu's page, titled with the menu
		// name.
		open(new Intent(app, WebviewActivity.class).putExtra("remote_menu", newcar));
		assertEquals(link, web.getLastLoadedUrl());
		assertEquals("新车融资", title());
	}

	/**
	 * The type field picks the keyboard activity to start. That activity is built from the started
	 * intent, so its buttons answer through the web view.
	 */
	private Activity keyboard(final InteractJsForBank bank, String type, Class<? extends Activity> cls) throws InterruptedException {
		js(() -> bank.showKeyBoard("{\"type\":\"" + type + "\",\"success\":\"onKey\",\"cancel\":\"onCancel\"}"));
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	@Test
	public void bankBridgeAnswersWithTheSessionKeyKeyboardsAndNfc() throws Exception {
		// Filled by onRandomKey; the await below waits for it, and the amount keyboard's output is
		// decrypted with it.
		final String[] passguardKey = new String[1];
		LoginManager.getInstance(app).login(HOST, HOST + "/fw/tesla", "getRandom", "login", new LoginManager.LoginListener() {
			@Override
			public void onRandomKey(String key) {
				passguardKey[0] = key;
			}

			@Override
			public void onLogin(TeslaResponseWithJsonAes response) {
			}
		});
		// The service that login started is run by hand: built from its started intent, created,
		// then given a start command.
		Robolectric.buildService(FwMainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		await(() -> passguardKey[0] != null);
		String sessionKey = SecurityManager.getInstance(app).getAesKey();
		final InteractJsForBank bank = (InteractJsForBank) web.getJavascriptInterface("InteractJsForBank");

		// The escaped backslash and the quote check that text survives the JSON round trip intact:
		// the bridge encrypts the value with the session key, and decrypting gives it back.
		js(() -> bank.encryptData("{\"success\":\"onEnc\",\"type\":\"aes\",\"msg\":\"金额'1\\\\00\"}"));
		assertEquals("金额'1\\00", AESSecurity.decrypt(answer("onEnc").getString("encrypedData"), sessionKey));
		// The data field holds a JSON string, which is encrypted whole; that ciphertext is then
		// handed to decryptRpbody, which must return the original.
		js(() -> bank.encryptRqbody("{\"success\":\"onRq\",\"data\":\"{\\\"amount\\\":1}\"}"));
		String body = answer("onRq").getString("data");
		assertEquals("{\"amount\":1}", AESSecurity.decrypt(body, sessionKey));
		String response = new JSONObject().put("success", "onRp").put("data", body).toString();
		js(() -> bank.decryptRpbody(response));
		assertEquals("{\"amount\":1}", answer("onRp").getString("data"));

		js(() -> bank.isSupportNFC("{\"success\":\"onNfc\"}"));
		// NFC support answers false here.
		assertFalse(answer("onNfc").getBoolean("support"));
		js(() -> bank.toNFC("{\"success\":\"onCard\"}"));
		// toNFC starts NFCActivity with request code 101; result code 201 with a number passes
		// that number to the page.
		Intent nfc = startedForResult(101);
		assertEquals(NFCActivity.class.getName(), nfc.getComponent().getClassName());
		shadowOf(act).receiveResult(nfc, 201, new Intent().putExtra("cardNumberResult", "6228480402564890018"));
		assertEquals("6228480402564890018", answer("onCard").getString("data"));
		// a failed read comes back as 201 with no number
		js(() -> bank.toNFC("{\"success\":\"onCard\"}"));
		// The same result code with an empty number answers success false.
		shadowOf(act).receiveResult(startedForResult(101), 201, new Intent().putExtra("cardNumberResult", ""));
		assertFalse(answer("onCard").getBoolean("success"));

		// number keyboard: its confirm answers success, an empty confirm the cancel callback
		Activity kb = keyboard(bank, "num", PlainNumKeyboardAct.class);
		// Tapping 1, 2 and confirm answers "12"; the next keyboard's confirm with nothing typed
		// answers the cancel callback.
		kb.findViewById(R.id.btn_one).performClick();
		kb.findViewById(R.id.btn_two).performClick();
		kb.findViewById(R.id.btn_confirm).performClick();
		assertEquals("12", answer("onKey").getString("inputStr"));
		keyboard(bank, "num", PlainNumKeyboardAct.class).findViewById(R.id.btn_confirm).performClick();
		assertTrue(answer("onCancel").getBoolean("cancel"));
		// amount keyboard: the text encrypted with the key exchange's keyboard key, an empty confirm cancels
		kb = keyboard(bank, "amount", CFCAPassGuardKeyBoardAct.class);
		((EditText) kb.findViewById(R.id.editTextpassword)).setText("1234");
		kb.findViewById(R.id.queding).performClick();
		assertEquals("1234", AESSecurity.decrypt(answer("onKey").getString("inputStr"), passguardKey[0]));
		keyboard(bank, "amount", CFCAPassGuardKeyBoardAct.class).findViewById(R.id.queding).performClick();
		assertTrue(answer("onCancel").getBoolean("cancel"));

		// timeout clears the session key.
		js(() -> bank.timeout("{}"));
		assertNull(SecurityManager.getInstance(app).getAesKey());
	}

	/** A page that hands the bridges text that is not JSON gets no answer, and the web view goes on. */
	@Test
	public void bridgesLeaveArgumentsThatAreNotJson() throws Exception {
		final InteractJsForBank bank = (InteractJsForBank) web.getJavascriptInterface("InteractJsForBank");
		final InteractJsForUI ui = (InteractJsForUI) web.getJavascriptInterface("InteractJsForUI");
		// None of these arguments is JSON, so no callback is loaded; the title and last URL left
		// unchanged show that.
		js(() -> bank.isSupportNFC("onNfc"));
		js(() -> bank.encryptRqbody("onRq"));
		js(() -> bank.decryptRpbody("onRp"));
		js(() -> ui.updateTitle("还款"));
		assertEquals("融资", title());
		js(() -> bank.toNFC("onCard"));
		// Even a card read returned for a non-JSON request loads no answer.
		shadowOf(act).receiveResult(startedForResult(101), 201, new Intent().putExtra("cardNumberResult", "6228480402564890018"));
		assertEquals(PAGE, web.getLastLoadedUrl());
	}

	@Test
	public void commBridgeAnswersScanPicturesUploadShareAndShake() throws Exception {
		final InteractJsForComm comm = (InteractJsForComm) web.getJavascriptInterface("InteractJsForComm");
		js(() -> comm.getClientInfo("{\"success\":\"onInfo\"}"));
		JSONObject info = answer("onInfo");
		assertEquals("02", info.getString("osType"));
		assertEquals(Build.VERSION.RELEASE, info.getString("sysVersion"));
		web.setCanGoBack(true);
		// With history, goBack navigates back and then answers success.
		js(() -> comm.goBack("{\"success\":\"onBack\"}"));
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(answer("onBack").getBoolean("success"));

		// the scanned text reaches the page as it was, quotes and line breaks too
		js(() -> comm.toQRCode("{\"success\":\"onQr\"}"));
		// Both the request code and the scanner's result code are 1001.
		Intent scan = startedForResult(1001);
		assertEquals(TdActivity.class.getName(), scan.getComponent().getClassName());
		// An apostrophe, a line break and a backslash must reach the page unchanged through the
		// escaping in the answer URL.
		shadowOf(act).receiveResult(scan, 1001, new Intent().putExtra("result", "it's\n\\码"));
		assertEquals("it's\n\\码", answer("onQr").getString("qrcodeContent"));
		js(() -> comm.toQRCode("{\"success\":\"onQr\"}"));
		// A cancelled scan answers success false.
		shadowOf(act).receiveResult(startedForResult(1001), Activity.RESULT_CANCELED, null);
		assertFalse(answer("onQr").getBoolean("success"));

		// pictures: from the gallery, from the camera, to base64
		js(() -> comm.selectPic("{\"success\":\"onPic\",\"type\":\"photo\"}"));
		Intent gallery = startedForResult(1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery returns a file Uri, and the page receives its path.
		shadowOf(act).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
		assertEquals("/sdcard/DCIM/a.jpg", answer("onPic").getString("uploadUrl"));
		// Camera uses request code 0, and the picture path is the root path joined with the page's
		// fileName. The result carries no data, so the path comes from the request alone.
		js(() -> comm.selectPic("{\"success\":\"onPic\",\"type\":\"camera\",\"fileName\":\"car.jpg\"}"));
		Intent camera = startedForResult(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		String photo = answer("onPic").getString("uploadUrl");
		assertEquals(FwConstants.getInstance(app).getRootPath() + "/car.jpg", photo);
		// The camera activity never runs here, so a real JPEG is written at that path for the
		// later steps.
		new File(photo).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		js(() -> comm.fileToBase64("{\"success\":\"onB64\",\"uploadFile\":\"" + photo + "\",\"zoomRate\":80}"));
		// FF D8 is the JPEG start-of-image marker, so the returned base64 decodes to a JPEG.
		byte[] jpeg = Base64.decode(answer("onB64").getString("imageData"), Base64.DEFAULT);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		// upload: the picture goes to the stand-in as the page names it, progress and the reply come back
		String upload = new JSONObject().put("success", "onUp").put("progress", "onProgress").put("newName", "AS61_5_1_20240101_120000.jpg")
				.put("uploadFile", photo).put("targetFileName", "file0").put("url", HOST + "/AppMngSys/applyLoanStep_3")
				.put("zoomRate", 1).put("inputParams", "{}").toString();
		js(() -> comm.upload(upload));
		// The upload runs in the background, so the test polls until the onUp callback is loaded.
		await(() -> web.getLastLoadedUrl().startsWith("javascript:onUp("));
		JSONObject uploaded = answer("onUp");
		assertTrue(uploaded.getBoolean("finish"));
		assertEquals("0", uploaded.getJSONObject("output").getJSONObject("rspHead").getString("retCode"));
		// The stored copy has the same size as the picture on disk.
		assertEquals(new File(photo).length(), new File(server.getRoot(), "uploads/AS61_5_1_20240101_120000.jpg").length());

		// location: a failed fix, then the phone's position; a map for a place on the page
		LocationUtil.getInstance(act).destroy();
		js(() -> comm.getLocation("{\"success\":\"onLoc\"}"));
		assertFalse(answer("onLoc").getBoolean("success"));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		// After the shadow location manager reports a position, getLocation answers with that
		// longitude.
		shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		js(() -> comm.getLocation("{\"success\":\"onLoc\"}"));
		assertEquals(121.4737, answer("onLoc").getDouble("lng"), 0);
		js(() -> comm.jumpToMap("{\"success\":\"onMap\",\"lat\":\"31.2397\",\"lng\":\"121.4998\",\"title\":\"门店\"}"));
		Intent map = shadowOf(act).getNextStartedActivity();
		// The map intent is checked by the activity it resolves to, and its extras carry the
		// page's values as strings.
		assertEquals(JumpToMapActivity.class.getName(), app.getPackageManager().resolveActivity(map, 0).activityInfo.name);
		assertEquals("31.2397", map.getStringExtra("lat"));
		assertTrue(answer("onMap").getBoolean("success"));

		// share through WeChat, installed: sent; an unknown scene: not
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		// The singleton is cleared after the install, so toShare builds a WXShare that sees
		// WeChat.
		ReflectionHelpers.setStaticField(WXShare.class, "sInstance", null);
		for (String scene : new String[] { "SESSION", "MOMENTS" }) {
			js(() -> comm.toShare("{\"success\":\"onShare\",\"type\":\"weixin\",\"fn\":\"shareText\",\"data\":{\"scene\":\"" + scene
					+ "\",\"description\":\"二手车融资\"}}"));
			// SESSION is a scene WXShare knows and succeeds; MOMENTS is not one, and its answer is
			// false.
			assertEquals("SESSION".equals(scene), answer("onShare").getBoolean("success"));
		}

		// shake: answered on the first shake, and the sensor is let go with the page
		SensorManager sensors = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		js(() -> comm.toShake("{\"success\":\"onShake\"}"));
		// toShake registers the activity's mShaker on the accelerometer added just before.
		assertTrue(shadowSensors.hasListener(act.mShaker));
		// A still reading and then a hard one, spaced by sleeps, count as one shake.
		for (float g : new float[] { 0, 30 }) {
			Thread.sleep(100);
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { g, g, g }).build());
		}
		assertTrue(answer("onShake").getBoolean("success"));
		// Once the shake is answered, the listener is removed; a second toShake registers it
		// again, and destroying the activity removes it too.
		assertTrue(shadowSensors.getListeners().isEmpty());
		js(() -> comm.toShake("{\"success\":\"onShake\"}"));
		assertTrue(shadowSensors.hasListener(act.mShaker));
		controller.pause().stop().destroy();
		assertTrue(shadowSensors.getListeners().isEmpty());
	}

	@Test
	public void uiBridgesShowDialogsTitleBarWaitPanelAndMenus() throws Exception {
		final InteractJsForUI ui = (InteractJsForUI) web.getJavascriptInterface("InteractJsForUI");
		js(() -> ui.setAlertInfo("{\"msg\":\"确认提交?\",\"cancel\":\"onNo\",\"success\":\"onYes\"}"));
		// The negative button answers the cancel callback, with success true.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(answer("onNo").getBoolean("success"));
		// The rightButton object sets a right button, and its click answers onSave.
		js(() -> ui.updateTitle("{\"title\":\"还款\",\"rightButton\":{\"exist\":true,\"name\":\"保存\",\"success\":\"onSave\"}}"));
		assertEquals("还款", title());
		act.findViewById(R.id.btn_right).performClick();
		assertTrue(answer("onSave").getBoolean("success"));
		// The status value unvisible hides the title bar.
		js(() -> ui.setTitleVisible("{\"status\":\"unvisible\",\"success\":\"onHide\"}"));
		assertEquals(View.GONE, act.findViewById(R.id.base_web_titlebar).getVisibility());
		assertTrue(answer("onHide").getBoolean("success"));
		// Status 1 shows the wait panel and status 0 closes it.
		js(() -> ui.setWatiPanel("{\"status\":\"1\",\"msg\":\"请稍候\",\"success\":\"onWait\"}"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		js(() -> ui.setWatiPanel("{\"status\":\"0\",\"success\":\"onWait\"}"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		final LocalUIJsImpl local = (LocalUIJsImpl) web.getJavascriptInterface("LocalUIJsImpl");
		// The local title must be shown before setTitle's text can be read back.
		js(() -> local.showLocalTitle());
		js(() -> local.setTitle("本地标题"));
		assertEquals("本地标题", title());
		// The callback text is loaded after javascript: exactly as given, with its own
		// parentheses.
		js(() -> local.showPrompt("提示", "已提交", "onPrompt()"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已提交", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
		prompt.findViewById(R.id.btn_confirm).performClick();
		assertEquals("javascript:onPrompt()", web.getLastLoadedUrl());
		js(() -> local.showInputDialog("备注", "onInput", "onNoInput"));
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.et_input)).setText("it's");
		input.findViewById(R.id.btn_confirm).performClick();
		assertEquals("javascript:onInput(\"it's\")", web.getLastLoadedUrl());
		// The menu is found among the window manager's views, because it shows as an overlay and
		// not inside the activity.
		js(() -> local.showVerticalMenu("[{\"menu_name\":\"分享\",\"action\":\"onMenu\",\"params\":\"{'to':'wx'}\"}]"));
		ShadowWindowManagerImpl windows = Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE));
		ListView menu = (ListView) windows.getViews().stream()
				.map(v -> v.findViewById(R.id.lv_vertical_menu)).filter(v -> v != null).findFirst().get();
		menu.performItemClick(null, 0, 0);
		// The params string goes back in single quotes, with its own single quotes escaped by
		// backslashes.
		assertEquals("javascript:onMenu('{\\'to\\':\\'wx\\'}')", web.getLastLoadedUrl());
		js(() -> local.setAlertInfo("{\"msg\":\"好\",\"success\":\"onOk\"}"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Without arguments, the success callback is loaded as an empty call.
		assertEquals("javascript:onOk()", web.getLastLoadedUrl());
		// The local bridge uses the same request codes as the comm bridge: 1 for the gallery and 0
		// for the camera.
		js(() -> local.selectPic("{\"type\":\"photo\"}"));
		assertEquals(Intent.ACTION_GET_CONTENT, startedForResult(1).getAction());
		js(() -> local.selectPic("{\"type\":\"camera\"}"));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, startedForResult(0).getAction());
	}
}
