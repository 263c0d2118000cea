/*
 * Gives the page simple native UI calls on the same activity: title show, hide and set, prompt and
 * text-input dialogs, a vertical menu built from a JSON array, an alert dialog, and gallery or
 * camera launches. The dialog methods call onJsThread first, which posts the same call again to
 * the main thread, so their bodies always run on the main looper. The others post small Runnables
 * or run directly. The mVerticalMenuView field links showVerticalMenu, destroy and onBackPressed:
 * a menu opens only while the field is null, and an item click, destroy or back dismisses it and
 * sets it to null. Callbacks are javascript: URLs built from function names the page passes in.
 */
package cn.com.landania.mbank.fw.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.MessageUtils;
import cn.com.landania.mbank.fw.view.VerticalMenuView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain bridge class; its only state is mAct and the currently open vertical menu.
 */
public class LocalUIJsImpl{

    private static final String TAG = "LocalUIJsImpl";

    /**
     * Package-private and set only by the constructor; destroy here does not clear it.
     */
    WebviewActivity mAct = null;

    public LocalUIJsImpl(WebviewActivity act) {
        this.mAct = act;
    }

    @JavascriptInterface
    public void hideLocalTitle(){
        if (mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                public void run() {
                    mAct.hideLocalTitle();
                }
            });
        }
    }

    @JavascriptInterface
    public void showLocalTitle(){
        if (mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                public void run() {
                    mAct.showLocalTitle();
                }
            });
        }
    }

    @JavascriptInterface
    public void setTitle(final String title){
        CMBCLog.d(TAG, "setTitle is " + title);
        // mTitleBar is checked on the calling thread, and the title is then applied on the UI
        // thread.
        if (mAct != null && mAct.mTitleBar != null) {
            mAct.runOnUiThread(new Runnable() {
                public void run() {
                    mAct.mTitleBar.setTitle(title);
                }
            });
        }
    }

    @JavascriptInterface
    public void showPrompt(final String title, final String content, final String confirmAction){
        // From a WebView thread this posts the same call and returns; the repeat run is on the
        // main looper, where onJsThread returns false and the body goes on.
        if (onJsThread(new Runnable() { public void run() { showPrompt(title, content, confirmAction); } })) {
            return;
        }
        ResourceManager mResourceManager = ResourceManager.getInstance(mAct);
        if (mAct != null) {
            // The window content is replaced after show(), so only the views from the
            // fw_dialog_prompt layout appear.
            final Dialog dialog = new AlertDialog.Builder(mAct).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(mResourceManager.getLayoutId("fw_dialog_prompt"));
            TextView titleTv = (TextView)window.findViewById(mResourceManager.getId("tv_title"));
            TextView contentTv = (TextView)window.findViewById(mResourceManager.getId("tv_content"));
            titleTv.setText(title);
            contentTv.setText(content);
            window.findViewById(mResourceManager.getId("btn_confirm")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // confirmAction is added as is, with no parentheses, so the page must
                            // pass a full expression such as done(), unlike the other callbacks
                            // here.
                            if(!TextUtils.isEmpty(confirmAction)){
                                mAct.mWebview.loadUrl("javascript:"+ confirmAction);
                            }
                        }
                    });
        }
    }


    @JavascriptInterface
    public void showInputDialog(final String hint, final String confirmAction,final String cancelAction){
        if (onJsThread(new Runnable() { public void run() { showInputDialog(hint, confirmAction, cancelAction); } })) {
            return;
        }
        ResourceManager mResourceManager = ResourceManager.getInstance(mAct);
        if (mAct != null) {
            final Dialog dialog = new AlertDialog.Builder(mAct).create();
            dialog.show();
            Window window = dialog.getWindow();
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no focusable view of its own;
            // clearing it lets the soft keyboard open for the EditText.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setContentView(mResourceManager.getLayoutId("fw_dialog_js_input"));
            final EditText inputEt = (EditText)window.findViewById(mResourceManager.getId("et_input"));
            //输入框获取焦点
            inputEt.requestFocus();
            //设置提示文字
            inputEt.setHint(hint);
            //确定按钮
            window.findViewById(mResourceManager.getId("btn_confirm")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For the input He said "hi" and confirm onOk, JSONObject.quote makes
                            // the URL javascript:onOk("He said \"hi\"").
                            if(!TextUtils.isEmpty(confirmAction)){
                                //将输入内容作为字符串字面量传给回调
                                mAct.mWebview.loadUrl("javascript:"+ confirmAction + "(" + JSONObject.quote(String.valueOf(inputEt.getEditableText())) + ")");
                            }
                            // The dialog closes on every confirm tap, even when no confirm
                            // function was given.
                            dialog.dismiss();
                        }
                    });
            //取消按钮
            window.findViewById(mResourceManager.getId("btn_cancel")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel also sends the current text, so the page receives whatever
                            // was typed before cancelling.
                            if(!TextUtils.isEmpty(cancelAction)){
                                //将输入内容作为字符串字面量传给回调
                                mAct.mWebview.loadUrl("javascript:"+ cancelAction + "(" + JSONObject.quote(String.valueOf(inputEt.getEditableText())) + ")");
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    @JavascriptInterface
    public void showVerticalMenu(final String menuJson){
        if (onJsThread(new Runnable() { public void run() { showVerticalMenu(menuJson); } })) {
            return;
        }
        // While a menu is open a new call is ignored, so only one menu is shown at a time.
        if(mVerticalMenuView ==null){
            final ArrayList<String> menuList = new ArrayList<String>();
            final ArrayList<String> menuActionList = new ArrayList<String>();
            final ArrayList<String> menuParamsList = new ArrayList<String>();
            try {
                // Entries without menu_name or action are skipped, which keeps the three lists in
                // step by index, e.g. [{A,f},{"",g},{C,h,params x}] gives menus [A,C], and tapping
                // position 1 calls h('x').
                JSONArray jsonArray = new JSONArray(menuJson);
                if(jsonArray != null){
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String menuName = object.optString("menu_name");
                        String action = object.optString("action");
                        String params = object.optString("params");
                        if(!TextUtils.isEmpty(menuName) && !TextUtils.isEmpty(action)){
                            menuList.add(menuName);
                            menuActionList.add(action);
                            menuParamsList.add(params);
                        }
                    }
                }
            } catch (JSONException e) {
                CMBCLog.e(TAG, e.getMessage(), e);
            }
            mVerticalMenuView = new VerticalMenuView(mAct,menuList);

            mVerticalMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Checks the position against the action list before reading the action and
                    // params at that index.
                    if(menuActionList != null && menuActionList.size() > position){
                        String action = menuActionList.get(position);
                        String  params = menuParamsList.get(position);
                        mAct.mWebview.loadUrl("javascript:"+ action + "('" + WebviewActivity.jsQuote(params) + "')");
                        // Clears the field after dismissing, so the next showVerticalMenu call can
                        // build a new menu.
                        mVerticalMenuView.dismiss();
                        mVerticalMenuView = null;
                    }
                }
            });
            mVerticalMenuView.show();
        }
    }

    /**
     * The single open menu; null means none is showing.
     */
    private VerticalMenuView mVerticalMenuView;

    /**
     * 页面在JS线程调用时转到UI线程执行, 返回true
     */
    private boolean onJsThread(Runnable action) {
        // Returns false on the main thread so the caller runs its body there; otherwise it posts
        // the action and returns true.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        mAct.runOnUiThread(action);
        return true;
    }

    /**
     * 关闭并释放垂直菜单
     */
    void destroy() {
        // Only dismisses the menu; the activity reference stays set.
        if (mVerticalMenuView != null){
            mVerticalMenuView.dismiss();
            mVerticalMenuView = null;
        }
    }

    /**
     * 判断键盘back键是否要消耗掉，菜单已关闭时返回false
     */
    boolean onBackPressed() {
        // Returns true when no menu was open; if a menu was open, it closes it and returns false.
        boolean result = true;
        if(mVerticalMenuView != null){
            destroy();
            result = false;
        }
        return result;
    }

    /**
     * Works like the dialog in InteractJsForUI, but the page functions are called with no
     * arguments.
     */
    @JavascriptInterface
    public void setAlertInfo(final String jsonStr){
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    JSONObject json = new JSONObject(jsonStr);
                    json.optString("title");
                    String msg = json.optString("msg");
                    String cancel_text = json.optString("cancel_text");
                    final String cancel_func = json.optString("cancel");
                    json.optString("success_text");
                    final String success_func = json.optString("success");
                    // One button when both cancel_text and cancel are empty; otherwise two, with
                    // the second calling the cancel function.
                    if(TextUtils.isEmpty(cancel_text) && TextUtils.isEmpty(cancel_func)){
                        MessageUtils.showDialogOneBtn(mAct, msg, new MessageUtils.DialogClickListener() {
                            @Override
                            public void positiveClick() {
                                mAct.mWebview.loadUrl("javascript:"+ success_func+"()");
                            }
                            @Override
                            public void negativeClick() {

                            }});
                    }else{
                        MessageUtils.showDialogTwoBtn(mAct, msg, new MessageUtils.DialogClickListener() {
                            @Override
                            public void positiveClick() {
                                mAct.mWebview.loadUrl("javascript:"+ success_func+"()");
                            }
                            @Override
                            public void negativeClick() {
                                mAct.mWebview.loadUrl("javascript:"+ cancel_func+"()");
                            }});
                    }
                }catch (JSONException e){
                    // Invalid JSON only prints a stack trace, and no dialog or callback follows.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 打开图库或相机
     */
    @JavascriptInterface
    public void selectPic(String jsonStr){
        // type "photo" opens the gallery and "camera" opens the camera; other values and invalid
        // JSON do nothing.
        String type = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            type = json.optString("type");
            if("photo".equals(type)){
                RemoteMenuBaseActivity.ActivityResultListener listener = new RemoteMenuBaseActivity.ActivityResultListener(){
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    }
                };
                // The listener is set before the gallery is launched with request code 1.
                mAct.setActivityResultListener(listener);

                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                mAct.startActivityForResult(openAlbumIntent, 1);

            }else if("camera".equals(type)){

                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Makes sure the Pictures directory under external storage exists before the
                // camera is told to write there.
                File f = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if(!f.exists()){
                    f.mkdir();
                }
                // new File(root, "/Pictures/1.jpg") resolves inside the directory created above,
                // so every capture writes to the same file.
                String pictureName = "/Pictures/1.jpg";
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pictureName));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                openCameraIntent.putExtra("pictureName", pictureName);
                // The camera is launched with request code 0, and the extras name both the output
                // Uri and the relative picture path.
                mAct.startActivityForResult(openCameraIntent, 0);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
