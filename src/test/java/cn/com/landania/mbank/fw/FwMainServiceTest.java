/*
 * Runs FwMainService under Robolectric against the StandIn server, which is started once for the
 * whole class. The public static helpers must run in order: exchangeKeys starts the login and
 * builds the service from the intent it queued, then login feeds the second start to that same
 * service controller. Listener callbacks pass their results back through static fields that await
 * polls. The tests cover a wrong and then a right password, session calls and logout, matching
 * keys on both sides, and the worker bus.
 */
package cn.com.landania.mbank.fw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import cn.com.landania.mbank.fw.network.NetError;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJsonAes;
import cn.com.landania.mbank.security.AESSecurity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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

/** The library service's jobs: key exchange, login and session calls against the server stand-in; the worker bus. */
@RunWith(RobolectricTestRunner.class)
public class FwMainServiceTest {

	private static final String HOST = "https://app.example:9443";
	private static final String URL = HOST + "/fw/tesla";
	private static final String PHONE = "13800000021";

	/** One user, PHONE with password "secret21", as the app's register leaves it in users.json. */
	public static final String USERS = "{\"" + PHONE + "\":{" + StandIn.member("N0003", "AS202401010001", "secret21") + "}}";

	@ClassRule
	public static StandIn server = new StandIn(USERS);

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Static, so that the static helpers and the anonymous listener share these values across
	 * calls.
	 */
	private static String passguardKey;
	private static TeslaResponseWithJsonAes login;
	private static ServiceController<FwMainService> service;

	@Before
	public void freshManagers() {
		freshManagers(app);
	}

	/** Process-wide singletons: each test has its own application. */
	public static void freshManagers(Application app) {
		// The singletons are nulled through reflection so that getInstance builds new ones bound
		// to the given application, with no state left over from an earlier test.
		ReflectionHelpers.setStaticField(LoginManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(SecurityManager.class, "sInstance", null);
		AppManager.getInstance(app).init("carloan", 2, null);
	}

	/** The host starts the login; the service runs the key exchange and hands on the keyboard's key, returned. */
	public static String exchangeKeys(Application app) throws Exception {
		// Cleared first, so that await waits for this exchange's key and not a stale one.
		passguardKey = null;
		LoginManager.getInstance(app).login(HOST, URL, "getRandom", "login", new LoginManager.LoginListener() {
			@Override
			public void onRandomKey(String key) {
				passguardKey = key;
			}

			@Override
			public void onLogin(TeslaResponseWithJsonAes response) {
				login = response;
			}
		});
		// Robolectric does not run started services by itself: the test takes the intent the login
		// queued, creates the service and delivers it with start id 1.
		service = Robolectric.buildService(FwMainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		await(() -> passguardKey != null);
		return passguardKey;
	}

	/** The host hands in the fields, the password as the password keyboard encrypts it with that key. */
	public static TeslaResponseWithJsonAes login(Application app, String password) throws Exception {
		login = null;
		// Setting the params queues another service start. withIntent hands it to the same service
		// instance as start id 2, so the exchanged keys carry over.
		LoginManager.getInstance(app).setParams(new JSONObject().put("phoneNum", PHONE)
				.put("password", AESSecurity.encrypt(password, passguardKey)).toString());
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		await(() -> login != null);
		return login;
	}

	@Test
	public void loginThroughTheKeyExchangeKeepsTheSessionUntilLogout() throws Exception {
		exchangeKeys(app);
		// Both the keyboard key and the session AES key are 16 characters long.
		assertEquals(16, passguardKey.length());
		SecurityManager security = SecurityManager.getInstance(app);
		assertEquals(16, security.getAesKey().length());

		// The wrong password comes back as the default error code with a message and no output,
		// which shows a refusal is a response and not an exception.
		TeslaResponseWithJsonAes refused = login(app, "secret22");
		assertEquals(NetError.DEFAULT_ERROR_CODE, refused.getErrorCode());
		assertEquals("手机号未注册或密码错误", refused.getErrorMsg());
		assertNull(refused.getOutput());

		TeslaResponseWithJsonAes ok = login(app, "secret21");
		assertTrue(ok.isSuccess());
		assertEquals("N0003", new JSONObject(ok.getOutput()).getString("nodeCode"));
		// A successful login leaves a session cookie for the host in the WebView CookieManager.
		assertTrue(CookieManager.getInstance().getCookie(HOST).startsWith("FWSESSION="));

		// later calls are encrypted and decrypted with the session key
		assertEquals(PHONE, new JSONObject(security.doGet(HOST + "/fw/userInfo", "userInfo").getOutput()).getString("phoneNum"));
		assertEquals(PHONE, new JSONObject(security.doPost(URL, "userInfo", "{}").getOutput()).getString("phoneNum"));

		// logout removes both the cookie and the AES key, after which the same GET returns "1001".
		LoginManager.getInstance(app).logout();
		assertNull(CookieManager.getInstance().getCookie(HOST));
		assertNull(security.getAesKey());
		assertEquals("1001", security.doGet(HOST + "/fw/userInfo", "userInfo").getErrorCodeStr());
	}

	@Test
	public void bothSidesHoldTheSameSessionKey() throws Exception {
		exchangeKeys(app);
		SecurityManager security = SecurityManager.getInstance(app);
		String key = security.getAesKey();
		// the stand-in opens the body with its key: not logged in yet
		TeslaResponseWithJsonAes notLoggedIn = security.doPost(URL, "userInfo", "{}");
		assertEquals("1003", notLoggedIn.getErrorCodeStr());
		assertEquals("未登录", notLoggedIn.getErrorMsg());

		// Changing the second half of the key makes the reply turn to "1001", so that code marks a
		// body the server cannot open.
		security.setAesKey(key.substring(0, 8) + "00000000");
		assertEquals("1001", security.doPost(URL, "userInfo", "{}").getErrorCodeStr());
	}

	@Test
	public void workerBusDeliversStartAndMessagesToTheListener() {
		final List<String> seen = new ArrayList<String>();
		// Listeners are held in a static registry by name, so this one is removed at the end to
		// keep it out of other tests.
		FwMainService.registerWorkerThreadListener("upload", new FwMainService.WorkerThreadListener() {
			@Override
			public void onStart(Intent intent) {
				seen.add("start " + intent.getStringExtra("file"));
			}

			@Override
			public void onMessage(Intent intent) {
				seen.add("message " + intent.getIntExtra("progress", 0));
			}
		});
		Bundle extra = new Bundle();
		extra.putString("file", "a.jpg");
		FwMainService.startWorker(app, "upload", extra);
		// The first queued intent starts the worker. startCommand delivers it, and onStart records
		// the "file" extra.
		ServiceController<FwMainService> bus = Robolectric.buildService(FwMainService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		extra = new Bundle();
		extra.putInt("progress", 50);
		FwMainService.sendMessageToHost(app, "upload", extra);
		// A message goes to the same listener through a second start of the same service.
		bus.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		// A name with no registered listener adds nothing, as the final list of exactly two
		// entries shows.
		FwMainService.startWorker(app, "other", extra);
		bus.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		assertEquals("[start a.jpg, message 50]", seen.toString());
		FwMainService.unregisterWorkerThreadListener("upload");
	}
}
