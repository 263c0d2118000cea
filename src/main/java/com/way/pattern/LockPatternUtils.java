/*
 * Saves, checks and clears the pattern hash in one preferences file. checkPattern hashes the
 * candidate in the same way and compares the Base64 strings, so a match needs the same cells in
 * the same order. commit writes synchronously, so a later check sees the change.
 */
package com.way.pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.way.view.LockPatternView;

import java.security.MessageDigest;
import java.util.List;

/**
 * Keeps the gesture pattern as a SHA-1 hash of its cells (one byte per cell, row * 3 + column) in
 * the private "lock_pattern" preferences.
 */
public class LockPatternUtils {

	private static final String KEY_PATTERN = "pattern";
	private final SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		mPrefs = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
	}

	public boolean savedPatternExists() {
		return mPrefs.contains(KEY_PATTERN);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		mPrefs.edit().putString(KEY_PATTERN, hash(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String stored = mPrefs.getString(KEY_PATTERN, null);
		// With no stored pattern, every candidate fails.
		return stored != null && stored.equals(hash(pattern));
	}

	public void clearLock() {
		mPrefs.edit().remove(KEY_PATTERN).commit();
	}

	private static String hash(List<LockPatternView.Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			// Each cell becomes a byte from 0 to 8, for example row 1, column 2 gives 5. The
			// diagonal from the top-left to the bottom-right therefore hashes the bytes 0, 4, 8.
			bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes), Base64.NO_WRAP);
		} catch (Exception e) {
			// Checked exceptions from the digest lookup are rethrown unchecked, so callers need no
			// try block.
			throw new IllegalStateException(e);
		}
	}
}
