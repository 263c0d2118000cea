/*
 * Callbacks for an upload: progress percentage, success with a path, or an error code.
 */
package cn.com.landania.mbank.fw.upload;

/**
 * @描述: 上传监听
 *
 */
public interface UploadListener {
	public void onProgress(int percentage);
	public void onSuccess(String path);
	public void onFailed(int errorCode);
}
