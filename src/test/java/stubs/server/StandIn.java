/*
 * StandIn extends TemporaryFolder, so JUnit creates the folder before the class and deletes it
 * after. before writes users.json when one is given and starts StubServer on that folder; after
 * stops the server before the folder goes. While running, tests read the server through smsCode
 * and user, build seed members with member, and wait on background work with await.
 */
package stubs.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.TemporaryFolder;

/**
 * Test helper: the server stand-in as a class rule, started in the test JVM on a temporary data folder
 * (with the users.json given, if any) and stopped after the class; members for users.json; the wait
 * for work the app does on other threads.
 */
public class StandIn extends TemporaryFolder {

	/**
	 * Null leaves the folder without a users.json.
	 */
	private final String users;
	private StubServer server;

	public StandIn() {
		this(null);
	}

	/** users: the users.json the stand-in starts with. */
	public StandIn(String users) {
		this.users = users;
	}

	@Override
	protected void before() throws Throwable {
		// The folder must exist before getRoot is used.
		super.before();
		if (users != null) {
			Files.writeString(getRoot().toPath().resolve("users.json"), users);
		}
		restart();
	}

	@Override
	protected void after() {
		// The server stops before its folder is deleted.
		server.stop();
		super.after();
	}

	/** Starts the stand-in again on the same folder: the members stay, their sessions are gone. */
	public void restart() throws Exception {
		server = StubServer.start(getRoot().toPath());
	}

	/** The SMS code last sent to phone for flag and not used yet, or null. */
	public String smsCode(String phone, String flag) {
		return server.smsCode(phone, flag);
	}

	/** The member phone as the stand-in keeps it in users.json. */
	public JSONObject user(String phone) throws Exception {
		// Reads the file afresh on every call, so it reflects what the server has written since it
		// started.
		return new JSONObject(Files.readString(getRoot().toPath().resolve("users.json"))).getJSONObject(phone);
	}

	/** A member's fields for users.json, the password stored as the stand-in stores it (SHA-256 of salt + password). */
	public static String member(String node, String applySerial, String password) {
		try {
			// The 1 keeps the number positive, and %064x pads to 64 hex digits so leading zero
			// bytes of the digest are not dropped.
			String hash = String.format("%064x", new BigInteger(1,
					MessageDigest.getInstance("SHA-256").digest(("salt" + password).getBytes(StandardCharsets.UTF_8))));
			// A fragment without braces, for a caller to wrap as "phone":{...}.
			return "\"nodeCode\":\"" + node + "\",\"isRead\":\"0\",\"userImage\":\"\",\"applySerial\":\"" + applySerial
					+ "\",\"salt\":\"salt\",\"passwordHash\":\"" + hash + "\"";
		} catch (GeneralSecurityException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new AssertionError(e);
		}
	}

	/** Runs the main thread's messages and sleeps until done holds, 15 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		await(Duration.ZERO, done);
	}

	/** The same, the main thread's clock also running on by tick each round (for what is posted delayed). */
	public static void await(Duration tick, BooleanSupplier done) throws InterruptedException {
		// 750 rounds with 20 ms sleeps give about 15 s; sleeping lets other threads progress, and
		// idling delivers what they posted to the main thread.
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			if (tick.isZero()) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(tick);
			}
			Thread.sleep(20);
		}
		// One last check after the loop, failing with "timed out" if the condition still does not
		// hold.
		assertTrue("timed out", done.getAsBoolean());
	}
}
