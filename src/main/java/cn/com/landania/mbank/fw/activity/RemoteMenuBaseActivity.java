/*
 * Base activity that opens menu entries and passes activity results on to listeners. jump sends a
 * RemoteMenu, by its URL type, to the sub-menu list screen, to the web view screen, or to a native
 * screen whose class is looked up from the menu's UI template. Each target gets the menu as the
 * EXTRA_REMOTE_MENU extra. onActivityResult hands each result first to the single listener and
 * then to every added listener. The resource setters record each view's resource in a map while
 * ResourceManager applies it. onDestroy empties the listener list and then calls clear, which
 * empties the maps and sets them to null.
 */
package cn.com.landania.mbank.fw.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenuManager;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.Utility;
import cn.com.landania.mbank.fw.view.TitleBarView;
import cn.com.landania.mbank.fw.view.slidingmenu.SlidingActivity;
import cn.com.landania.mbank.fw.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class RemoteMenuBaseActivity extends SlidingActivity {
    /**
     * 日志对象
     */
    private static final String TAG = RemoteMenuBaseActivity.class.getName();

    /**
     * 标题栏View
     */
    public TitleBarView mTitleBar;

    /**
     * Single-listener slot: each set replaces the previous one, and clearActivityResultListener
     * leaves it in place.
     */
    protected ActivityResultListener mActivityResultListener;

    /**
     * Listeners added through addActivityResultListener; ArrayList keeps duplicates, and remove
     * drops only the first matching entry.
     */
    protected ArrayList<ActivityResultListener> mActivityResultListeners = new ArrayList<ActivityResultListener>();

    /**
     * 背景资源
     */
    private Map<View, Integer> mBackgroundResourceMap = new HashMap<View, Integer>();

    /**
     * Keyed by view, so a second call for the same view replaces its earlier resource id.
     */
    private Map<ImageView, Integer> mImageResourceMap = new HashMap<ImageView, Integer>();

    /**
     * Holds the cache name bound to each view; removeImageCacheResource drops the view's entry and
     * also removes the bitmap by name.
     */
    private Map<ImageView, String> mImageCacheResourceMap = new HashMap<ImageView, String>();

    /**
     * 执行登录动作，由子类实现
     */
    public abstract void login();

    /**
     * 登录完成时回调
     */
    public abstract void loginFinish(boolean isSuc);

    /**
     * The single listener is told first, then the list in the order the listeners were added; all
     * get the same request code, result code and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CMBCLog.d(TAG, "requestCode is " + requestCode);
        //单个ActivityResultListener处理
        if(mActivityResultListener != null){
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }

        //多个ActivityResultListener处理，全部通知
        for(ActivityResultListener listener : mActivityResultListeners){
            listener.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 设置单个ActivityResultListener
     *
     * @param listener
     */
    public void setActivityResultListener(ActivityResultListener listener){
        mActivityResultListener = listener;
    }

    /**
     * 添加一个ActivityResultListener
     *
     * @param listener
     */
    public void addActivityResultListener(ActivityResultListener listener){
        // Null listeners are never stored, so the loop in onActivityResult never meets a null
        // entry.
        if(listener != null){
            mActivityResultListeners.add(listener);
        }
    }

    /**
     * 移除一个ActivityResultListener
     *
     * @param listener
     */
    public void removeActivityResultListener(ActivityResultListener listener){
        if(listener != null){
            mActivityResultListeners.remove(listener);
        }
    }

    /**
     * 清除所有通过add添加的ActivityResultListener，不包括mActivityResultListener
     */
    public void clearActivityResultListener(){
        mActivityResultListeners.clear();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Listeners are cleared before clear() drops the resource maps.
        clearActivityResultListener();
        clear();
    }

    public interface ActivityResultListener{
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * A null menu or an unknown URL type does nothing.
     */
    public void jump(RemoteMenu menu){
        if(menu != null){
            switch(menu.getUrlType()){
                case RemoteMenu.URL_TYPE_SUB_MENU:
                    gotoSubMenuActivity(menu);
                    break;
                case RemoteMenu.URL_TYPE_WEB:
                    gotoWebviewActivity(menu);
                    break;
                case RemoteMenu.URL_TYPE_NATIVE:
                    gotoNative(menu);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转到原生的Activity
     *
     * @param menu
     */
    protected void gotoNative(RemoteMenu menu){
        // Nothing starts if the template key is empty or the class name from RemoteMenuManager
        // does not resolve to a class; otherwise the menu travels to the new screen as the
        // EXTRA_REMOTE_MENU extra.
        String uiTemplateKey = menu.getUiTemplate();
        // 根据UITemplate获取className
        if(!TextUtils.isEmpty(uiTemplateKey)){
            String className = RemoteMenuManager.getInstance(getApplicationContext()).getUiTemplateClassName(uiTemplateKey);
            Class clz = Utility.reflectClass(className);
            if(clz != null){
                Intent intent = new Intent(this, clz);
                intent.putExtra(FwConstants.EXTRA_REMOTE_MENU, menu);
                Utility.startActivity(this, intent);
            }
        }

    }

    /**
     * 跳转到webviewActiviey
     *
     * @param menu
     */
    protected void gotoWebviewActivity(RemoteMenu menu){
        if(menu != null){
            Intent intent = new Intent();
            intent.setClass(this, WebviewActivity.class);
            intent.putExtra(FwConstants.EXTRA_REMOTE_MENU, menu);
            // setPackage limits the explicit intent to this application's own package.
            intent.setPackage(getApplication().getPackageName());
            Utility.startActivity(this, intent);
        }
    }

    /**
     * 跳转到子菜单Activity
     */
    protected void gotoSubMenuActivity(RemoteMenu menu){
        if(menu != null){
            Intent intent = new Intent();
            intent.setClass(this, RemoteMenuListViewActivity.class);
            intent.putExtra(FwConstants.EXTRA_REMOTE_MENU, menu);
            intent.setPackage(getApplication().getPackageName());
            Utility.startActivity(this, intent);
        }
    }

    /**
     * The binding is recorded before ResourceManager applies it.
     */
    public void setBackgroundResource(View view, int resId){
        mBackgroundResourceMap.put(view, resId);
        ResourceManager.getInstance(getApplicationContext()).setBackgroundResource(view, resId);
    }

    public void setImageResource(ImageView view, int resId){
        mImageResourceMap.put(view, resId);
        ResourceManager.getInstance(getApplicationContext()).setImageResource(view, resId);
    }

    /**
     * Passes 0 as the default resource to ResourceManager.
     */
    public void setImageCacheResource(ImageView view, String resName){
        mImageCacheResourceMap.put(view, resName);
        ResourceManager.getInstance(getApplicationContext()).setImageCacheResource(view, resName, 0);
    }

    public void setImageCacheResource(ImageView view, String resName, int defaultRes){
        mImageCacheResourceMap.put(view, resName);
        ResourceManager.getInstance(getApplicationContext()).setImageCacheResource(view, resName, defaultRes);
    }

    protected void getDrawableFw(int id){
        ResourceManager.getInstance(getApplicationContext()).getDrawable(id);
    }

    /**
     * 移除一个Key为resName的cache图片
     *
     * @param resName
     */
    public void removeImageCacheResource(ImageView view, String resName){
        // The null check is needed because clear() sets this map to null; ResourceManager removes
        // the bitmap by resName either way.
        if(mImageCacheResourceMap != null){
            try{
                mImageCacheResourceMap.remove(view);
            }catch(UnsupportedOperationException e){
                CMBCLog.e(TAG, e.getMessage(), e);
            }
        }

        ResourceManager.getInstance(getApplicationContext()).removeBitmap(resName);
    }

    /**
     * 清除资源
     */
    public void clear(){
        // Each map is emptied and then set to null.
        if(mBackgroundResourceMap != null){
            mBackgroundResourceMap.clear();
            mBackgroundResourceMap = null;
        }

        if(mImageResourceMap != null){
            mImageResourceMap.clear();
            mImageResourceMap = null;
        }

        if(mImageCacheResourceMap != null){
            mImageCacheResourceMap.clear();
            mImageCacheResourceMap = null;
        }
    }

}
