/*
 * Runs DownloadManager against the StandIn rule, which serves the same sample.bin that readServed
 * loads and hashes. Each test adds its own query string to the URL so that the tasks and database
 * rows of different tests stay apart. Listener records callbacks in a thread-safe list, which
 * await drains in order, and it can pause the task from inside onProgress. pausedDownload uses
 * this to leave a partial file and a PAUSE row, which later tests resume, restore through
 * DownloadTaskWithPause, alter or cancel.
 */
package cn.com.landania.mbank.fw.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import cn.com.landania.mbank.fw.db.download.DownloadBean;
import cn.com.landania.mbank.fw.db.download.DownloadBean.DownloadState;
import cn.com.landania.mbank.fw.db.download.DownloadDBHandler;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandIn;

/** Downloads of the stand-in's file with pause, resume, cancel and the MD5 check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@ClassRule
	public static StandIn server = new StandIn();
	private static final String URL = "https://app.example:9443/download/sample.bin";
	private static byte[] served;
	private static String md5;

	private Context context;
	private DownloadManager manager;

	@BeforeClass
	public static void readServed() throws Exception {
		served = Files.readAllBytes(Paths.get("stubs/server/www/download/sample.bin"));
		// %032x keeps leading zeros that BigInteger drops, and signum 1 keeps a digest whose top
		// bit is set from turning negative.
		md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served)));
	}

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		manager = DownloadManager.getInstance(context);
	}

	/** Writes down what the listener hears; pauses the download once, at its first progress. */
	class Listener implements DownloadListener {
		final List<String> heard = new CopyOnWriteArrayList<String>();
		boolean pause;

		public void onFailed(String url, int errorCode) { heard.add("failed " + errorCode); }
		public void onProgress(String url, short progress) {
			// pause is cleared when it fires, so pause is called only once. Progress 0 is skipped,
			// so some bytes are already stored.
			if (pause && progress > 0) {
				pause = false;
				manager.pause(url);
			}
		}
		public void onSuccess(String url, String path) { heard.add("success " + path); }
		public void onMultipled(String url) { heard.add("multipled"); }
		public void onPaused(String url) { heard.add("paused"); }

		String await() throws InterruptedException {
			StandIn.await(() -> !heard.isEmpty());
			// The event is taken from the front, so events return in the order they arrived.
			// onProgress adds nothing, so only end and pause events come back.
			return heard.remove(0);
		}
	}

	private Listener pausedDownload(String url) throws Exception {
		Listener listener = new Listener();
		listener.pause = true;
		manager.start(url, md5, listener);
		assertEquals("paused", listener.await());
		return listener;
	}

	private static DownloadBean storedRow(String url) {
		// Scans every stored row and returns null when the URL has none, as after a cancel or a
		// failed MD5 check.
		for (DownloadBean bean : DownloadDBHandler.query()) {
			if (bean.getUrl().equals(url)) {
				return bean;
			}
		}
		return null;
	}

	@Test
	public void pausedDownloadResumesAndPassesTheMd5Check() throws Exception {
		Listener listener = pausedDownload(URL);
		DownloadBean bean = manager.getDownloadTaskInfo(URL);
		assertEquals(DownloadState.PAUSE, bean.getDownloadState());
		long stored = storedRow(URL).getCurrentDownloadedSize();
		// The pause landed mid-file: the stored size is partial and matches the bytes in the file
		// on disk.
		assertTrue(stored > 0 && stored < served.length);
		assertEquals(stored, new File(bean.getFileName()).length());

		manager.start(URL, md5, listener);
		String success = listener.await();
		assertTrue(success, success.startsWith("success "));
		// The recorded text is "success " followed by the path, so substring(8) is the path.
		assertArrayEquals(served, Files.readAllBytes(Paths.get(success.substring(8))));
		assertEquals(DownloadState.SUCCESS, manager.getDownloadTaskInfo(URL).getDownloadState());
	}

	@Test
	public void taskRestoredFromTheDatabaseAsksOnlyForTheRest() throws Exception {
		String url = URL + "?restored";
		pausedDownload(url);
		DownloadBean stored = storedRow(url);
		// a mark in the part already on disk: a resumed download keeps it, a new one would not
		try (RandomAccessFile file = new RandomAccessFile(stored.getFileName(), "rw")) {
			file.write(served[0] ^ 1);
		}
		// Without an md5, the task must still report success even though the file now differs from
		// the served bytes.
		stored.setMd5(null);
		Listener listener = new Listener();
		// The task is built straight from the stored row, bypassing the manager, as a restored
		// task would be.
		new DownloadTaskWithPause(context, stored, listener).run();

		String success = listener.await();
		byte[] expected = served.clone();
		expected[0] ^= 1;
		assertArrayEquals(expected, Files.readAllBytes(Paths.get(success.substring(8))));
	}

	@Test
	public void restoredTaskWithoutATotalSizeDownloadsTheRest() throws Exception {
		String url = URL + "?nolength";
		pausedDownload(url);
		DownloadBean stored = storedRow(url);
		stored.setMd5(null);
		stored.setTotalSize(-1); // as kept when the server sent no length
		Listener listener = new Listener();
		new DownloadTaskWithPause(context, stored, listener).run();
		// Even with no total size known, the task must end with the whole served file.
		assertArrayEquals(served, Files.readAllBytes(Paths.get(listener.await().substring(8))));
	}

	@Test
	public void downloadedFileThatWasDeletedIsFetchedAgain() throws Exception {
		String url = URL + "?deleted";
		Listener listener = new Listener();
		manager.start(url, md5, listener);
		// The first start runs to success. Once its file is deleted, the second start must fetch
		// the file again.
		assertTrue(new File(listener.await().substring(8)).delete());

		manager.start(url, md5, listener);
		String success = listener.await();
		assertTrue(success, success.startsWith("success "));
		assertArrayEquals(served, Files.readAllBytes(Paths.get(success.substring(8))));
	}

	@Test
	public void wrongMd5IsReportedAndTheFileRemoved() throws Exception {
		String url = URL + "?tampered";
		Listener listener = new Listener();
		manager.start(url, "00000000000000000000000000000000", listener);
		assertEquals("failed 100020", listener.await());
		// The task info still names the file, but both the file and the row must be gone.
		assertFalse(new File(manager.getDownloadTaskInfo(url).getFileName()).exists());
		assertNull(storedRow(url));
	}

	@Test
	public void cancelRemovesThePausedDownloadAndItsFile() throws Exception {
		String url = URL + "?cancelled";
		pausedDownload(url);
		File tmp = new File(manager.getDownloadTaskInfo(url).getFileName());
		assertTrue(tmp.exists());

		manager.cancel(url);
		// cancel must delete the partial file, forget the task and drop its row.
		assertFalse(tmp.exists());
		assertNull(manager.getDownloadTaskInfo(url));
		assertNull(storedRow(url));
	}
}
