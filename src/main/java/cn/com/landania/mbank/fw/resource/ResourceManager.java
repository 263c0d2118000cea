/*
 * Looks up resource ids, styleable values and drawables by name in the host package, for framework
 * code that has no compile-time R class of its own. One instance tied to the application context
 * does the lookups, through Resources.getIdentifier or by reflection on the package's R$styleable
 * class. A name that is not found gives 0, an empty array or null, plus a warning in the log,
 * instead of an exception. The set helpers skip a null view or a 0 id, so a missed lookup leaves
 * the view unchanged. The image helpers go through the shared ImageCache.
 */
package cn.com.landania.mbank.fw.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.images.ImageCache;

/**
 * 按名称在宿主应用的包中查找资源, 找不到时返回0
 */
public class ResourceManager {

	private static final String TAG = "ResourceManager";

	private static ResourceManager sInstance;

	private Context mContext;
	private Resources mResources;
	private String mPackageName;

	private ResourceManager(Context context) {
		mContext = context;
		mResources = context.getResources();
		mPackageName = context.getPackageName();
	}

	public static synchronized ResourceManager getInstance(Context context) {
		// The application context is kept where there is one, and a call with a different context
		// object builds a new instance. A null context throws.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new ResourceManager(app);
		}
		return sInstance;
	}

	private int getIdentifier(String name, String type) {
		// A null or empty name gives 0 with no lookup and no log line.
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		// getIdentifier returns 0 when nothing matches, and callers must treat 0 as absent.
		int id = mResources.getIdentifier(name, type, mPackageName);
		if (id == 0) {
			CMBCLog.w(TAG, "no " + type + " named " + name);
		}
		return id;
	}

	public int getId(String name) {
		return getIdentifier(name, "id");
	}

	public int getLayoutId(String name) {
		return getIdentifier(name, "layout");
	}

	public int getStringId(String name) {
		return getIdentifier(name, "string");
	}

	public int getDrawableId(String name) {
		return getIdentifier(name, "drawable");
	}

	public int getColorId(String name) {
		return getIdentifier(name, "color");
	}

	public int getArrayId(String name) {
		return getIdentifier(name, "array");
	}

	public int getAnimId(String name) {
		return getIdentifier(name, "anim");
	}

	private Object getStyleableField(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		try {
			// Reads a public static field of the host's R$styleable class; a missing class or
			// field lands in the catch and gives null.
			return Class.forName(mPackageName + ".R$styleable").getField(name).get(null);
		} catch (Exception e) {
			CMBCLog.w(TAG, "no styleable named " + name);
			return null;
		}
	}

	/**
	 * styleable 中属性的下标
	 */
	public int getStyleable(String name) {
		Object value = getStyleableField(name);
		// A field that holds an array instead of an index gives 0 here; the reverse case gives an
		// empty array in getStyleableArray.
		return value instanceof Integer ? (Integer) value : 0;
	}

	public int[] getStyleableArray(String name) {
		Object value = getStyleableField(name);
		return value instanceof int[] ? (int[]) value : new int[0];
	}

	public void setBackgroundResource(View view, int resId) {
		if (view != null && resId != 0) {
			view.setBackgroundResource(resId);
		}
	}

	public void setImageResource(ImageView view, int resId) {
		if (view != null && resId != 0) {
			view.setImageResource(resId);
		}
	}

	/**
	 * 显示缓存中名为resName的图片, 没有时显示defaultResId(0表示不显示)
	 */
	public void setImageCacheResource(ImageView view, String resName, int defaultResId) {
		if (view == null) {
			return;
		}
		// A cache miss falls back to defaultResId; when that is 0, the view is cleared so an old
		// image does not stay.
		Bitmap bitmap = ImageCache.getInstance(mContext).getBitmap(resName);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		} else {
			view.setImageDrawable(null);
		}
	}

	public Drawable getDrawable(int id) {
		try {
			// A bad id is logged and gives null.
			return mResources.getDrawable(id);
		} catch (Resources.NotFoundException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	public void removeBitmap(String resName) {
		ImageCache.getInstance(mContext).remove(resName);
	}
}
