/*
 * Supplies list rows for a list of RemoteMenu entries, each showing an icon, the menu name, a
 * right-side arrow and border lines. getCount stores the list size in menuLength, and getView
 * reads that stored size to pick which border lines a row shows. selectPosition marks one row
 * whose arrow uses the blue drawable, while every other row gets the black one. Rows are inflated
 * once and then reused through a ViewHolder kept as the view's tag. Layout, view and drawable ids
 * are looked up by name through ResourceManager.
 */
package cn.com.landania.mbank.fw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.List;

/**
 * 菜单带图片的List适配器
 */
public class RemoeMenuListHaveImageAdapter extends BaseAdapter {

	private static final String TAG = RemoeMenuListHaveImageAdapter.class
			.getName();

	/**
	 * Starts at -1, which matches no row position, so every row shows the black arrow until a
	 * position is set.
	 */
	private int selectPosition = -1;
	/**
	 * Written only by getCount and read by getView, so it is 0 until the list view has asked for
	 * the count.
	 */
	private int menuLength;
	private List<RemoteMenu> menus;
	private RemoteMenuBaseActivity mContext;
	private LayoutInflater mInflater;
	private ResourceManager mResourceManager;

	public RemoeMenuListHaveImageAdapter(RemoteMenuBaseActivity ctx,
			List<RemoteMenu> RemoteMenus) {
		menus = RemoteMenus;
		mContext = ctx;
		mResourceManager = ResourceManager.getInstance(mContext);
		mInflater = LayoutInflater.from(mContext.getApplicationContext());
	}

	/***
	 * get remoteMenus
	 * 
	 * @return RemoteMenus
	 */
	public List<RemoteMenu> getRemoteMenus() {
		return menus;
	}

	/**
	 * set remoteMenus
	 * 
	 * @param RemoteMenus
	 */
	public void setRemoteMenus(List<RemoteMenu> RemoteMenus) {
		// Only replaces the reference and does not notify the list view; updateData does both.
		menus = RemoteMenus;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getCount() {
		// Caching the size here lets getView test for the first, last and only row without asking
		// the list again.
		menuLength = menus.size();
		return menuLength;
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than the RemoteMenu at that
	 * position.
	 */
	public Object getItem(int posotion) {
		return posotion;
	}

	public long getItemId(int posotion) {
		return posotion;
	}

	/**
	 * Holds the child views found once at inflation, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		ImageView bottomLine;
		ImageView topLine;
		ImageView line;
		ImageView linear_rightImg;
		ImageView imageView;
		TextView textView;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					mResourceManager.getLayoutId("fw_item_remote_menu_with_img"),
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(mResourceManager.getId("item_image"));
			holder.textView = (TextView) convertView
					.findViewById(mResourceManager.getId("itemtex"));
			holder.topLine = (ImageView) convertView
					.findViewById(mResourceManager.getId("top_line"));
			holder.bottomLine = (ImageView) convertView
					.findViewById(mResourceManager.getId("bottom_line"));
			holder.line = (ImageView) convertView
					.findViewById(mResourceManager.getId("line"));
			holder.linear_rightImg = (ImageView) convertView
					.findViewById(mResourceManager.getId("list_linear"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** 修改list table右边的图标 */
		if (position == selectPosition) {
			// Both branches set a background, so a recycled row never keeps the arrow of the row
			// it showed before.
			holder.linear_rightImg.setBackgroundResource(mResourceManager
					.getDrawableId("fw_right_narrow_blue"));
		} else {
			holder.linear_rightImg.setBackgroundResource(mResourceManager
					.getDrawableId("fw_right_narrow_black"));
		}

		/** 修改list table border显示 */
		if (menuLength == 1) {
			// A lone row is both first and last, so it gets the top and bottom lines and no
			// divider.
			holder.topLine.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);

		} else if (position == 0) {
			// Example with three menus: row 0 lands here, row 1 falls to the last branch, and row
			// 2 matches position == 2 below.
			holder.topLine.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);

		} else if (position == menuLength - 1) {
			holder.topLine.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);

		} else {
			holder.topLine.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}

		/** 赋值 */
		RemoteMenu menu = menus.get(position);
		// A null entry skips binding, so a reused row keeps the icon and text it showed before.
		if (menu != null) {
			// The drawable id looked up for fw_default_cmbc_icon is passed to the activity
			// together with the menu's image name.
			mContext.setImageCacheResource(holder.imageView,
					menu.getImgName(),
					mResourceManager.getDrawableId("fw_default_cmbc_icon"));
			holder.textView.setText(menu.getMenuName());
		}
		return convertView;
	}

	/**
	 * 更新List数据
	 * 
	 * @param menus
	 */
	public void updateData(List<RemoteMenu> menus) {
		this.menus = menus;
		// The list view then calls getCount again, which refreshes menuLength before the rows are
		// drawn.
		notifyDataSetChanged();
	}

}
