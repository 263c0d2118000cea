package cn.com.landania.mbank.fw.patch;

import android.content.Context;

import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.FileUtil;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class PatchClient {
	private static final String TAG = PatchClient.class.getSimpleName();
	
	/**
	 * Success is judged by whether the new APK file exists afterwards: a failed merge removes it.
	 */
	public static boolean applyPatch(String oldApkFile, String newApkFile,String patchFilePath) throws IOException {
		applyPatchToOldApk(oldApkFile, newApkFile, patchFilePath);
		return FileUtil.FileIsExists(newApkFile);
	}
	
	public static void applyPatchToOwn(Context context, String newApkFile, String patchFilePath) throws IOException {
        // The installed APK of the running app is the base the patch is applied to.
        String old = context.getApplicationInfo().sourceDir;
        int ret = applyPatchToOldApk(old, newApkFile, patchFilePath);
        if (ret != 0) {
            throw new IOException("merge patch failed: " + ret);
        }
	}

	/**
	 * bspatch (pure Java, io.sigpipe:jbsdiff): 0 when the new APK is written, -1 otherwise (the
	 * partly written file is removed).
	 */
	private static int applyPatchToOldApk(String oldApkPath,
			String newApkPath, String patchPath) {
		try (OutputStream out = new FileOutputStream(newApkPath)) {
			Patch.patch(Files.readAllBytes(new File(oldApkPath).toPath()), Files.readAllBytes(new File(patchPath).toPath()), out);
			return 0;
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		new File(newApkPath).delete();
		return -1;
	}
}
