/*
 * Builds RemoteTab values from JSON: one object becomes one tab, and an array becomes a list of
 * tabs. Missing keys fall back to the empty or zero defaults of the opt* getters. A tab's menus
 * carry only an id and a sort order, not full menu data. Any exception while building a tab
 * discards that tab, and a bad array element discards the whole list.
 */
package cn.com.landania.mbank.fw.remotemenu;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTab implements Parcelable {
    public String id;
    public String name;
    public String layout;
    public int sort;
    public boolean status;
    public ArrayList<RemoteBanner> banners;
    public String tabImageNormal;
    public String tabImageSelected;
    /**
     * fragmentName and selectRootMenu are not filled by parse and stay null after it.
     */
    public String fragmentName;
    public List<RemoteMenu> menus;
    public RemoteMenu selectRootMenu;
    private static final String TAG = "RemoteTab";

    public static RemoteTab parse(JSONObject item) {
        RemoteTab bean = null;
        if (item != null){
            try {
                bean = new RemoteTab();
                // optString and optInt return "" and 0 for missing keys, so a sparse object still
                // gives a tab.
                bean.id = item.optString("tabId");
                bean.name = item.optString("name");
                bean.layout = item.optString("layout");
                bean.sort = item.optInt("sort");
                int statusCode = item.optInt("stus");
                // Only a positive "stus" enables the tab; 0, a negative value or a missing key
                // gives false.
                bean.status= statusCode>0?true:false;

                bean.tabImageNormal = item.optString("img1");
                bean.tabImageSelected = item.optString("img2");

                // menus stays null when the array is missing or empty, not an empty list.
                JSONArray menuArray = item.optJSONArray("menus");
                if (menuArray != null && menuArray.length()>0){
                    bean.menus = new ArrayList<RemoteMenu>();
                    for (int i=0;i<menuArray.length();i++){
                        // A non-object element throws here, and the catch below turns the whole
                        // tab into null.
                        JSONObject menuItem = menuArray.getJSONObject(i);
                        if (menuItem != null){
                            RemoteMenu menu = new RemoteMenu();
                            menu.setMenuId(menuItem.optString("id"));
                            menu.setMenuSort(menuItem.optInt("sort"));
                            bean.menus.add(menu);
                        }
                    }
                }
                bean.banners = RemoteBanner.parse(item.optJSONArray("banners"));

            } catch (Exception e) {
                CMBCLog.e(TAG, e.getMessage(), e);
                // Any failure, including one from banner parsing, returns null rather than a
                // partly filled tab.
                bean = null;
            }
        }
        return bean;
    }

    public static ArrayList<RemoteTab> parse(JSONArray jsonArray) {
        ArrayList<RemoteTab> remoteTabsList = null;
        // A null array gives null, and an empty array gives an empty list.
        if(jsonArray != null){
            remoteTabsList = new ArrayList<RemoteTab>();

            int len = jsonArray.length();
            for(int i = 0; i < len; i++){
                try {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    RemoteTab bean = parse(jo);
                    // Tabs that fail to parse are skipped while the others are kept.
                    if(bean != null){
                        remoteTabsList.add(bean);
                    }

                } catch (JSONException e) {
                    CMBCLog.e(TAG, e.getMessage(), e);
                    // A non-object element drops the entire list, including tabs already parsed.
                    remoteTabsList = null;
                    break;
                }
            }
        }

        return remoteTabsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
