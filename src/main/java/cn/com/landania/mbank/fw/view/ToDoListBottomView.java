/*
 * Shows an action bar with back, disagree and agree areas as its own window, full width at the
 * bottom of the screen and outside any activity's layout. show inflates and adds the window only
 * when none is shown. dismiss removes it and clears mRoot, so the next show builds a fresh one.
 * All three areas report their clicks to onClick.
 */
package cn.com.landania.mbank.fw.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.com.landania.mbank.fw.resource.ResourceManager;

/**
 * 待办列表底部操作栏（悬浮窗）
 */
public class ToDoListBottomView  implements View.OnClickListener{
	
	private static final String TAG = "ToDoListBottomView";
	private Context mContext;
	private WindowManager mWindowManager = null;
	
	private ViewGroup mBackView;
	private ViewGroup mDisagreeView;
	private ViewGroup mAgreeView;
	
	private View mRoot;


	
	public ToDoListBottomView(Context context) {
		// Holding the application context keeps this object from referencing the activity passed
		// in.
		mContext = context.getApplicationContext(); 
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		
	}
	
	
	public void show() {
		if (null == mRoot)
			createView();

	}
	
	public void dismiss()
	{
		if (mRoot != null) {
			mWindowManager.removeView(mRoot);
			mRoot = null;
		}
	}
 
	
	
	private void createView() {
		
		ResourceManager resource = ResourceManager.getInstance(mContext);
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = inflater.inflate(resource.getLayoutId("fw_view_to_do_list_bottom"), null);
		
		mBackView = (ViewGroup)mRoot.findViewById(resource.getId("ll_back"));
		mDisagreeView = (ViewGroup)mRoot.findViewById(resource.getId("ll_disagree"));
		mAgreeView = (ViewGroup)mRoot.findViewById(resource.getId("ll_agree"));
		
		mBackView.setOnClickListener(this);
		mDisagreeView.setOnClickListener(this);
		mAgreeView.setOnClickListener(this);
		
		
		// 设置显示参数
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A TYPE_SYSTEM_ALERT window sits above app windows, and addView needs the system alert
		// window permission to succeed.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = PixelFormat.RGBA_8888;
		// 设置Window flag
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.LEFT | Gravity.BOTTOM; 
		wm.addView(mRoot, params);
	}


	
	@Override
	public void onClick(View v) {
		if(v.equals(mBackView)){

		}else if(v.equals(mDisagreeView)){

		}else if(v.equals(mAgreeView)){

		}
	}
}
