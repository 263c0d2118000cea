/*
 * Turns JSON commands from the page into native UI on the shared activity mAct: alert dialogs, the
 * title bar and its two right buttons, title visibility, and a wait panel. Bridge methods run on a
 * WebView thread, so the UI work is posted through runOnUiThread. The page is then told the result
 * by loading a javascript: URL that calls a function named in the JSON. Every callback gets the
 * same payload, {success:true, errorMsg:""}, passed through WebviewActivity.jsQuote and wrapped in
 * single quotes. After destroy clears mAct, the methods that check mAct for null do nothing.
 */
package cn.com.landania.mbank.fw.webview;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.MessageUtils;
import cn.com.landania.mbank.fw.utils.ProgressBarManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract but has no abstract methods, so it is only ever created through a subclass.
 */
public abstract class InteractJsForUI{
    private static final String TAG = "InteractJsForUI";

    /**
     * Key in every callback payload; each callback built here sets it to true, including the
     * cancel path.
     */
    public static final String JSON_SUC = "success";
    /**
     * Key for the error text in the payload; every callback built here sends it as an empty
     * string.
     */
    public static final String JSON_ERMSG = "errorMsg";
    /**
     * Set by the constructor and cleared by destroy; posted Runnables read it when they run, not
     * when they are posted.
     */
    protected WebviewActivity mAct = null;

    public InteractJsForUI(WebviewActivity act){
        this.mAct = act;
    }

    /**
     * Expects the keys msg, cancel_text, cancel and success; optString turns a missing key into an
     * empty string.
     */
    @JavascriptInterface
    public void setAlertInfo(final String jsonStr){
        CMBCLog.d(TAG, jsonStr);
        // The JSON is parsed inside the posted Runnable, so a parse error is logged on the UI
        // thread and no dialog is shown.
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    JSONObject json = new JSONObject(jsonStr);
                    String msg = json.optString("msg");
                    String cancel_text = json.optString("cancel_text");
                    String cancel_func = json.optString("cancel");
                    String success_func = json.optString("success");
                    // Chooses the dialog style, for example {"msg":"Done","success":"onOk"} gives
                    // one button, and adding "cancel":"onNo" gives two buttons.
                    if(TextUtils.isEmpty(cancel_text) && TextUtils.isEmpty(cancel_func)){
                        MessageUtils.showDialogOneBtn(mAct, msg, new MessageUtils.DialogClickListener() {
                            @Override
                            public void positiveClick() {
                                JSONObject JsonMsg = new JSONObject();
                                try {
                                    JsonMsg.put(JSON_SUC,true);
                                    JsonMsg.put(JSON_ERMSG,"");
                                } catch (JSONException e) {
                                    CMBCLog.e(TAG, e.getMessage(), e);
                                }
                                // With success "onOk" this loads javascript:onOk('<quoted
                                // payload>'), so the page function receives the payload as a
                                // single string argument.
                                mAct.mWebview.loadUrl("javascript:"+ success_func+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                            }
                            @Override
                            public void negativeClick() {

                            }});
                    }else{
                        MessageUtils.showDialogTwoBtn(mAct, msg, new MessageUtils.DialogClickListener() {
                            @Override
                            public void positiveClick() {
                                JSONObject JsonMsg = new JSONObject();
                                try {
                                    JsonMsg.put(JSON_SUC,true);
                                    JsonMsg.put(JSON_ERMSG,"");
                                } catch (JSONException e) {
                                    CMBCLog.e(TAG, e.getMessage(), e);
                                }
                                mAct.mWebview.loadUrl("javascript:" + success_func + "('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                            }

                            @Override
                            public void negativeClick() {
                                JSONObject JsonMsg = new JSONObject();
                                try {
                                    JsonMsg.put(JSON_SUC,true);
                                    JsonMsg.put(JSON_ERMSG,"");
                                } catch (JSONException e) {
                                    CMBCLog.e(TAG, e.getMessage(), e);
                                }
                                // The cancel button sends the same success:true payload as
                                // confirm, so the page can tell the two apart only by which
                                // function is called.
                                mAct.mWebview.loadUrl("javascript:" + cancel_func + "('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                            }
                        });
                    }
                }catch (JSONException e){
                    CMBCLog.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    /**
     * Expects a title plus optional rightButton and rightButton2nd objects, each with exist, name
     * and success.
     */
    @JavascriptInterface
    public void updateTitle(final String jsonStr){
        CMBCLog.d(TAG, "json is " + jsonStr);
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                if(mAct != null){
                    JSONObject json = null;
                    try {
                        // If the JSON parses but has no title, getString throws after json is set,
                        // so the catch below still lets the buttons be configured.
                        json = new JSONObject(jsonStr);
                        //设置标题
                        mAct.mTitleBar.setTitle(json.getString("title"));
                    } catch (JSONException e1) {
                        CMBCLog.e(TAG, e1.getMessage(), e1);
                        // 标题缺失时仍设置右侧按钮, json无法解析时不再继续
                        if (json == null) {
                            return;
                        }
                    }

                    // opt returns null when the key is absent, and the exist flag must also be
                    // true before a button is added.
                    JSONObject rightBtn = (JSONObject)json.opt("rightButton");
                    //判断右侧按钮是否需要加入标题中
                    boolean rightBtnisExist = rightBtn != null && rightBtn.optBoolean("exist");
                    if(rightBtnisExist && rightBtn!= null){
                        String name = rightBtn.optString("name");
                        final String success = rightBtn.optString("success");
                        // The click handler captures this button's success function at
                        // registration and sends it the fixed payload on every tap.
                        mAct.mTitleBar.setRightBtn(name,new View.OnClickListener() {          //右侧按钮点击事件
                            @Override
                            public void onClick(View v) {
                                JSONObject JsonMsg = new JSONObject();
                                try {
                                    JsonMsg.put(JSON_SUC,true);
                                    JsonMsg.put(JSON_ERMSG,"");
                                } catch (JSONException e) {
                                    CMBCLog.e(TAG, e.getMessage(), e);
                                }
                                mAct.mWebview.loadUrl("javascript:"+ success+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                            }
                        });
                    }
                    // Works the same way as the first right button, but installs it through
                    // setRight2Btn.
                    JSONObject rightBtn2 = (JSONObject)json.opt("rightButton2nd");
                    //判断右侧按钮是否需要加入标题中
                    boolean rightBtn2isExist = rightBtn2 != null && rightBtn2.optBoolean("exist");
                    if(rightBtn2isExist && rightBtn2!= null){
                        String name = rightBtn2.optString("name");
                        final String success = rightBtn2.optString("success");
                        mAct.mTitleBar.setRight2Btn(name,new View.OnClickListener() {          //右侧按钮点击事件
                            @Override
                            public void onClick(View v) {
                                JSONObject JsonMsg = new JSONObject();
                                try {
                                    JsonMsg.put(JSON_SUC,true);
                                    JsonMsg.put(JSON_ERMSG,"");
                                } catch (JSONException e) {
                                    CMBCLog.e(TAG, e.getMessage(), e);
                                }
                                mAct.mWebview.loadUrl("javascript:"+ success+"('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Parses on the calling thread and posts only the UI change; a parse failure returns with no
     * callback.
     */
    @JavascriptInterface
    public void setTitleVisible(String jsonStr){
        Log.d(TAG, "json is :" + jsonStr);
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            return;
        }
        final String success_func = json.optString("success");
        //visible：显示 unvisible：隐藏
        String status = json.optString("status");
        Log.d(TAG, "status is:" + status);
        if("visible".equals(status)){
            if (mAct != null) {
                mAct.runOnUiThread(new Runnable() {
                    public void run() {
                        // The title change happens before the callback, so the page is notified
                        // only after the title bar has been updated.
                        mAct.showLocalTitle();
                        JSONObject JsonMsg = new JSONObject();
                        try {
                            JsonMsg.put(JSON_SUC,true);
                            JsonMsg.put(JSON_ERMSG,"");
                        } catch (JSONException e) {
                            CMBCLog.e(TAG, e.getMessage(), e);
                        }
                        mAct.mWebview.loadUrl("javascript:" + success_func + "('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                    }
                });
            }
        }else if("unvisible".equals(status)){
            Log.d(TAG, "run if visible");
            if (mAct != null) {
                Log.d(TAG, "run");
                mAct.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.d(TAG, "run thread");
                        mAct.hideLocalTitle();
                        JSONObject JsonMsg = new JSONObject();
                        try {
                            JsonMsg.put(JSON_SUC,true);
                            JsonMsg.put(JSON_ERMSG,"");
                        } catch (JSONException e) {
                            CMBCLog.e(TAG, e.getMessage(), e);
                        }
                        mAct.mWebview.loadUrl("javascript:" + success_func + "('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                    }
                });
            }
        }
    }


    /**
     * Status "1" shows the wait panel with msg, and "0" dismisses it; any other value, or invalid
     * JSON, does nothing and sends no callback.
     */
    @JavascriptInterface
    public void setWatiPanel(String jsonStr){
        Log.d(TAG, "json is :" + jsonStr);
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            return;
        }
        //0：隐藏 1：显示
        final String status = json.optString("status");
            // Read once on the calling thread and captured as final by both Runnables below.
            final String success_func = json.optString("success");
        final String msg = json.optString("msg");  //提示文字
        Log.d(TAG, "status is :" + status);
        Log.d(TAG, "msg is :" + msg);
        //加载等待面板
        if("1".equals(status)){
            if (mAct != null) {
                mAct.runOnUiThread(new Runnable() {
                    public void run() {
                        // The panel is opened before the success callback is loaded, so the page's
                        // handler runs after the panel is already up.
                        ProgressBarManager.loadWaitPanel(mAct, msg, true);
                        JSONObject JsonMsg = new JSONObject();
                        try {
                            JsonMsg.put(JSON_SUC,true);
                            JsonMsg.put(JSON_ERMSG,"");
                        } catch (JSONException e) {
                            CMBCLog.e(TAG, e.getMessage(), e);
                        }
                        mAct.mWebview.loadUrl("javascript:" + success_func + "('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                    }
                });
            }
        }
        //取消等待面板
        if("0".equals(status)){
            if (mAct != null) {
                mAct.runOnUiThread(new Runnable() {
                    public void run() {
                        // Dismisses the panel and then reports success, whether or not a panel was
                        // showing.
                        ProgressBarManager.dismissProgressBar();
                        JSONObject JsonMsg = new JSONObject();
                        try {
                            JsonMsg.put(JSON_SUC,true);
                            JsonMsg.put(JSON_ERMSG,"");
                        } catch (JSONException e) {
                            CMBCLog.e(TAG, e.getMessage(), e);
                        }
                        mAct.mWebview.loadUrl("javascript:" + success_func + "('"+WebviewActivity.jsQuote(JsonMsg)+"')");
                    }
                });
            }
        }
    }

    /**
     * Only drops the activity reference; Runnables posted earlier still run and read mAct at that
     * time.
     */
    void destroy(){
        if (mAct != null) {
            mAct = null;
        }
    }

}
