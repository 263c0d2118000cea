/*
 * Holds a process-wide singleton with menu settings and the latest menu tree. init stores URLs,
 * the asset name and UI template mappings, registers a listener, and starts FwMainService with the
 * init-menu action. loadMenuFinish stores a root menu map and notifies every registered listener
 * while holding the instance lock. getMenu finds a menu by id, checking the map keys first and
 * then searching the child lists depth-first. Static helpers collect or set the isChecked flags
 * across a tree.
 */
package cn.com.landania.mbank.fw.remotemenu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.landania.mbank.fw.FwMainService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemoteMenuManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RemoteMenuManager sInstance;

    public static final String TAG = "RemoteMenuManager";

    /**
     * Null until loadMenuFinish is first called.
     */
    private HashMap<String, RemoteMenu> mMenuMap;//key：menu id; value: menu instance

    private ArrayList<RemoteMenuListener> mRemoteMenuListeners;// 菜单加载成功后监听器数组

    private String mGetMenuTransId;//取菜单的交易id
    private String mServerUrl;//取菜单url
    private String mImageUrl;//菜单图标url
    private String mAssetName;//本地菜单asset资源的文件名，用于资源读取
    private String mAssetImagePath;//本地菜单asset资源的图标目录，用户资源读取
    private HashMap<String, String> mUiTemplates;//key:ui template的名字， value: java类名

    private Context mContext;

    private RemoteMenuManager(Context context){
        mContext = context.getApplicationContext();
    }

    public static RemoteMenuManager getInstance(Context context){
        // A null context yields null, so callers must check. Only the first non-null context is
        // used; contexts passed later are ignored.
        if(context == null){
            return null;
        }

        if(sInstance == null) {
            synchronized (RemoteMenuManager.class) {
                if (sInstance == null) {
                    sInstance = new RemoteMenuManager(context);
                }
            }
        }

        return sInstance;
    }

    public interface RemoteMenuListener{
        public void update(HashMap<String, RemoteMenu> menuMap);
    }

    public void init(String serverUrl, String getRemoteMenuId, String assetName,
                     String imageUrl, String assetImagePath, HashMap<String, String> uiTemplates, RemoteMenuListener listener){
        //初始化参数
        if(!TextUtils.isEmpty(serverUrl)){
            mServerUrl = serverUrl;
        }

        if(!TextUtils.isEmpty(assetName)){
            mAssetName = assetName;
        }

        mGetMenuTransId = getRemoteMenuId;

        mAssetImagePath = assetImagePath;
        mImageUrl = imageUrl;
        mUiTemplates = uiTemplates;
        // The listener is appended on each call, so a listener passed twice is notified twice.
        this.addRemoteMenuListener(listener);

        //启动fw服务
        if(mContext != null) {
            Intent intent = new Intent(mContext, FwMainService.class);
            intent.putExtra(FwMainService.ACTION, FwMainService.ACTION_INIT_REMOTE_MENU);
            // The service receives the action extra and does the loading; init itself returns at
            // once.
            mContext.startService(intent);
        }

    }

    public String genRemoteMenuImgUrl(String imgName){
        if(TextUtils.isEmpty(mImageUrl)){
            // Without a base image URL there is no URL to build, so null is returned rather than a
            // bare "/name".
            return null;
        }else{
            return mImageUrl + "/" + imgName;
        }
    }

    public void setUiTemplate(HashMap<String, String> uiTemplates){
        this.mUiTemplates = uiTemplates;
    }

    public HashMap<String, String> getUiTemplates(){
        return mUiTemplates;
    }

    public String getUiTemplateClassName(String templateName){
        if(mUiTemplates != null){
            return mUiTemplates.get(templateName);
        }else{
            return null;
        }
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getMenuTransId() {
        return mGetMenuTransId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getAssetName(){
        return mAssetName;
    }

    public String getAssetImagePath(){
        return mAssetImagePath;
    }

    public void loadMenuFinish(HashMap<String, RemoteMenu> menuMap){
        // Expects a non-null map; it logs each entry before storing the map and notifying
        // listeners.
        Iterator<Map.Entry<String, RemoteMenu>> iter = menuMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String, RemoteMenu> entry = iter.next();
            String key = entry.getKey();
            RemoteMenu menu = entry.getValue();
            Log.d(TAG, "key is " + key + " menu is " + menu.getMenuName());

        }

        updateListener(menuMap);
    }

    public HashMap<String, RemoteMenu> getAllMenus(){
        return mMenuMap;
    }

    public synchronized void addRemoteMenuListener(RemoteMenuListener listener){
        if(mRemoteMenuListeners == null){
            mRemoteMenuListeners = new ArrayList<RemoteMenuListener>();
        }

        if(listener != null){
            mRemoteMenuListeners.add(listener);
        }
    }

    public synchronized void removeRemoteMenuListener(RemoteMenuListener listener){
        if(mRemoteMenuListeners != null){
            mRemoteMenuListeners.remove(listener);
        }
    }

    private synchronized void updateListener(HashMap<String, RemoteMenu> menuMap){
        // Replaced under the same lock that guards the listener list, so a listener added
        // concurrently either sees this map or is notified with it.
        mMenuMap = menuMap;

        if(mRemoteMenuListeners != null && mRemoteMenuListeners.size() > 0){
            for(RemoteMenuListener listener : mRemoteMenuListeners){
                // Listeners run on the caller's thread while the lock is held. A listener that
                // adds or removes listeners inside update changes the list mid-iteration, which
                // ArrayList rejects with ConcurrentModificationException.
                listener.update(menuMap);
            }
        }
    }

    public RemoteMenu getMenu(String menuId){
        // A direct key hit is cheapest; otherwise each top-level menu's subtree is searched in map
        // iteration order.
        if(mMenuMap != null && !TextUtils.isEmpty(menuId)){
            if(mMenuMap.containsKey(menuId)){
                return mMenuMap.get(menuId);
            }else{
                Iterator<Map.Entry<String, RemoteMenu>> iter = mMenuMap.entrySet().iterator();
                while(iter.hasNext()){
                    Map.Entry<String, RemoteMenu> entry = iter.next();
                    RemoteMenu menu = entry.getValue();

                    RemoteMenu temp = getMenu(menu.getChildMenus(), menuId);
                    if(temp != null){
                        return temp;
                    }
                }

                return null;
            }

        }else{
            return null;
        }
    }

    /**
     * 在大树上搜索menuId对应的menu
     */
    private RemoteMenu getMenu(List<RemoteMenu> menuList, String menuId){
        // Depth-first: a menu's whole subtree is searched before its next sibling, and the first
        // id match is returned.
        RemoteMenu temp = null;
        if(menuList == null || TextUtils.isEmpty(menuId)){
            return null;
        }else{
            for(RemoteMenu menu : menuList){
                String id = menu.getMenuId();
                if(menuId.equals(id)){
                    return menu;
                }else{
                    List<RemoteMenu> childMenus = menu.getChildMenus();
                    if(childMenus != null){
                        temp = getMenu(childMenus, menuId);
                        if(temp != null){
                            return temp;
                        }
                    }
                }
            }

            return null;
        }
    }


    /***********************
     * 外部调用
     ****************************/

    public static ArrayList<RemoteMenu> getCheckedMenu(List<RemoteMenu> menuList){
        // Pre-order walk: a checked menu is added before its checked descendants. The result is
        // empty when nothing is checked, and null only for a null input.
        if(menuList == null){
            return null;
        }else{
            ArrayList<RemoteMenu> result = new ArrayList<RemoteMenu>();

            for(RemoteMenu menu: menuList){
                if(menu.isChecked){
                    result.add(menu);
                }

                List<RemoteMenu> childMenus = menu.getChildMenus();
                ArrayList<RemoteMenu> childResult = getCheckedMenu(childMenus);
                if(childResult != null && childResult.size() > 0){
                    result.addAll(childResult);
                }
            }

            return result;
        }
    }

    public static RemoteMenu setCheckedMenu(RemoteMenu tree, List<String> checkedIds){
        // Nothing changes when checkedIds is empty, so existing flags stay as they were. The
        // root's own flag is never touched; only its descendants' flags are. For ids [B] on A with
        // children B and C, B becomes true, C becomes false, and A is unchanged.
        if(tree != null && checkedIds != null && tree.getChildMenus() != null && tree.getChildMenus().size() > 0
                && checkedIds.size() > 0){

            for(RemoteMenu child : tree.getChildMenus()){
                if(checkedIds.contains(child.getMenuId())){
                    child.isChecked = true;
                }else{
                    child.isChecked = false;
                }

                if(child.getChildMenus() != null){
                    setCheckedMenu(child, checkedIds);
                }
            }
        }

        return tree;
    }

    /**
     * Keys into GlobalConfig, shared with the load thread.
     */
    static final String SHAREDPRE_REMOTE_MENU_VERSION = "remote_menu_version";
    static final String MENU_TIME_STAMP = "menu_time_stamp";
    /**
     * The fourteen-zero timestamp stored when menus are reseeded locally.
     */
    static final String MENU_TIME_STAMP_ZERO = "00000000000000";

}
