/*
 * Runs UploadThread against the StandIn server with a PNG file, a target name, a zoom rate and
 * JSON extra fields, while progress and outcome are posted to a main-looper Handler. Messages are
 * copied into a list, and upload polls until one arrives whose what is not 2: 3 carries the
 * server's JSON reply, 4 an error. The server accepts an upload only with the session cookie from
 * a login made through FwMainServiceTest's helpers.
 */
package cn.com.landania.mbank.fw.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.StandIn.await;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.FwMainServiceTest;
import cn.com.landania.mbank.fw.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandIn;

/** UploadThread against the stand-in, as the web view's upload bridge starts it. */
@RunWith(RobolectricTestRunner.class)
public class UploadThreadTest {

	@ClassRule
	public static StandIn server = new StandIn(FwMainServiceTest.USERS);
	private static final String URL = "https://app.example:9443/fw/upload";

	private Application app;
	private File photo;
	private final List<Message> messages = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		photo = server.newFile();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// 40 by 20 pixels, so a zoom rate of 2 gives 40 / 2 = 20 as the stored width.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The Looper recycles a message after handleMessage returns, so a copy is kept
				// instead.
				messages.add(Message.obtain(msg));
			}
		};
	}

	/** Runs the upload and returns the handler's last message (3 reply or 4 error). */
	private Message upload(String newName, float zoomRate) throws Exception {
		new UploadThread(app, handler, newName, photo.getPath(), "file", URL, zoomRate, "{\"applySerial\":\"AS1\"}").start();
		// Messages with what 2 come before the outcome, so waiting for a different what waits for
		// the end of the upload.
		await(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what != 2);
		return messages.get(messages.size() - 1);
	}

	@Test
	public void scaledImageIsSentWithTheLoginCookiesAndStoredIntact() throws Exception {
		// logged in through the library, whose session cookie the upload carries
		FwMainServiceTest.freshManagers(app);
		FwMainServiceTest.exchangeKeys(app);
		assertTrue(FwMainServiceTest.login(app, "secret21").isSuccess());

		Message reply = upload("身份证正面.jpg", 2f);
		assertEquals(3, reply.what);
		assertEquals(2, messages.get(0).what);
		File stored = new File(server.getRoot(), "uploads/身份证正面.jpg");
		// The reply is the server's JSON text, with the stored file's name and its byte size.
		assertEquals("{\"fileName\":\"身份证正面.jpg\",\"size\":" + stored.length() + "}", reply.obj);
		File sent = new File(FwConstants.getInstance(app).getRootPath(), "temp.tmp");
		// temp.tmp under the library's root path holds the scaled bytes that were sent, and the
		// server must store them unchanged.
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(stored.toPath()));
		assertEquals(20, BitmapFactory.decodeFile(stored.getPath()).getWidth());
	}

	@Test
	public void uploadWithoutLoginIsRefusedAsAnError() throws Exception {
		// Without the session cookie the server refuses with 401, which arrives as the error
		// message's obj, and nothing is stored.
		LoginManager.getInstance(app).cleanCookies();
		Message error = upload("refused.png", 1f);
		assertEquals(4, error.what);
		assertEquals(401, error.obj);
		assertFalse(new File(server.getRoot(), "uploads/refused.png").exists());
	}
}
