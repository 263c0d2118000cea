/*
 * Runs the update check and the update the way a host would, against the StandIn server, with the
 * installed package replaced by the server's 1.0 APK. UpdateAppManager's calls start FwMainService
 * through intents, and await feeds those to one service instance while polling the test's
 * condition. A check reports through the listener as update type and description. startUpdate
 * downloads either a patch, merged with the installed APK, or the full package, and ends in an
 * install intent. pre_incr_version decides which: once it holds the current version, the full
 * package is used.
 */
package cn.com.landania.mbank.fw.updateapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.config.GlobalConfig;
import cn.com.landania.mbank.fw.download.DownloadListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandIn;

/** Update check and update, full or by patch, started the way a host app starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppManagerTest {

	@ClassRule
	public static StandIn server = new StandIn();
	private static final String CHECK_URL = "https://server.example:9443/tesla/checkVersion";
	private static final String PACKAGES = "stubs/server/www/update/";

	private Application app;
	private String installedApk;
	private ServiceController<FwMainService> service;
	private int startId;
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	private final DownloadListener downloads = new DownloadListener() {
		public void onFailed(String url, int errorCode) { heard.add("failed " + url + " " + errorCode); }
		public void onProgress(String url, short progress) { }
		public void onSuccess(String url, String path) { heard.add("downloaded " + url); }
		public void onMultipled(String url) { }
		public void onPaused(String url) { }
	};

	/** Version 1.0 is installed as the stand-in's 1.0 package; the host has set up the library. */
	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		installedApk = app.getApplicationInfo().sourceDir;
		File installed = server.newFile();
		// The merge reads the installed package through sourceDir, so sourceDir points at a copy
		// of the 1.0 APK; restore puts the real path back after each test.
		Files.copy(Paths.get(PACKAGES + "carloan-1.0.apk"), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
		app.getApplicationInfo().sourceDir = installed.getPath();
		// one process has one application, but each test gets a new one: the manager keeps the first
		Field manager = UpdateAppManager.class.getDeclaredField("sInstance");
		manager.setAccessible(true);
		manager.set(null, null);
		// A null pre_incr_version means no patch has been tried yet, so the first update goes by
		// patch.
		GlobalConfig.getInstance(app).putString("pre_incr_version", null);
		// The app name set here is what the server answers for; "unknown" later makes it answer
		// with an error.
		AppManager.getInstance(app).init("carloan", 2, null);
		service = Robolectric.buildService(FwMainService.class).create();
	}

	@After
	public void restore() {
		app.getApplicationInfo().sourceDir = installedApk;
	}

	/** Runs the service's starts as the system would and the main thread's messages until done. */
	private void await(BooleanSupplier done) throws InterruptedException {
		StandIn.await(() -> {
			// Drains every start intent queued since the last poll, giving each the next startId
			// as the system would, and only then tests the condition.
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
				service.withIntent(next).startCommand(0, ++startId);
			}
			return done.getAsBoolean();
		});
	}

	/** The host's check: the listener's finish as "type desc". */
	private String check() throws InterruptedException {
		// One-element array so the anonymous listener can set it; null means the check has not
		// finished.
		final String[] finish = new String[1];
		UpdateAppManager.getInstance(app).init(CHECK_URL, "checkVersion", new UpdateAppManager.IUpdateAppListener() {
			public void finish(int updateType, String desc) {
				finish[0] = updateType + " " + desc;
			}
		});
		await(() -> finish[0] != null);
		return finish[0];
	}

	/** Updates and returns the package handed to the system installer. */
	private byte[] installed() throws Exception {
		UpdateAppManager.getInstance(app).startUpdate(downloads);
		// The install starts an activity whose data is the path of the merged or downloaded
		// package, and that file's bytes are returned for comparison.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		return Files.readAllBytes(Paths.get(install.getData().getPath()));
	}

	@Test
	public void patchIsDownloadedMergedIntoTheNewPackageAndInstalled() throws Exception {
		assertEquals("2 新增还款提醒与账单查询", check());
		// The merged result must equal the server's 1.1 package byte for byte, and only the patch
		// is downloaded.
		assertArrayEquals(Files.readAllBytes(Paths.get(PACKAGES + "carloan-1.1.apk")), installed());
		assertEquals("[downloaded https://server.example:9443/update/carloan-1.0-1.1.patch]", heard.toString());
	}

	@Test
	public void fullPackageOnceThePatchWasTriedForThisVersion() throws Exception {
		// A patch already tried for 1.0 sends the update straight to the full APK.
		GlobalConfig.getInstance(app).putString("pre_incr_version", "1.0");
		assertEquals("2 新增还款提醒与账单查询", check());
		assertArrayEquals(Files.readAllBytes(Paths.get(PACKAGES + "carloan-1.1.apk")), installed());
		assertEquals("[downloaded https://server.example:9443/update/carloan-1.1.apk]", heard.toString());
	}

	@Test
	public void upToDateAndFailedChecksAreToldApart() throws Exception {
		// With the installed version at 1.1, the check reports no need and still carries the
		// server's description.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		assertEquals(UpdateAppManager.UPDATE_TYPE_NO_NEED + " 新增还款提醒与账单查询", check());

		// the stand-in knows no such app: its error is a failed check, not "no update"
		AppManager.getInstance(app).init("unknown", 2, null);
		assertEquals(UpdateAppManager.UPDATE_TYPE_FAILED + " null", check());
	}

	@Test
	public void failedMergeReachesTheListener() throws Exception {
		// With the installed APK missing, the patch still downloads but the merge fails. The
		// second listener call is onFailed for the patch URL with 100027, and no installer is
		// started.
		app.getApplicationInfo().sourceDir = new File(server.getRoot(), "missing.apk").getPath();
		check();
		UpdateAppManager.getInstance(app).startUpdate(downloads);
		await(() -> heard.size() == 2);
		assertEquals("failed https://server.example:9443/update/carloan-1.0-1.1.patch 100027", heard.get(1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
