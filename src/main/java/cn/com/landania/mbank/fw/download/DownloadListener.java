/*
 * Callbacks, keyed by download URL, for failure with an error code, progress, success with a path,
 * a repeated start and a pause.
 */
package cn.com.landania.mbank.fw.download;

public interface DownloadListener {

    public void onFailed(String url, int errorCode);

    public void onProgress(String url, short progress);

    public void onSuccess(String url, String path);
    
    public void onMultipled(String url);
    
    public void onPaused(String url);
}
