/*
 * Runs a two-step login through FwMainService and keeps the resulting cookies for WebViews. login
 * stores the URLs and transaction ids and starts the service, which runs GetPassguadEditKeyThread
 * to set up the AES key through SecurityManager; onRandomKey then gives the key to the listener.
 * The caller next calls setParams, which starts the service again to run LoginThread. Its response
 * reaches loginFinish, which notifies the listener and stores the cookies under the host URL.
 * setParams must come after login, because LoginThread uses the URL and id that login saved.
 */
package cn.com.landania.mbank.fw;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.com.landania.mbank.fw.network.HttpClientFactory;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJsonAes;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class LoginManager {
    
    private static volatile LoginManager sInstance;
    private static final String TAG = LoginManager.class.getSimpleName();

    private Context mContext;
    private String mLoginUrl;
    private String mLoginTransId;
    private String mParams;
    private String mRandomTransId;
    private String mHostUrl;
    private LoginListener mListener;
    /**
     * Cookies per host URL from successful logins; null until the first login finishes, and null
     * again after cleanCookies.
     */
    private Map<String, List<Cookie>> cookiesMap;

    private GetPassguadEditKeyThread mGetPassguadEditKeyThread;
    private LoginThread mLoginThread;
    
    public interface LoginListener {
        
        void onRandomKey(String key);
        
        void onLogin(TeslaResponseWithJsonAes response);
        
    }
    
    private LoginManager(Context context) {
        mContext = context.getApplicationContext();
    }
    
    public static LoginManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 做登录
     * @param hostUrl 服务器域名
     * @param url 登录url
     * @param randomTransId 随机交易id
     * @param loginTransId 登陆交易id
     * @param listener
     */
    public void login(String hostUrl, String url, String randomTransId, String loginTransId, LoginListener listener) {
        
        // All values are saved before the service starts, because the service-side steps read them
        // from these fields rather than from the intent.
        mHostUrl = hostUrl;
        mLoginUrl = url;
        mRandomTransId = randomTransId;
        mLoginTransId = loginTransId;
        
        mListener = listener;
        
        if (mContext != null) {
            Intent intent = new Intent(mContext, FwMainService.class);
            intent.putExtra(FwMainService.ACTION, FwMainService.ACTION_GET_PASSGUARD_KEY);
            mContext.startService(intent);
        }
    }
    
    /**
     * Called by FwMainService on the main thread; while a key request is running, repeat calls are
     * ignored, so values from a later login call are used only by the next request.
     */
    void getPassguardKey(Handler hander) {
        
        if (mGetPassguadEditKeyThread == null) {
            // The key request goes to the login URL together with the random transaction id.
            mGetPassguadEditKeyThread = new GetPassguadEditKeyThread(hander, mLoginUrl, mRandomTransId);
            mGetPassguadEditKeyThread.start();
        }
    }
    
    void login(Handler hander) {
        if (mLoginThread == null) {
            mLoginThread = new LoginThread(hander, mLoginUrl, mLoginTransId, mParams);
            mLoginThread.start();
        }
    }
    
    /**
     * A null response reaches neither the listener nor the cookie store; only the thread guard is
     * cleared, which lets another setParams call try again.
     */
    void loginFinish(TeslaResponseWithJsonAes response) {
        if (response != null) {
            if (mListener != null) {
                mListener.onLogin(response);
            }
            // Cookies are stored under mHostUrl rather than the login URL, so WebView pages on
            // that host get the session.
            setCookies(mHostUrl, response.getCookies());
        }
        
        mLoginThread = null;
    }
    
    public void logout() {
        cleanCookies();
        // Also drops the AES key in SecurityManager, so a new login has to set it up again through
        // the key step.
        SecurityManager.getInstance(mContext).setAesKey(null);
    }
    
    public Map<String, List<Cookie>> getCookies() {
        return cookiesMap;
    }

    /**
     * A second call for the same url replaces that url's list, and every call rebuilds the whole
     * WebView cookie store.
     */
    void setCookies(String url, List<Cookie> cookies) {
        
        if (cookiesMap == null) {
            cookiesMap = new HashMap<String, List<Cookie>>();
        }

        cookiesMap.put(url, cookies);
        
        initCookie();
    }
    
    private void initCookie() {

        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All WebView cookies are wiped before the stored ones are added back, so afterwards the
        // store holds only what cookiesMap holds.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();

        Map<String, List<Cookie>> cookieMap = getCookies();

        if (cookieMap != null) {
            
            Iterator<Map.Entry<String, List<Cookie>>> iter = cookieMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<Cookie>> entry = iter.next();
                String url = entry.getKey();
                // Each host gets its own try, so one failing entry does not stop the others.
                try {
                    List<Cookie> cookies = entry.getValue();
                    
                    if (cookies != null) {
                        for (Cookie cookie : cookies) { 
                            // Only the name and value are copied: a cookie named SID with value 42
                            // becomes "SID=42", and its domain, path and expiry are not passed on.
                            String cookieValue = cookie.getName() + "=" + cookie.getValue();
                            cookieManager.setCookie(url, cookieValue);
                        }
                    }
                    
                } catch (Exception e) {
                    CMBCLog.e(TAG, e.getMessage(), e);
                }
            }
        }
        // The createInstance call above ensures this getInstance has an instance to return; sync
        // writes the changes to storage.
        CookieSyncManager.getInstance().sync();
    }
    
    public void cleanCookies() {

        // Clears the cookies both in the HTTP client and in the WebView, so neither native
        // requests nor pages keep the session.
        cookiesMap = null;
        HttpClientFactory.clearCookies();
        
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        
        CookieSyncManager.getInstance().sync();
    }
    
    /**
     * The key is read from SecurityManager, where the key thread stored it, and the guard is
     * cleared so a later login can fetch a new key.
     */
    void onRandomKey() {
        if (mListener != null) {
            mListener.onRandomKey(SecurityManager.getInstance(mContext).getPassguardKey());
        }
        
        mGetPassguadEditKeyThread = null;
    }
    
    /**
     * Params are saved before the service starts so that LoginThread can read them; a login thread
     * that is already running keeps its old params.
     */
    public void setParams(String params) {
        if (mContext != null) {
            mParams = params;
            Intent intent = new Intent(mContext, FwMainService.class);
            intent.putExtra(FwMainService.ACTION, FwMainService.ACTION_LOGIN);
            mContext.startService(intent);
        }
    }
    
    private class GetPassguadEditKeyThread extends Thread {

        private Handler mHandler;
        
        private String mUrl;
        private String mRandomTransId;
        
        /**
         * Values are copied when the thread is built, so later changes in the manager do not
         * affect a request that is running.
         */
        public GetPassguadEditKeyThread(Handler handler, String url, String randomTransId) {
            mHandler = handler;
            mUrl = url;
            mRandomTransId = randomTransId;
        }

        @Override
        public void run() {
            SecurityManager.getInstance(mContext).initAesKey(mUrl, mRandomTransId);
            mHandler.sendEmptyMessage(FwMainService.MSG_GET_PASSGUARD_KEY);
        }
        
    }
    
    private class LoginThread extends Thread {

        private Handler mHandler;

        private String mUrl;
        private String mLoginTransId;
        private String mParams;
        
        public LoginThread(Handler handler, String url, String loginTransId, String params) {
            mHandler = handler;
            mUrl = url;
            mLoginTransId = loginTransId;
            mParams = params;
        }

        @Override
        public void run() {
            
            // Runs off the main thread; the result goes to the service handler as MSG_LOGIN, with
            // no obj when the post returned null.
            TeslaResponseWithJsonAes response = SecurityManager.getInstance(mContext).doPost(mUrl, mLoginTransId, mParams);
            
            Message msg = mHandler.obtainMessage();
            msg.what = FwMainService.MSG_LOGIN;
            if (response != null) {
                msg.obj = response;
            }
            mHandler.sendMessage(msg);
        }
        
    }
}
