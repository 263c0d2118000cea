/*
 * Holds one banner entry and builds it from JSON objects whose keys match the column names
 * RemoteBannerDbHandler stores. parse walks an array and hands each element to parseBanner,
 * collecting the results in array order.
 */
package cn.com.landania.mbank.fw.remotemenu;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBanner {
	private static final String TAG = "RemoteBanner";
	
	public String id;
	public String image;
	public String type;
	public String url;
	public String title;
	public String desc;
	public boolean titleFlag;
	public boolean loginFlag;
	public boolean status;
	
	public static RemoteBanner parseBanner(JSONObject obj) {
		RemoteBanner rb = null;
		try {
			rb = new RemoteBanner();
			rb.id = obj.optString("id");
			rb.image = obj.optString("img");
			rb.type = obj.optString("type");
			rb.url = obj.optString("url");
			rb.title = obj.optString("title");
			// Flags are true only for a positive integer, so a missing key, 0 or a negative value
			// gives false; for example "stus": 2 gives status true.
			rb.titleFlag = obj.optInt("titleFlag") > 0 ? true : false;
			rb.loginFlag = obj.optInt("loginFlag") > 0 ? true : false;
			rb.status = obj.optInt("stus") > 0 ? true : false;
			rb.desc = obj.optString("desc");
		} catch (Exception e) {
			rb = null;
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		return rb;
	}
	
	public static ArrayList<RemoteBanner> parse(JSONArray array) {
		ArrayList<RemoteBanner> result = null;
		if (array != null) {
			result = new ArrayList<RemoteBanner>();
			final int N = array.length();
			RemoteBanner item = null;
			for (int i = 0; i < N; i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					item = parseBanner(obj);
					if (item != null) {
						result.add(item);
					}
				} catch (JSONException e) {
					result = null;
					CMBCLog.e(TAG, e.getMessage(), e);
					break;
				}
			}
		}
		return result;
	}
	
}
