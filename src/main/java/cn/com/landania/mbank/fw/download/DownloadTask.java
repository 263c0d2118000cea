/*
 * Downloads one URL to external storage and reports the outcome through a DownloadListener while
 * keeping a shared DownloadBean up to date. run() holds mTaskLock and works in order: it picks a
 * target path, streams the HTTP body into that file, strips the temporary suffix, and then reports
 * cancellation, success or failure. cancel() can be called from another thread. It sets a flag
 * that every step polls and aborts the open HTTP request. Progress goes to the bean,
 * DownloadDBHandler and the listener at most about once per second. Tasks compare and hash by URL
 * alone.
 */
package cn.com.landania.mbank.fw.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.db.download.DownloadBean;
import cn.com.landania.mbank.fw.db.download.DownloadDBHandler;
import cn.com.landania.mbank.fw.network.CMBCResponseWithStream;
import cn.com.landania.mbank.fw.network.NetClient;
import cn.com.landania.mbank.fw.network.NetError;
import cn.com.landania.mbank.fw.utils.AndroidUtil;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

class DownloadTask implements Runnable {
	protected String TAG;
	protected Context mContext;

	protected String mUrl;
	protected String mMd5;
	protected String mSavedir;
	protected String mFileName;
	protected long mTotalSize;
	protected DownloadListener mListener;

	protected String mFilepath;
	/**
	 * Set by downloadFile, deleteTmpSuffix or the storage check, and passed to onFailed when run()
	 * ends without success.
	 */
	protected int mErrorCode;

	protected static final int INTERNAL_TIME = 1000;
	/**
	 * Appended only to generated names in the package root; deleteTmpSuffix strips it once the
	 * download completes.
	 */
	protected static final String TMP_SUFFIX = ".cmbctmp";
	protected DownloadBean mDownloadBean = new DownloadBean();
	/**
	 * Set to true by updateMd5 and updateFilepath.
	 */
	protected boolean mIsFileModified = false;

	/**
	 * Set by cancel() and polled through isNeedExit() between steps and after every buffer read;
	 * run() clears it after reporting the cancellation.
	 */
	protected boolean mIsCanceled = false;
	protected Object mCancelLock = new Object();
	protected HttpRequestBase mHttpRequest = null;
	/**
	 * Held for all of run(), so one instance never runs two downloads at the same time.
	 */
	protected Object mTaskLock = new Object();

	/**
	 * The bean is kept by reference rather than copied, so state, progress, total size and file
	 * name changes made here are seen by whoever holds it.
	 */
	public DownloadTask(Context context, DownloadBean downlodBean, DownloadListener listener) {
		this.mContext = context;
		this.mListener = listener;
		this.mDownloadBean = downlodBean;
		this.mUrl = mDownloadBean.getUrl();
		this.mMd5 = mDownloadBean.getMd5();
		this.mSavedir = mDownloadBean.getSavedir();
		this.mFileName = mDownloadBean.getFileName();
		this.mTotalSize = mDownloadBean.getTotalSize();
	}

	public String getUrl() {
		return mUrl;
	}

	public void run() {
		synchronized (mTaskLock) {
			// Already downloaded and the file still exists: notify again without downloading.
			if (mDownloadBean.getDownloadState().equals(DownloadBean.DownloadState.SUCCESS)) {
				if (mFileName != null && new File(mFileName).exists()) {
					onSuccessWithoutUpdateDb();
					return;
				}
				// The recorded file is gone, so the state falls back to DOWNLOADING and the task
				// downloads again.
				mDownloadBean.setDownloadState(DownloadBean.DownloadState.DOWNLOADING);
				onProgress((short) 0);
			}
			if (TextUtils.isEmpty(mUrl)) {
				onFailed(NetError.URL_IS_EMPTY);
				return;
			}
			boolean ret = false;

			// Do not check whether md5 or filepath is modified. Start from begin.

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Fills in mFileName only when it is empty, so a name carried over from the bean
				// is reused as is.
				getfileNameFromUrl(mUrl);
				mDownloadBean.setDownloadState(DownloadBean.DownloadState.DOWNLOADING);
				ret = downloadFile(mUrl, mFileName);
				if (ret) {
					// The rename runs only after a complete download; if it fails, mErrorCode
					// becomes FILE_RENAME_FAILED.
					ret = this.deleteTmpSuffix(mFileName);
				}
			} else
				mErrorCode = NetError.SDCARD_NOT_MOUNTED;

			// Cancellation is checked first, so an aborted request reports CANCELED rather than
			// FAILED; clearing the flag lets the task run again.
			if (mIsCanceled) {
				onCanceled();
				mIsCanceled = false;
			} else if (ret) {
				onSuccess();
			} else {
				onFailed(mErrorCode);
			}
		}
	}

	protected void onCanceled() {
		mDownloadBean.setDownloadState(DownloadBean.DownloadState.CANCELED);
	}

	protected boolean isNeedExit() {
		return mIsCanceled;
	}

	protected void getfileNameFromUrl(String url) {
		if (isNeedExit()) {
			return;
		}
		String packageRootPath = "";
		if (TextUtils.isEmpty(mFileName)) {
			try {
				boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (hasSDCard) {
					String cacheString = mContext.getExternalCacheDir().getAbsolutePath();
					// Drops the last path segment of the external cache dir to get its parent
					// directory.
					packageRootPath = cacheString.substring(0, cacheString.lastIndexOf("/"));
					if (!new File(packageRootPath).exists()) {
						new File(packageRootPath).mkdir();
					}
				}
			} catch (Exception ex) {
				CMBCLog.e(TAG, ex.getMessage(), ex);
				boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (hasSDCard) {
					packageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
			}
			if (!TextUtils.isEmpty(url)) {
				String name = "";
				int i = url.lastIndexOf("/");
				if (i > 0) {
					name = url.substring(i + 1);
				}
				i = name.lastIndexOf("=");
				if (i > 0) {
					name = name.substring(i + 1);
				}
				if (mSavedir != null) {
					// A save dir gives a final name with no TMP_SUFFIX, so deleteTmpSuffix later
					// returns true without renaming.
					mFileName = AndroidUtil.getSDPath() + "/" + mSavedir + "/";
					if (!new File(mFileName).exists()) {
						new File(mFileName).mkdir();
					}
					mFileName = mFileName + name;
				} else {
					// The result looks like root + "/" + current millis + "a.apk.cmbctmp"; the
					// millis prefix keeps repeated downloads of the same name apart.
					mFileName = packageRootPath + "/" + System.currentTimeMillis() + name + TMP_SUFFIX;
				}

				mDownloadBean.setFileName(mFileName);
			}
		}
	}

	protected boolean deleteTmpSuffix(String fileName) {
		boolean ret = true;
		if (isNeedExit()) {
			return false;
		}

		if (!fileName.contains(TMP_SUFFIX)) {
			return true;
		}

		ret = false;
		File tmpFile = new File(fileName);
		// "x.apk.cmbctmp" becomes "x.apk".
		fileName = fileName.substring(0, fileName.lastIndexOf(TMP_SUFFIX));
		File file = new File(fileName);
		if (tmpFile.exists()) {
			if (file.exists()) {
				// Any existing file at the final path is deleted first so the renamed file can
				// take its place.
				file.delete();
			}
			ret = tmpFile.renameTo(file);
			if (!ret) {
				mErrorCode = NetError.FILE_RENAME_FAILED;
			} else {
				mDownloadBean.setFileName(fileName);
				mFileName = fileName;
			}
		}
		return ret;
	}

	protected boolean downloadFile(String appUrl, String fileName) {
		if (isNeedExit()) {
			return false;
		}

		boolean isInputOpened = false;
		boolean isOutputOpened = false;
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;

		try {
			File file = new File(fileName);
			// Kept in a field so cancel() can abort it from another thread, which also ends a
			// blocked read.
			mHttpRequest = new HttpGet(appUrl);
			CMBCResponseWithStream streamResp = NetClient.getStreamFromWeb(mContext, mHttpRequest);

			if (isNeedExit()) {
				return false;
			}
			if (!streamResp.isSuccess()) {
				mErrorCode = streamResp.getErrorCode();
				return false;
			}

			// Mode "rw" starts writing at offset 0 and does not truncate an existing file.
			outputStream = new RandomAccessFile(file, "rw");
			isOutputOpened = true;

			inputStream = streamResp.getStream();
			isInputOpened = inputStream != null;
			// A total size taken from the bean wins; the stream's reported size is used only when
			// none is known.
			if (mTotalSize <= 0) {
				mTotalSize = streamResp.getStreamSize();
				mDownloadBean.setTotalSize(mTotalSize);
			}
			if (outputStream != null && inputStream != null) {
				long doneLength = 0;
				byte[] buffer = new byte[1024];
				int count = 0;
				long startMS = 0, endMS = 0;
				while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
					if (isNeedExit()) {
						return false;
					}
					outputStream.write(buffer, 0, count);
					doneLength += count;
					endMS = System.currentTimeMillis();
					// Report progress at most once per interval
					if (endMS - startMS > INTERNAL_TIME) {
						startMS = endMS;
						short per = (short) ((float) doneLength / mTotalSize * 100);
						onProgress(per);
					}
				}

				// The download counts as complete only when at least the expected byte count
				// arrived; a shorter stream returns false.
				if (doneLength >= mTotalSize) {
					// Successful finished.
					return true;
				}
			}
		} catch (FileNotFoundException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			mErrorCode = NetError.FILE_NOT_FOUNED;
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			mErrorCode = NetError.IO_EXCEPTION;
		} finally {
			// The flags make sure only streams that were actually opened get closed; the file is
			// synced to disk before it is closed.
			if (isInputOpened) {
				try {
					inputStream.close();
				} catch (IOException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
			if (isOutputOpened) {
				try {
					outputStream.getFD().sync();
					outputStream.close();
				} catch (IOException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
		}
		return false;
	}

	/**
	 * Clamps the value to 0..100 and stores it only when it is not lower than the stored progress,
	 * so listeners never see progress go backwards.
	 */
	protected void onProgress(short per) {
		if (per < 0)
			per = 0;
		if (per > 100)
			per = 100;
		// maybe the downloaded size is not increase in next shot
		if (per >= mDownloadBean.getProgress()) {
			mDownloadBean.setProgress(per);
			DownloadDBHandler.updateProgress(mUrl, per);
			if (mListener != null) {
				mListener.onProgress(mUrl, per);
			}
		}
	}

	protected void onFailed(int errorCode) {
		mDownloadBean.setDownloadState(DownloadBean.DownloadState.FAILED);
		if (mListener != null) {
			mListener.onFailed(mUrl, errorCode);
		}
	}

	public DownloadBean.DownloadState getState() {
		return mDownloadBean.getDownloadState();
	}

	/**
	 * Delegates entirely to onSuccessWithoutUpdateDb.
	 */
	protected void onSuccess() {
		onSuccessWithoutUpdateDb();
	}

	protected void onSuccessWithoutUpdateDb() {
		// Marks the bean complete with the full size, then sends a final 100% before onSuccess
		// with the final path.
		mDownloadBean.setProgress((short) 100);
		mDownloadBean.setCurrentDownloadedSize(mTotalSize);
		mDownloadBean.setDownloadState(DownloadBean.DownloadState.SUCCESS);

		if (mListener != null) {
			mListener.onProgress(mUrl, (short) 100);
			mListener.onSuccess(mUrl, mFileName);
		}
	}

	/**
	 * Forwards onMultipled for this task's URL to the listener, if one is set.
	 */
	public void multipled() {
		if (mListener != null)
			mListener.onMultipled(mUrl);
	}

	/**
	 * Replaces the md5 only when it changes. An empty value never replaces an empty one, so "" to
	 * null does nothing, while "a" to "b" updates it.
	 */
	public void setMd5(String md5) {
		if (TextUtils.isEmpty(mMd5)) {
			if (!TextUtils.isEmpty(md5))
				updateMd5(md5);
		} else if (!mMd5.equals(md5)) {
			updateMd5(md5);
		}
	}

	public void setSavedir(String savedir) {
		this.mSavedir = savedir;
	}

	protected void updateMd5(String md5) {
		mIsFileModified = true;
		mMd5 = md5;
		mDownloadBean.setMd5(md5);
	}

	protected void updateFilepath(String Filepath) {
		mIsFileModified = true;
		mFilepath = Filepath;
	}

	public void setListener(DownloadListener listener) {
		this.mListener = listener;
	}

	public void cancelListener() {
		mListener = null;
	}

	/**
	 * The flag is raised before the abort, so whichever step the running thread is in next sees
	 * isNeedExit() or fails its read, and run() then reports CANCELED.
	 */
	public void cancel() {
		synchronized (mCancelLock) {
			mIsCanceled = true;
		}
		if (mHttpRequest != null) {
			try {
				mHttpRequest.abort();
				mHttpRequest = null;
			} catch (Exception e) {
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Two tasks are equal when their URLs match, which agrees with hashCode.
	 */
	public boolean equals(Object other) {
		if (other == null)
			return false;

		return ((DownloadTask) other).mUrl.equals(mUrl);
	}

	public int hashCode() {
		return mUrl.hashCode();
	}

	public DownloadBean getDownloadBean() {
		return mDownloadBean;
	}

}
