/*
 * Runs one resumable download on the calling thread and reports a single outcome. run() first
 * checks for an already finished file, then marks the record as downloading and streams the URL
 * into a temporary file from byte offset mRange using an HTTP Range header. It then verifies the
 * MD5 and strips the temporary suffix. pause() and cancel() only set flags and abort the request;
 * the copy loop polls isNeedExit(), and run() chooses between canceled, paused, success and failed
 * in that order. mRange and the bean's downloaded size move together and are written through
 * DownloadDBHandler, so a later run resumes where this one stopped.
 */
package cn.com.landania.mbank.fw.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.db.download.DownloadBean;
import cn.com.landania.mbank.fw.db.download.DownloadBean.DownloadState;
import cn.com.landania.mbank.fw.db.download.DownloadDBHandler;
import cn.com.landania.mbank.fw.network.CMBCResponseWithStream;
import cn.com.landania.mbank.fw.network.NetClient;
import cn.com.landania.mbank.fw.network.NetError;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.security.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.client.methods.HttpGet;

/**
 * 支持断点续传的下载器
 *
 */
public class DownloadTaskWithPause extends DownloadTask {

	protected boolean mIsPaused = false;
	protected Object mLock = new Object();
	private Object mPauseLock = new Object();
	private Object mTaskLock = new Object();
	/**
	 * True only while run() holds mTaskLock; cancel() and pause() use it to decide whether the
	 * download thread or the caller does the cleanup.
	 */
	private boolean isRunning = false;
	private static final String KEY_RANGE = "RANGE";
	/**
	 * Byte offset where the next request starts writing. It is seeded from the stored downloaded
	 * size, advanced at most once per INTERNAL_TIME, and reset to 0 on restart or MD5 mismatch.
	 */
	protected long mRange;

	public DownloadTaskWithPause(Context context, DownloadBean downloadbean,
			DownloadListener downloadListener) {
		super(context, downloadbean, downloadListener);
		mRange = mDownloadBean.getCurrentDownloadedSize();
	}

	public DownloadTaskWithPause(Context context,
			DownloadBean downloadbean, String skin, DownloadListener downloadListener){
		super(context, downloadbean, downloadListener);
		mRange = mDownloadBean.getCurrentDownloadedSize();
	}
	
	public void run() {
		// Serializes concurrent calls to run() on this instance, so two threads never write the
		// same file at once.
		synchronized (mTaskLock) {
			try {
				isRunning = true;
				boolean ret = false;
				// A SUCCESS record whose file still exists is reported done without touching the
				// database. If the file is gone, progress is zeroed and saved so the download
				// restarts from byte 0.
				if (mDownloadBean.getDownloadState().equals(DownloadState.SUCCESS)) {
					if (mFileName != null
							&& new File(mFileName).exists()) {
						onSuccessWithoutUpdateDb();
						return;
					}
					mDownloadBean.setDownloadState(DownloadState.DOWNLOADING);
					mDownloadBean.setCurrentDownloadedSize(0);
					mRange = 0;
					mDownloadBean.setProgress((short) 0);
					mDownloadBean.setFileName(mFileName);
					DownloadDBHandler.update(mDownloadBean);
					onProgress((short) 0);
				}

				if (TextUtils.isEmpty(mUrl)) {
					onFailed(NetError.URL_IS_EMPTY);
					return;
				}

				getfileNameFromUrl(mUrl);

				mDownloadBean.setDownloadState(DownloadState.DOWNLOADING);
				
				DownloadDBHandler.insert(mDownloadBean);
				onProgress(mDownloadBean.getProgress());

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					ret = downloadFile(mUrl, mFileName);
					if (ret) {
						ret = checkMd5Success();
					}
					if (ret) {
						ret = deleteTmpSuffix(mFileName);
					}
				} else {
					mErrorCode = NetError.SDCARD_NOT_MOUNTED;
					ret = false;
				}
				CMBCLog.w(TAG, "run end");
				// Canceled beats paused and paused beats the result, because both flags make
				// downloadFile return false, and that false must not be reported as a failure. The
				// flags are cleared so a rerun of this task is not stopped at once.
				if (mIsCanceled) {
					onCanceled();
					mIsCanceled = false;
				} else if (mIsPaused) {
					onPaused();
					mIsPaused = false;
				} else if (ret) {
					onSuccess();
				} else {
					onFailed(mErrorCode);
				}
			} finally {
				// Clears the flag on every exit path, including the early returns and exceptions,
				// so a later cancel() still cleans up.
				isRunning = false;
			}
		}
	}

	/**
	 * 根据Url地址生成一个带时间戳的临时文件路径
	 * 
	 * @param url
	 *            网络地址
	 * @return 生成的文件路径
	 */
	private String getFileName(String url) {
		if (isNeedExit() || TextUtils.isEmpty(url)) {
			return null;
		}
		//SKIN 此处可能需要支持非SD卡的情况
		String packagePath = "";
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); 
			if (sdCardExist) {
				String cacheString = mContext.getExternalCacheDir().getAbsolutePath();
				packagePath = cacheString.substring(0, cacheString.lastIndexOf("/"));
				if (!new File(packagePath).exists()) {
					new File(packagePath).mkdir();
				}
			}
			
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); 
			if (sdCardExist) {
				packagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}

		int start = url.lastIndexOf("/");
		String realFileName = url;
		if (start > 0) {
			realFileName = url.substring(start + 1);
		}
		StringBuffer file = new StringBuffer();
		file.append(packagePath).append("/").append(System.currentTimeMillis()).append(realFileName).append(TMP_SUFFIX);
		return file.toString();

	}

	protected boolean checkMd5Success() {
		if (isNeedExit()) {
			return false;
		}
		// An empty expected MD5 means no check is made and the file is accepted.
		if (TextUtils.isEmpty(mMd5)) {
			return true;
		}		
		String md5 = MD5.getFileMD5(mFileName);
		CMBCLog.d(TAG, "md5 is " + md5 + " server MD5 is " + mMd5);
		boolean isdsucess = mMd5.equalsIgnoreCase(md5);
		// On mismatch, everything is reset: sizes go to 0, the partial file is deleted and the
		// record is removed, so the next run downloads from scratch.
		if(!isdsucess) {
			mErrorCode = NetError.CHECK_MD5_FAILED;
			mTotalSize = 0;
			mRange = 0;
			mDownloadBean.setTotalSize(0);
			mDownloadBean.setCurrentDownloadedSize(0);
			mDownloadBean.setProgress((short) 0);
			try {
				new File(mFileName).delete();
			} catch (Exception e) {
				CMBCLog.e(TAG,e.getMessage(), e);;
			}
			DownloadDBHandler.delete(mUrl);
		}
		return isdsucess;
	}

	private void onPaused() {
		DownloadDBHandler.updateState(mUrl, DownloadState.PAUSE);
		mDownloadBean.setDownloadState(DownloadState.PAUSE);
		CMBCLog.w(TAG, "task onpaused");
		if (mListener != null) {
			mListener.onPaused(mUrl);
		}
	}

	protected void onCanceled() {
		DownloadDBHandler.delete(mUrl);
		if (mFileName != null && mFileName.endsWith(TMP_SUFFIX)) {
			new File(mFileName).delete();
		}
		super.onCanceled();
	}

	/**
	 * 取消下载: 下载中由下载线程收尾, 未在下载(如已暂停)时立即删除记录和临时文件
	 */
	@Override
	public void cancel() {
		// When no download is in progress, no thread will reach onCanceled() through run(), so
		// cleanup happens here.
		super.cancel();
		if (!isRunning) {
			onCanceled();
		}
	}

	/**
	 * 判断是否需要退出任务 任务本身的退出标志 或者 task的退出标志都会返回 true。
	 * 
	 * @return 退出标志
	 */
	protected boolean isNeedExit() {
		return mIsPaused || mIsCanceled;
	}

	/**
	 * 通过url 将文件下载到指定路径。
	 * 
	 * @param appUrl
	 *            资源路径
	 * @param fileName
	 *            文件路径
	 * @return
	 *         true：下载成功;
	 *         false：下载被取消、暂停、下载失败或文件还未下载完成
	 */
	@Override
	protected boolean downloadFile(final String appUrl, final String fileName) {
		if (isNeedExit()) {
			return false;
		}
		
		// The file is already complete: for example, with mRange 5000 and mTotalSize 5000, it
		// returns true without a request, and run() goes straight to the MD5 check.
		if (mRange >= mTotalSize && mTotalSize > 0) {
			return true;
		}

		InputStream input = null;
		RandomAccessFile outAccess = null;
		CMBCResponseWithStream responseWithStream = null;
		File file = new File(fileName);

		try {
			long fileLen = 0;
			mHttpRequest = new HttpGet(appUrl);
			if (mRange > 0) {
				// With mRange 5000, this sends "bytes=5000-", asking only for the remainder.
				mHttpRequest.setHeader(KEY_RANGE, "bytes=" + mRange + "-");
			}
			responseWithStream = NetClient.getStreamFromWeb(mContext,
					mHttpRequest);
			if (isNeedExit()) {
				return false;
			}
			if (!responseWithStream.isSuccess()) {
				mErrorCode = responseWithStream.getErrorCode();
				return false;
			}
			// 服务器忽略Range返回整个文件时从头写起
			if (mRange > 0 && mTotalSize > 0 && responseWithStream.getStreamSize() == mTotalSize) {
				mRange = 0;
			}
			outAccess = new RandomAccessFile(file, "rw");
			input = responseWithStream.getStream();

			// On the first run, the total is learned from the response and persisted for later
			// resumes and progress.
			if (mTotalSize <= 0) {
				mTotalSize = responseWithStream.getStreamSize();
				DownloadDBHandler.updateTotalSize(mUrl, mTotalSize);
				mDownloadBean.setTotalSize(mTotalSize);
			}

			if (outAccess != null && input != null) {
				fileLen = mRange;
				byte[] data = new byte[1024];
				int len = 0;
				outAccess.seek(mRange);
				long before = 0;
				// before starts at 0, so the first chunk always records progress. Because mRange
				// lags behind bytes already written, a resume seeks back and overwrites them,
				// which is harmless.
				while ((len = input.read(data, 0, data.length)) > 0) {
					if (isNeedExit()) {
						return false;
					}
					outAccess.write(data, 0, len);
					fileLen += len;
					// 为防止频繁地更新数据库，每隔1s更新一次数据库
					long after = System.currentTimeMillis();
					if (after - before > INTERNAL_TIME) {
						before = after;
						mRange = fileLen;
						mDownloadBean.setCurrentDownloadedSize(fileLen);
						DownloadDBHandler.updateDownloadedSize(mUrl, fileLen);
						// Percent of the total: 4000 of 8000 bytes gives 50.
						onProgress((short) ((float) fileLen / (float) mTotalSize * 100f));
					}

				}
				// fileLen counts from the starting offset, so a stream that ends early returns
				// false and run() reports a failure.
				if (fileLen >= mTotalSize) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			mErrorCode = NetError.FILE_NOT_FOUNED;
			return false;
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			mErrorCode = NetError.IO_EXCEPTION;
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
			if (outAccess != null) {
				try {
					// Forces the written bytes to storage before closing, so a later resume or MD5
					// read sees them.
					outAccess.getFD().sync();
					outAccess.close();
				} catch (IOException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	@Override
	protected void onFailed(int errorCode) {
		// Marks the stored record FAILED before the base class notifies listeners.
		DownloadDBHandler.updateState(mUrl, DownloadState.FAILED);
		super.onFailed(errorCode);
	}

	/**
	 * 暂停该下载线程。
	 */
	public void pause() {
		// 必须条件下(线程在读取页面)才调用mHttpRequest.abort()
		if (isRunning) {
			// The flag alone is enough for the loop to stop at its next chunk. The abort below
			// also breaks a blocked read, whose IOException then makes downloadFile return false,
			// and run() reports a pause.
			synchronized (mPauseLock) {
				mIsPaused = true;
				CMBCLog.w(TAG, "task pause");
			}
			if (mHttpRequest != null) {
				try {
					CMBCLog.w(TAG, "mHttpRequest abort");
					mHttpRequest.abort();
					mHttpRequest = null;
				} catch (Exception e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	public DownloadState getState() {
		return mDownloadBean.getDownloadState();
	}

	protected void onSuccess() {
		mDownloadBean.setDownloadState(DownloadState.SUCCESS);
		// Records the full size and the finish time so a later run takes the SUCCESS shortcut.
		mDownloadBean.setCurrentDownloadedSize(mTotalSize);
		mDownloadBean.setFinishTime(System.currentTimeMillis());
		DownloadDBHandler.update(mDownloadBean);
		super.onSuccess();

	}

	public void setMd5(String md5) {
		// With nothing stored, only a non-empty value is saved. A stored value is replaced by any
		// different one, including empty or null.
		if (TextUtils.isEmpty(mMd5)) {
			if (!TextUtils.isEmpty(md5)) {
				updateMd5(md5);
			}
		} else if (!mMd5.equals(md5)) {
			updateMd5(md5);
		}
	}

	protected void updateMd5(String md5) {
		DownloadDBHandler.updateMd5(mUrl, md5);
		super.updateMd5(md5);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Hashes by URL alone, so mUrl must be non-null when this is called.
		return mUrl.hashCode();
	}
}
