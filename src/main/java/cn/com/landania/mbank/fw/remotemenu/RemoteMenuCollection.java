/*
 * Turns JSON text from the server into RemoteMenu objects. parseFromServer reads an object holding
 * a timestamp and a menus array, while parse reads a bare array. Both hand each array element to
 * parseMenu and keep only the beans it returns. parseMenu copies the keys it knows onto a
 * RemoteMenu and turns integer flags into booleans; if a read fails it returns null, so that
 * element is skipped. An element that is not a JSON object aborts the whole parse with null.
 */
package cn.com.landania.mbank.fw.remotemenu;

import android.text.TextUtils;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程菜单列表对象
 */
public class RemoteMenuCollection {
    
    private static final String TAG = "RemoteMenuCollection";
    
    /**
     * Copied from the top-level timestamp key; it is set even when menus is missing, but in that
     * case the whole collection is discarded.
     */
    public String timeStamp;
    
    /**
     * Holds only the elements parseMenu accepted, in array order; null until a menus array is
     * found.
     */
    public ArrayList<RemoteMenu> menuList;
    
    /**
     * Returns null for empty input, malformed JSON, a missing or non-array menus key, or any
     * element that is not an object; an empty menus array gives a collection with an empty list.
     */
    public static RemoteMenuCollection parseFromServer(String src) {
        if (TextUtils.isEmpty(src))
            return null;
        
        RemoteMenuCollection col = null;
        
        try {
            JSONObject json = new JSONObject(src);
            if (json != null) {
                col = new RemoteMenuCollection();
                col.timeStamp = json.optString("timestamp");
                
                // optJSONArray yields null when menus is absent or not an array, which sends
                // control to the final return null.
                JSONArray jsonArray = json.optJSONArray("menus");
                if (jsonArray != null) {
                	col.menuList = new ArrayList<RemoteMenu>();
                	int length = jsonArray.length();
                	
                	for (int i = 0; i < length; i++) {
                		// A failure here means element i is not a JSON object; the whole result is
                		// dropped rather than returned partly filled.
                		try {
                			JSONObject obj = jsonArray.getJSONObject(i);
                			
                			RemoteMenu bean = parseMenu(obj);
                			if (bean != null) {
                				col.menuList.add(bean);
                			}
                		} catch (JSONException e) {
                			CMBCLog.e(TAG, e.getMessage(), e);
                			return null;
                		}
                	}
                	return col;
                }
            }
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        
        // 没有菜单数组或解析失败
        return null;
    }

    /**
     * Unlike parseFromServer, expects the text itself to be a JSON array; returns null for empty
     * or unparsable input or a non-object element, while [] gives an empty list.
     */
    public static ArrayList<RemoteMenu> parse(String src) {
    	if (TextUtils.isEmpty(src))
    		return null;
    	ArrayList<RemoteMenu> menuList = null;

        try {
        	JSONArray jsonArray = new JSONArray(src);
            if (jsonArray != null) {
            	menuList = new ArrayList<RemoteMenu>();
            	int length = jsonArray.length();
            	
            	for (int i = 0; i < length; i++) {
            		try {
            			JSONObject obj = jsonArray.getJSONObject(i);
            			
            			RemoteMenu bean = parseMenu(obj);
            			if (bean != null) {
            				menuList.add(bean);
            			}
            		} catch (JSONException e) {
            			CMBCLog.e(TAG, e.getMessage(), e);
            			return null;
            		}
            	}
            }
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        
        return menuList;
    }

    /**
     * String keys are read only when present, so an absent key leaves that RemoteMenu field at its
     * default, while numeric keys use opt getters that give 0 when absent; any JSONException drops
     * the whole item by returning null.
     */
    private static RemoteMenu parseMenu(JSONObject json) {
        RemoteMenu remoteMenu = new RemoteMenu();
        try {
        	if (json.has("areaNum")) {
        		remoteMenu.setAreaNum(json.getString("areaNum"));
        	}
        	if (json.has("imgName")) {
        		remoteMenu.setImgName(json.getString("imgName"));
        	}
        	remoteMenu.setImgSize(json.optLong("imgSize"));
        	// Any positive value means true: loginFlag 1 or 2 gives true, while 0, -1 or a missing
        	// key gives false; menuStus and titleFlag below follow the same rule.
        	remoteMenu.setLoginFlag(json.optInt("loginFlag") > 0 ? true : false);
        	if (json.has("menuDesc")) {
        		remoteMenu.setMenuDesc(json.getString("menuDesc"));
        	}
        	
        	if (json.has("menuId")) {
        		remoteMenu.setMenuId(json.getString("menuId"));
        	}
        	if (json.has("menuName")) {
        		remoteMenu.setMenuName(json.getString("menuName"));
        	}
        	if (json.has("menuParent")) {
        		remoteMenu.setMenuParent(json.getString("menuParent"));
        	}
        	remoteMenu.setMenuStus(json.optInt("menuStus") > 0 ? true : false);
        	if (json.has("clientTpl")) {
        		// The JSON key clientTpl fills the UI template field, and the database uses the
        		// same name for its column.
        		remoteMenu.setUiTemplate(json.getString("clientTpl"));
        	}
        	if (json.has("menuUrl")) {
        		remoteMenu.setMenuUrl(json.getString("menuUrl"));
        	}
        	if (json.has("menuUrlSign")) {
        		remoteMenu.setMenuUrlSign(json.getString("menuUrlSign"));
        	}
        	if (json.has("menuMark1")) {
        		remoteMenu.setMenuMark1(json.getString("menuMark1"));
        	}
        	if (json.has("menuMark2")) {
        		remoteMenu.setMenuMark2(json.getString("menuMark2"));
        	}
        	if (json.has("menuMark3")) {
        		remoteMenu.setMenuMark3(json.getString("menuMark3"));
        	}
        	remoteMenu.setMenuSort(json.optInt("menuSort"));
        	remoteMenu.setTitleFlag(json.optInt("titleFlag") > 0 ? true : false);
        	if (json.has("urlParam")) {
        		remoteMenu.setUrlParam(json.getString("urlParam"));
        	}
        	// Narrowed to short, so values outside the short range wrap: 70000 becomes 4464 (70000
        	// - 65536).
        	remoteMenu.setUrlType((short) json.optInt("urlType"));
        	if (json.has("verStus")) {
        		remoteMenu.setVerStus(json.getString("verStus"));
        	}
        } catch (JSONException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            remoteMenu = null;
        }

        return remoteMenu;
    }
}
