/*
 * Loads the menu tree on a background thread, in stages. It first seeds menus from the local
 * database or from a bundled asset file, then asks the server for menus newer than a stored
 * timestamp. Each stage posts a Handler message whose obj is a map of root menus, built by linking
 * flat rows to their parents. An update message can therefore come before the final success or
 * failure message. GlobalConfig holds the state shared across runs: the recorded app version,
 * which decides when the database is wiped, and the load timestamp sent to the server.
 */
package cn.com.landania.mbank.fw.remotemenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.FwMainService;
import cn.com.landania.mbank.fw.config.GlobalConfig;
import cn.com.landania.mbank.fw.network.NetClient;
import cn.com.landania.mbank.fw.network.TeslaResponseWithJson;
import cn.com.landania.mbank.fw.utils.AndroidUtil;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.FileUtil;
import cn.com.landania.mbank.fw.utils.images.ImageCache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMenuLoadThread extends Thread {
	/**
	 * Flat menu rows last read from the asset or the database; both run and putNativeMenu
	 * overwrite it.
	 */
	private ArrayList<RemoteMenu> mList = new ArrayList<RemoteMenu>();
	private String mServerUrl;
	private String mTransId;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Stays empty when no asset name is given, so readAssetsFile still gets a non-null name.
	 */
	private String mAssetName = "";
	private String mAssetImage;
	private final static String TAG = RemoteMenuLoadThread.class
			.getSimpleName();

	public RemoteMenuLoadThread(Context context, Handler handler,
			String serverUrl, String transId, String assetName, String assetImage) {
		// The application context keeps this thread from holding on to a caller's Activity.
		mContext = context.getApplicationContext();
		mHandler = handler;
		mServerUrl = serverUrl;
		mTransId = transId;

		if(!TextUtils.isEmpty(assetName)) {
			mAssetName = assetName;
		}

		mAssetImage = assetImage;
	}

	@Override
	public void run() {
		// Gives this thread a message queue, but loop() is never entered, so run finishes after
		// one pass.
		Looper.prepare();
		RemoteMenuDbHandler dbHandler = new RemoteMenuDbHandler(mContext);
		if (dbHandler != null) {
			// check remote menu version
			double preVersionCode = GlobalConfig.getInstance(mContext).getFloat(
					RemoteMenuManager.SHAREDPRE_REMOTE_MENU_VERSION, 0);
			// Parsed the same way as the stored value, so an unchanged version compares equal.
			float currentVersionCode = versionNumber(AndroidUtil.getAppVersion(mContext));
			// A stored 0 means no version was recorded yet, so a fresh install does not wipe the
			// db. Only a version change (stored differs from current, e.g. 1.9 to 1.10, read as
			// 1.1) clears it and reseeds from the asset.
			if (preVersionCode > 0 && preVersionCode != currentVersionCode) {
				dbHandler.deleteAll();
				// Reseeds from the asset and posts an update message before the network call, so
				// the UI has menus early.
				putNativeMenu();
				// The all-zero timestamp is what the next server request sends as loadTime.
				setmTimeStamp(RemoteMenuManager.MENU_TIME_STAMP_ZERO);
				GlobalConfig.getInstance(mContext).putFloat(RemoteMenuManager.SHAREDPRE_REMOTE_MENU_VERSION,
						currentVersionCode);
			} else {
				// The db is not wiped here, so cached menus are shown at once when it holds any
				// rows.
				mList = dbHandler.query();
				if (mList.size() <= 0) {
					// db empty
					putNativeMenu();
					setmTimeStamp(RemoteMenuManager.MENU_TIME_STAMP_ZERO);
				} else {
					// find in db
					sendMessage(mList, FwMainService.MSG_INIT_REMOTE_MENU_UPDATE);
				}
			}
			// This blocking network call runs after whichever local branch ran, so the server is
			// asked on every run.
			RemoteMenuCollection menuCollection = getMenuFromServer();
			if (menuCollection != null && menuCollection.menuList != null
					&& menuCollection.menuList.size() > 0) {
				// On the first successful fetch the db is wiped so server rows replace the asset
				// seed, and the version is recorded; until then the stored version stays 0, which
				// disables the version check above.
				boolean first = GlobalConfig.getInstance(mContext).getBoolean("isFirst", true);
				if(first) {
					// only for the first coming
					CMBCLog.d(TAG, "first coming");
					dbHandler.deleteAll();
					dbHandler.insert(menuCollection.menuList);
					GlobalConfig.getInstance(mContext).putFloat(RemoteMenuManager.SHAREDPRE_REMOTE_MENU_VERSION,
							versionNumber(AndroidUtil.getAppVersion(mContext)));
					GlobalConfig.getInstance(mContext).putBoolean("isFirst", false);
				} else {
					// Later fetches insert on top of the rows already stored rather than clearing
					// them first.
					dbHandler.insert(menuCollection.menuList);
				}

				// Re-queried so the message carries the whole stored set, not just the rows this
				// fetch returned.
				mList = dbHandler.query();
				// Saved only after a non-empty fetch, so a failed fetch asks from the same
				// timestamp next time.
				setmTimeStamp(menuCollection.timeStamp);
				sendMessage(mList, FwMainService.MSG_INIT_REMOTE_MENU_SUC);
			} else {
				// get from server fail
				sendMessage(null, FwMainService.MSG_INIT_REMOTE_MENU_FAILED);
			}
		}
	}

	/**
	 * The version name's leading number, e.g. 1.2 for "1.2.3"; 0 when it starts with none.
	 */
	private static float versionNumber(String versionName) {
		// Matches only at the start. For example "1.10.2" gives "1.10", which parses to 1.1f, and
		// "v2" matches nothing, giving 0.
		Matcher matcher = Pattern.compile("^\\d+(\\.\\d+)?").matcher(versionName);
		return matcher.find() ? Float.parseFloat(matcher.group()) : 0;
	}

	private void sendMessage(List<RemoteMenu> list, int msg) {
		Message message = mHandler.obtainMessage();

		// A null or empty list leaves message.obj null, which is also what receivers get on
		// failure.
		if (list != null && list.size() > 0) {
			message.obj = buildTree(list);
		}
		message.what = msg;
		mHandler.sendMessage(message);
	}

	/**
	 * 组装menu树
	 */
	private HashMap<String, RemoteMenu> buildTree(List<RemoteMenu> list) {
		HashMap<String, RemoteMenu> result = new HashMap<String, RemoteMenu>();

		if (list != null) {
			// Indexes rows by id; if two rows share an id, the later one wins.
			HashMap<String, RemoteMenu> menuList = new HashMap<String, RemoteMenu>();
			for (RemoteMenu menu : list) {
				menuList.put(menu.getMenuId(), menu);
			}

			ArrayList<String> rootIds = new ArrayList<String>();
			Iterator<Map.Entry<String, RemoteMenu>> iter = menuList.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, RemoteMenu> entry = iter.next();
				RemoteMenu menu = entry.getValue();

				String parentId = menu.getMenuParent();
				// A row with an empty parent id, or with a parent id that is not in the list,
				// becomes a root. For rows A(no parent), B(parent A) and C(parent X), the roots
				// are A and C, and B is added under A.
				if(!TextUtils.isEmpty(parentId)) {
					RemoteMenu parentMenu = menuList.get(parentId);
					if(parentMenu == null) {
						rootIds.add(menu.getMenuId());
					}else {
						// Children are appended in HashMap iteration order, not in row order.
						parentMenu.addChildMenu(menu);
					}
				}else {
					rootIds.add(menu.getMenuId());
				}
			}

			// The result holds only roots; deeper menus are reached through getChildMenus.
			for (String id : rootIds) {
				result.put(id, menuList.get(id));
			}

			return result;
		} else {
			return result;
		}

	}

	public void quit() {
	}

	private void setmTimeStamp(String timeStamp) {
		GlobalConfig.getInstance(mContext).putString(RemoteMenuManager.MENU_TIME_STAMP, timeStamp);
	}

	/**
	 * Posts an update message even when the asset yields nothing, in which case obj is null.
	 */
	public void putNativeMenu() {
		mList = getMenuFromLocal();
		RemoteMenuDbHandler dbHandler = new RemoteMenuDbHandler(mContext);
		if (mList != null && mList.size() > 0)
			dbHandler.insert(mList);

		ImageCache imgCache = ImageCache.getInstance(mContext);
		if(imgCache != null) {
			// Copies the asset image set into the image cache alongside the menu rows.
			imgCache.copy(mAssetImage);
		}

		sendMessage(mList, FwMainService.MSG_INIT_REMOTE_MENU_UPDATE);
	}

	private ArrayList<RemoteMenu> getMenuFromLocal() {
		String orgData = FileUtil.readAssetsFile(mContext, mAssetName);

		if (!TextUtils.isEmpty(orgData)) {
			String data = null;
			try {
				data = new String(orgData.getBytes("UTF-8"), "UTF-8");
				return RemoteMenuCollection.parse(data);
			} catch (UnsupportedEncodingException e) {
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		}

		// Null when the asset is empty or its text could not be re-encoded; callers check for null
		// before use.
		return null;
	}

	private RemoteMenuCollection getMenuFromServer() {
		RemoteMenuCollection menuCollection = null;

		// Without a server URL no request is made, and run posts the failure message.
		if (mServerUrl == null)
			return menuCollection;

		// Falls back to the all-zero timestamp when none has been stored yet.
		String timeStamp = GlobalConfig.getInstance(mContext).getString(RemoteMenuManager.MENU_TIME_STAMP,
				RemoteMenuManager.MENU_TIME_STAMP_ZERO);

		JSONObject joData = new JSONObject();
		try {
			joData.put("loadTime", timeStamp);
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}

		JSONObject postData = NetClient.genParamaters(mContext, mTransId, joData);
		// A synchronous POST on this thread; a null response or empty output leaves menuCollection
		// null.
		TeslaResponseWithJson json = NetClient.getJsonFromTeslaWeb(mContext,
				mServerUrl, postData, NetClient.HttpType.HTTP_POST);

		if (json != null) {
			String jsonString = json.getOutput();
			CMBCLog.d(TAG, "json is " + jsonString);
			if (!TextUtils.isEmpty(jsonString))
				menuCollection = RemoteMenuCollection
						.parseFromServer(jsonString);
		}

		return menuCollection;
	}
}
