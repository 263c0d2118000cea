package cn.com.landania.mbank.fw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;

/**
 * 控件: 标题栏
 * <p>
 * Functions: <br/>
 * 1. 设置背景<br/>
 * 2. 设置标题<br/>
 * 3. 设置Back<br/>
 * 4. 设置右侧按钮<br/>
 * </p>
 */
public class TitleBarView extends RelativeLayout {

	private static final String TAG = "TitleBarView";
	/**
	 * 0 leaves the back button background unchanged. -1 clears it so only the text shows.
	 */
	public static final int BTN_IS_NULL = 0; // BTN的backBgId可以传0
	public static final int BTN_ONLY_TEXT = -1; // 标识BTN仅显示一个TEXT

	private ViewGroup mTitleBar;// titlebar_root
	private ViewGroup mLlBack;
	private TextView mTvBack;
	private TextView mTvTitle;
	private TextView mTvRight;
	private TextView mTvRight2;
	private Context mContext;
	private ResourceManager mResourceManager;

	public TitleBarView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Reads fw_titleName and fw_background from XML. A missing background falls back to the
	 * fw_titlebar_bg color. The back area gets the default handler, which finishes the Activity.
	 */
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

		TypedArray ta = context.obtainStyledAttributes(attrs, mResourceManager.getStyleableArray("fw_TitleBarView"));
		String name = ta.getString(mResourceManager.getStyleable("fw_TitleBarView_fw_titleName"));
		Drawable background = ta.getDrawable(mResourceManager.getStyleable("fw_TitleBarView_fw_background"));
		setBackground(background);
		setTitle(name);
		setBack(null, BTN_IS_NULL, null);
		ta.recycle();
	}

	/**
	 * Unlike the two-argument constructor, this one reads no XML attributes. The back area has no
	 * click handler until setBack is called.
	 */
	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	/**
	 * 初始化 初始化ResourceManager, 设置页面布局
	 * 
	 * @param context
	 */
	private View initView(Context context) {
		// The context is kept for the default back action, which casts it to Activity.
		mContext = context;
		mResourceManager = ResourceManager.getInstance(context);
		// The layout is inflated into this view, so the findViewById calls below search it.
		View titleView = inflate(context, mResourceManager.getLayoutId("fw_view_titlebar"), this);
		mTitleBar = (ViewGroup) findViewById(mResourceManager.getId("titlebar_root"));
		mLlBack = (ViewGroup) findViewById(mResourceManager.getId("ll_back"));
		mTvBack = (TextView) findViewById(mResourceManager.getId("btn_back"));
		mTvTitle = (TextView) findViewById(mResourceManager.getId("tv_title"));
		mTvRight = (TextView) findViewById(mResourceManager.getId("btn_right"));
		mTvRight2 = (TextView) findViewById(mResourceManager.getId("btn_right_2"));
		return titleView;
	}

	/**
	 * 设置背景 <br/>
	 * 
	 * @param resid
	 */
	public void setBackground(int resid) {
		// resid 0 is ignored and the current background is kept.
		if (resid != 0)
			mTitleBar.setBackgroundResource(resid);
	}

	/**
	 * Applies to the inner titlebar_root, not to this view. Null restores the fw_titlebar_bg color
	 * instead of clearing the background. The base constructor calls this for android:background
	 * before initView has run; that background stays on this view.
	 */
	@Override
	public void setBackground(Drawable background) {
	    if(mTitleBar == null){
	        super.setBackground(background);
	    }else if(background == null){
	        mTitleBar.setBackgroundColor(getResources().getColor(mResourceManager.getColorId("fw_titlebar_bg")));
	    }else{
	        mTitleBar.setBackground(background);
	    }
		
	}

	/**
	 * 设置标题
	 * 
	 * @param name
	 */
	public void setTitle(String name) {
		mTvTitle.setText(name);
	}

	public void setTitle(int resId) {
		if (resId != 0)
			mTvTitle.setText(resId);
	}

	public String getTitleName() {
		// Returns null when the layout has no tv_title view.
		return mTvTitle == null ? null : mTvTitle.getText().toString();
	}

	/**
	 * 设置Back -- 使用系统默认
	 * 
	 * @param drawableId
	 */
	public void setBack(int drawableId) {
		setBack(null, drawableId, null);
	}

	/**
	 * 设置Back -- 自定义处理
	 * 
	 * @param listener
	 */
	public void setBack(OnClickListener listener) {
		// Keeps the current back text and background and only replaces the click handler.
		setBack(null, BTN_IS_NULL, listener);
	}

	/**
	 * 设置Back -- 使用系统默认
	 * 
	 * @param name
	 * @param drawableId
	 */
	public void setBack(String name, int drawableId) {
		setBack(name, drawableId, null);
	}

	/**
	 * 设置Back -- 自定义处理
	 * 
	 * @param drawableId
	 *            当参数值为-1时, 表示当前的button只显示一个文字(在返回键子界面或者点击事件不是finish时使用)
	 * @param listener
	 */
	public void setBack(String name, int drawableId, OnClickListener listener) {
		if (name != null)
			mTvBack.setText(name);

		// -1 removes the background and 0 keeps it. Any other value is used as a drawable resource
		// id.
		switch (drawableId) {
		case BTN_ONLY_TEXT:
			mTvBack.setBackground(null);
			break;
		case BTN_IS_NULL:
			break;
		default:
			mTvBack.setBackgroundResource(drawableId);
			break;
		}

		// A null listener installs a handler that finishes the hosting Activity. If the context is
		// not an Activity, the cast exception is caught and logged.
		if (listener == null) {
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Activity activity = ((Activity) mContext);
						activity.finish();
					} catch (Exception e) {
						CMBCLog.e(TAG, e.getMessage(), e);
					}
				}
			};
		}
		mLlBack.setOnClickListener(listener);
	}

	/**
	 * 设置Back中btn的是否显示
	 * 
	 * @param flag
	 */
	public void setBackVisibility(boolean flag) {
		if (flag) {
			mLlBack.setVisibility(View.VISIBLE);
		} else {
			mLlBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 为按钮设置文字<br/>
	 * 
	 * @param name
	 *            文字
	 * @param listener
	 *            监听器
	 */
	public void setBackOnlyText(String name, OnClickListener listener) {
		// A null name does nothing at all, and the listener is not set either.
		if (name != null)
			setBack(name, BTN_ONLY_TEXT, listener);
	}

	/**
	 * 设置HeaderView 右边区域的按钮 -- 使用系统默认
	 * 
	 * @param name
	 * @param drawableId
	 */
	public void setRightBtn(String name, int drawableId) {
		setRightBtn(name, drawableId, null);
	}

	/**
	 * 设置HeaderView 右边区域的按钮 -- 自定义处理
	 * 
	 * @param name
	 * @param listener
	 */
	public void setRightBtn(String name, OnClickListener listener) {
		setRightBtn(name, 0, listener);
	}

	/**
	 * 设置HeaderView 右边区域的按钮 -- 使用系统默认
	 * 
	 * @param name
	 * @param drawableId
	 * @param listener
	 */
	public void setRightBtn(String name, int drawableId, OnClickListener listener) {
		// Always makes the button visible. drawableId 0 keeps the old background, and a null
		// listener keeps the old handler.
		mTvRight.setText(name);
		if (drawableId != 0)
			mTvRight.setBackgroundResource(drawableId);
		mTvRight.setVisibility(View.VISIBLE);
		if (listener != null)
			mTvRight.setOnClickListener(listener);
	}

	public void setRightBtnVisibility(boolean flag) {
		if (flag) {
			mTvRight.setVisibility(View.VISIBLE);
		} else {
			mTvRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置Header View 右边区域的按钮 -- 使用系统默认
	 * 
	 * @param name
	 * @param drawableId
	 */
	public void setRight2Btn(String name, int drawableId) {
		setRight2Btn(name, drawableId, null);
	}

	/**
	 * 设置Header View 右边区域的按钮 -- 自定义处理
	 * 
	 * @param name
	 * @param listener
	 */
	public void setRight2Btn(String name, OnClickListener listener) {
		setRight2Btn(name, 0, listener);
	}

	/**
	 * 设置Header View 右边区域的按钮 -- 自定义处理
	 * 
	 * @param name
	 * @param drawableId
	 * @param listener
	 */
	public void setRight2Btn(String name, int drawableId, OnClickListener listener) {
		// Same rules as setRightBtn: always visible, and 0 or null keep the current background or
		// handler.
		mTvRight2.setText(name);
		if (drawableId != 0)
			mTvRight2.setBackgroundResource(drawableId);
		mTvRight2.setVisibility(View.VISIBLE);
		if (listener != null)
			mTvRight2.setOnClickListener(listener);
	}

	public void setRight2BtnVisibility(boolean flag) {
		if (flag) {
			mTvRight2.setVisibility(View.VISIBLE);
		} else {
			mTvRight2.setVisibility(View.GONE);
		}
	}

}
