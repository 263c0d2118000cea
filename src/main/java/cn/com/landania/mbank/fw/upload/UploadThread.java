/*
 * Uploads one file to a URL as a multipart/form-data POST on its own thread and reports the
 * outcome through Handler messages whose what codes come from WebviewActivity. run first writes a
 * text part holding the input parameters, then picks the file to send: a scaled copy written by
 * scaleBitmap, or else the original path. It then streams the file part while posting progress,
 * writes the closing boundary and reads the response. Cookies kept by LoginManager are attached to
 * the request. The handler passed in must be non-null because every callback posts to it.
 */
package cn.com.landania.mbank.fw.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.LoginManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.images.ImageUtil;
import cn.com.landania.mbank.fw.webview.WebviewActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.cookie.Cookie;

public class UploadThread extends Thread {
	
    private static final String TAG = UploadThread.class.getName();
    protected static final int INTERNAL_TIME = 200;

    /**
     * Fixed name under the app root path where the scaled image is saved, so each scaled upload
     * deletes and overwrites the previous copy.
     */
    private static final String TEMP_FILE = "temp.tmp";

    /**
     * Percentage of file bytes written so far, recomputed after every read in run.
     */
    public int progress = 0;

    private String mUploadFilePath;
    /**
     * Used as the form field name of the file part, while newName fills its filename attribute.
     */
    private String mTargetFileName;
    private String newName;// 上传的文件名
    private String Url;
    private Handler handler;// 返回的结果回调handler
    /**
     * Only values above 1 cause scaling; see scaleBitmap.
     */
    private float mZoomRate;// 图片压缩比例
    
    private String mInputParams;// 传递的参数

    private Context mContext;

    /**
     * Only the application context is kept, so the running thread does not hold on to the caller's
     * context.
     */
    public UploadThread(Context context, Handler handler,String newName, String uploadFilePath,
            String targetFileName, String url, float zoomRate, String inputParams) {
        mContext = context.getApplicationContext();
        Url = url;
        mUploadFilePath = uploadFilePath;
        mTargetFileName = targetFileName;
        this.newName = newName;
        this.handler = handler;
        mZoomRate = zoomRate;
        mInputParams = inputParams;
    }

    @Override
    public void run() {
        String result = null;        
        // The same value must appear in the Content-Type header and in every part delimiter; a
        // random UUID makes a clash with the file bytes or parameter text unlikely.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--";
        String LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "UTF-8";
        URL uri = null;
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        BufferedReader in = null;
        // 取得文件输入流
        InputStream is = null;
        try {
            uri = new URL(Url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // 禁用长连接
            conn.setRequestProperty("Connection", "close"); 
            
            conn.setInstanceFollowRedirects(true);
            
            // Chunked mode sends the body without a Content-Length, so the whole file is never
            // buffered in memory before sending.
            conn.setChunkedStreamingMode(5 * 1024); // 数据很长，指定流大小
            String cookies = getCookie();
            // getCookie returns null or an empty string when there is nothing to send, and then
            // the header is left out.
            if (!TextUtils.isEmpty(cookies))
            	conn.setRequestProperty("Cookie", cookies);
            
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", new StringBuilder(
                    MULTIPART_FROM_DATA).append(";boundary=").append(BOUNDARY)
                    .toString());
            
            Map<String, String> params = new HashMap<String, String>();
            params.put("inputParams", mInputParams);
            
            StringBuilder sb = new StringBuilder();
            // Each field part is a delimiter line, three header lines, a blank line, the value and
            // a CRLF, e.g. "--<boundary>", the headers, "", then the inputParams text.
            for (Map.Entry<String, String> entry : params.entrySet()) {// 构建表单字段内容
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append(new StringBuilder(
                        "Content-Disposition: form-data; name=\"").append(
                        entry.getKey()).append("\"").append(LINEND)
                        .toString());
                sb.append(new StringBuilder(
                        "Content-Type: text/plain; charset=")
                        .append(CHARSET).append(LINEND).toString());
                sb.append(new StringBuilder(
                        "Content-Transfer-Encoding: 8bit").append(LINEND)
                        .toString());
                sb.append(LINEND);// 回车
                sb.append(entry.getValue());
                sb.append(LINEND);
            }

            File file = null;
            // 是否对图片压缩，如果压缩，要创建新的临时文件
            String newPath = scaleBitmap();
            if (!TextUtils.isEmpty(newPath)) {
                file = new File(newPath);
            } else {
                file = new File(mUploadFilePath);
            }
            
            // Taken before sending and used as the progress denominator.
            long totalSize = file.length();
            long doneLength = 0;

            int bufferSize = 1024;
            
            // All request headers must be set above this point, since they cannot change once the
            // connection is open.
            conn.connect();
            
            outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() here uses the platform default charset.
            outStream.write(sb.toString().getBytes());

            // The map holds a single entry, so the loop below writes exactly one file part.
            Map<String, File> files = new HashMap<String, File>();
            files.put(newName, file);
            if (files != null && !files.isEmpty()) {
                for (Map.Entry<String, File> fentry : files.entrySet()) {
                    StringBuilder fsb = new StringBuilder();
                    fsb.append(PREFIX);
                    fsb.append(BOUNDARY);
                    fsb.append(LINEND);
                    // 这里重点注意：
                    // name里面的值为服务器端需要key只有这个key 才可以得到对应的文件
                    // filename是文件的名字，包含后缀名的比如:abc.png

                    fsb.append(new StringBuilder(
                            "Content-Disposition: form-data; name=\"")
                            .append(mTargetFileName).append("\"; filename=\"")
                            .append(fentry.getKey()).append("\"")
                            .append(LINEND).toString());
                    fsb.append(new StringBuilder(
                            "Content-Type: application/octet-stream; charset=")
                            .append(CHARSET).append(LINEND).toString());
                    // The blank line ends the part headers; the raw file bytes follow directly.
                    fsb.append(LINEND);
                    outStream.write(fsb.toString().getBytes());

                    is = new FileInputStream(fentry.getValue());
                    byte[] buffer = new byte[bufferSize];

                    int len = 0;
                    int lastprogress = 0;
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);

                        doneLength += len;
                        // For example 51200 of 102400 bytes gives 50.
                        progress = (int) ((float) doneLength / totalSize * 100);

                        // A message is posted only when progress has risen by at least 2 points;
                        // with 1024-byte reads of a 204800-byte file each read adds 0.5 points, so
                        // one message goes out about every four reads.
                        if (progress - lastprogress >= 2) {
                            lastprogress = progress;
                            onProgress(progress);
                        }

                    }
                    // Closed per file here; the finally block closes it again if an exception left
                    // it open.
                    is.close();

                    // The CRLF ends the file part before the next delimiter.
                    outStream.write(LINEND.getBytes());
                }
            }

            // 请求结束标志
            byte[] end_data = new StringBuilder(PREFIX).append(BOUNDARY)
                    .append(PREFIX).append(LINEND).toString().getBytes();
            // The closing delimiter carries a trailing "--", which marks the end of the multipart
            // body.
            outStream.write(end_data);
            outStream.flush();
            // 得到响应码
            int res = conn.getResponseCode();
            // Only status 200 leads to onSuccess. Any other status is a failure with that status.
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream ins = conn.getInputStream();

                in = new BufferedReader(
                        new InputStreamReader(ins, "UTF-8"));
                // Lines are joined without separators, so line breaks in the response body are
                // dropped.
                StringBuffer b = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    b.append(line);
                }
                result = b.toString();
                CMBCLog.d(TAG, "Response is " + b);
                onSuccess(result);
            } else {
                onFailed(res);
            }
        } catch (MalformedURLException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            onFailed(1);
        } catch (ProtocolException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            onFailed(1);
        } catch (FileNotFoundException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            onFailed(1);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            onFailed(1);
        } catch (Exception e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            onFailed(1);
        } finally {
            // Streams and the connection are released whether the upload succeeded or failed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    CMBCLog.e(TAG, e.getMessage(), e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    CMBCLog.e(TAG, e.getMessage(), e);
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    CMBCLog.e(TAG, e.getMessage(), e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Clamps the value to 0..100 and posts it as an Integer in msg.obj.
     */
    protected void onProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // sendMessage queues the message to the handler's thread, so receivers run there rather
        // than on this upload thread.
        Message msg = handler.obtainMessage();
        msg.what = WebviewActivity.MSG_UPLOAD_PROGRESS;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    /**
     * errorCode is either a non-200 HTTP status or 1 for a local failure.
     */
    protected void onFailed(int errorCode) {
        Message msg = handler.obtainMessage();
        msg.what = WebviewActivity.MSG_UPLOAD_FAIL;
        msg.obj = errorCode;

        handler.sendMessage(msg);
    }

    /**
     * ouput is the whole response body read in run.
     */
    protected void onSuccess(String ouput) {
        Message msg = handler.obtainMessage();
        msg.what = WebviewActivity.MSG_UPLOAD_SUC;
        msg.obj = ouput;
        handler.sendMessage(msg);
    }
    
    /**
     * Joins every cookie of every map entry as "name=value;", e.g. cookies a=1 and b=2 give
     * "a=1;b=2;". Returns null when there is no map and "" when it is empty.
     */
    private String getCookie() {
    	LoginManager lm = LoginManager.getInstance(mContext);
        Map<String, List<Cookie>> cookieMap = lm.getCookies();
        if (cookieMap == null)
            return null;
        String s = "";
        Iterator<Map.Entry<String, List<Cookie>>> iter = cookieMap.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<Cookie>> entry = iter.next();
            String key = entry.getKey();
            try {
                List<Cookie> cookies = entry.getValue();
                // Null lists are skipped, and an exception in one entry is logged without stopping
                // the other entries.
                if (cookies == null)
                    continue;

                for (Cookie cookie : cookies) {
                    String cookieStr = new StringBuilder(String.valueOf(cookie.getName()))
                            .append("=").append(cookie.getValue()).toString();
                    s += cookieStr + ";";
                }
            } catch (Exception e) {
                CMBCLog.e(TAG, e.getMessage(), e);
            }
        }
        return s;
    }

    /**
     * 根据系统图片压缩比例设置进行压缩并创建新的图片文件
     * @return 返回新图片的全路径名称，如果无压缩比例修改，则返回null
     */
    private String scaleBitmap() {
        // Rates of 1 or less skip scaling, and the caller then uploads the original file.
        if (mZoomRate > 1) {
            Bitmap newbmp = ImageUtil.scaleBitmap(mUploadFilePath, mZoomRate);

            // 保存压缩图片到临时文件
            String tempFile = new StringBuilder(String.valueOf(FwConstants.getInstance(
                    mContext).getRootPath())).append(File.separator).append(
                    TEMP_FILE).toString();
            File file = new File(tempFile);
            if (file != null) {
                // The old copy is deleted first, so the exists check below reflects only this
                // save.
                if (file.exists()) {
                    file.delete();
                }
                ImageUtil.saveBitmapTofile(newbmp, tempFile);

                // The pixel memory is freed once the bitmap has been written; newbmp is not used
                // after this.
                newbmp.recycle();

                // The temp path is returned only when the file was really written; otherwise null
                // makes run fall back to the original.
                if (file.exists()) {
                    return tempFile;
                }
            }
        }

        return null;
    }
}
