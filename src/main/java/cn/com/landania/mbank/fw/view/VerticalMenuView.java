/*
 * Shows a list of menu names in a full-screen overlay window added through WindowManager, and
 * closes it when a touch lands outside the list. show builds the window once. dismiss removes it
 * and clears mView, so the next show rebuilds everything, including a new adapter over the same
 * name list. The item click listener is applied only while the window is built, so it must be set
 * before show to reach the current window.
 */
package cn.com.landania.mbank.fw.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.ArrayList;

/**
 * Vertical menu view
 */
public class VerticalMenuView {

	private Context mContext;
	private ResourceManager mResourceManager;

	private AdapterView.OnItemClickListener mItemClickListener;

	private WindowManager mWindowManager = null;

	private View mView;

	private VerticalMenuViewAdapter mAdapter;
	private ListView mMenuLv;
	private ArrayList<String> mMenuNameArray;

	public VerticalMenuView(Context act, ArrayList<String> menuNameArray) {
		mContext = act;
		mMenuNameArray = menuNameArray;
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mResourceManager = ResourceManager.getInstance(mContext);
	}

	public void show() {
		// A second show while the menu is up does nothing.
		if (mView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(mResourceManager.getLayoutId("fw_vertical_menu_view"), null);
			mMenuLv = (ListView) mView.findViewById(mResourceManager.getId("lv_vertical_menu"));
			mAdapter = new VerticalMenuViewAdapter(mContext, mMenuNameArray);
			mMenuLv.setAdapter(mAdapter);

			if (mItemClickListener != null) {
				mMenuLv.setOnItemClickListener(mItemClickListener);
			}

			// 点击菜单区域以外时关闭
			mView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					Rect rect = new Rect();
					mMenuLv.getDrawingRect(rect);
					// A touch outside the list's drawing rect dismisses the menu; returning false
					// leaves the event unconsumed.
					if (!rect.contains(x, y)) {
						dismiss();
					}
					return false;
				}
			});

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// MATCH_PARENT in both directions lets the root receive touches over the whole screen,
			// which the outside-tap check relies on.
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			mWindowManager.addView(mView, params);
		}
	}

	public void dismiss() {
		if (mView != null) {
			// Clearing mView makes show rebuild, and stops a second dismiss from removing the view
			// twice.
			mWindowManager.removeView(mView);
			mView = null;
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	private class VerticalMenuViewAdapter extends BaseAdapter {

		/**
		 * Holds the caller's list, not a copy, so getCount and getView read any later edits to it.
		 */
		private ArrayList<String> mData;

		private Context mContext;

		private LayoutInflater mInflater;

		public VerticalMenuViewAdapter(Context context, ArrayList<String> data) {
			this.mContext = context.getApplicationContext();
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			// A null list gives null here, but a position out of range on a non-null list throws
			// from ArrayList.get.
			return mData == null ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a new row is inflated only when convertView is null, and its
			// TextView is cached in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(mResourceManager.getLayoutId("fw_vertical_menu_item"),
						null);
				holder.tvName = (TextView) convertView.findViewById(mResourceManager.getId("fw_tv_menu_name"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// If the list has shrunk, the size check leaves a recycled row's old text in place.
			if (mData != null && mData.size() > position) {
				String name = mData.get(position);
				holder.tvName.setText(name);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tvName;
	}
}
