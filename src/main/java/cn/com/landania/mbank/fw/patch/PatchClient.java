package cn.com.landania.mbank.fw.patch;

import android.content.Context;

import cn.com.landania.mbank.fw.utils.FileUtil;

import java.io.IOException;

public class PatchClient {
	private static void loadLib() {
			System.loadLibrary("patch");
	}
	
	/**
	 * Success is judged by whether the new APK file exists afterwards. The native return code is
	 * ignored, so a file left over from an earlier run also counts as success.
	 */
	public static boolean applyPatch(String oldApkFile, String newApkFile,String patchFilePath) throws IOException {
		// System.loadLibrary is a no-op after the first load, so calling it on every entry is
		// harmless.
		loadLib();
		applyPatchToOldApk(oldApkFile, newApkFile, patchFilePath);
		return FileUtil.FileIsExists(newApkFile);
	}
	
	public static void applyPatchToOwn(Context context, String newApkFile, String patchFilePath) throws IOException {
		loadLib();
        // The installed APK of the running app is the base the patch is applied to.
        String old = context.getApplicationInfo().sourceDir;
        applyPatchToOldApk(old, newApkFile, patchFilePath);
	}

	private static native int applyPatchToOldApk(String oldApkPath,
			String newApkPath, String patchPath);
}
