package cn.com.landania.mbank.fw.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import cn.com.landania.mbank.fw.db.download.DownloadBean.DownloadState;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Test
	public void pausedDownloadResumesWithRange() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		final byte[] file = new byte[64 * 1024];
		new Random(7).nextBytes(file);
		String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)).toString(16);
		while (md5.length() < 32) {
			md5 = "0" + md5;
		}

		// first request: half the file, then the connection hangs until the test lets it go
		final CountDownLatch release = new CountDownLatch(1);
		final CopyOnWriteArrayList<String> ranges = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					String range = ex.getRequestHeaders().getFirst("Range");
					ranges.add(String.valueOf(range));
					OutputStream os;
					if (range == null) {
						ex.sendResponseHeaders(200, file.length);
						os = ex.getResponseBody();
						os.write(file, 0, file.length / 2);
						os.flush();
						release.await(10, TimeUnit.SECONDS);
					} else {
						int from = Integer.parseInt(range.replaceAll("\\D", ""));
						ex.sendResponseHeaders(206, file.length - from);
						os = ex.getResponseBody();
						os.write(file, from, file.length - from);
					}
					os.close();
				} catch (Exception e) {
					ex.close();
				}
			}
		});
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

		final String[] result = new String[2];
		final CountDownLatch progress = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);
		DownloadListener listener = new DownloadListener() {
			public void onFailed(String u, int errorCode) { result[1] = "failed " + errorCode; done.countDown(); }
			public void onProgress(String u, short p) { if (p > 0) progress.countDown(); }
			public void onSuccess(String u, String path) { result[0] = path; done.countDown(); }
			public void onMultipled(String u) { }
			public void onPaused(String u) { }
		};
		DownloadManager manager = DownloadManager.getInstance(context);
		manager.start(url, md5, listener);
		progress.await(10, TimeUnit.SECONDS);
		manager.pause(url);
		for (int i = 0; i < 500 && manager.getDownloadTaskInfo(url).getDownloadState() != DownloadState.PAUSE; i++) {
			Thread.sleep(10);
		}
		release.countDown();
		assertEquals(DownloadState.PAUSE, manager.getDownloadTaskInfo(url).getDownloadState());

		manager.start(url, md5, listener);
		done.await(10, TimeUnit.SECONDS);
		server.stop(0);

		assertNull(result[1]);
		assertEquals(2, ranges.size());
		assertEquals("null", ranges.get(0));
		assertTrue(ranges.get(1).matches("bytes=\\d+-"));
		int from = Integer.parseInt(ranges.get(1).replaceAll("\\D", ""));
		assertTrue(from > 0 && from <= file.length / 2);
		assertArrayEquals(file, Files.readAllBytes(Paths.get(result[0])));
		assertEquals(DownloadState.SUCCESS, manager.getDownloadTaskInfo(url).getDownloadState());
	}
}
