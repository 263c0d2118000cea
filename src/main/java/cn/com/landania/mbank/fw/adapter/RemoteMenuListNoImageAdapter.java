/*
 * Supplies list rows without icons for RemoteMenu entries, each showing the menu name, a
 * right-side arrow and border lines. As in the image variant, getCount stores the size in
 * menuLength and getView reads it to choose the border lines. selectPosition picks the one row
 * whose arrow background is blue. There is no separate single-row case: with one menu, position 0
 * takes the first-row branch, so that row shows the top line and divider but no bottom line.
 */
package cn.com.landania.mbank.fw.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.List;

/**
 * 不带图片的菜单List适配器
 */
public class RemoteMenuListNoImageAdapter extends BaseAdapter {
	/**
	 * -1 matches no position, so every arrow starts black.
	 */
	private int selectPosition = -1;
	private List<RemoteMenu> remoteMenus;
	private LayoutInflater mInflater;
	/**
	 * Set in getCount; getView compares against it to find the last row.
	 */
	private int menuLength;
	private Activity ctx;
	private ResourceManager mResourceManager;

	public RemoteMenuListNoImageAdapter(Activity ctx,
			List<RemoteMenu> RemoteMenus) {
		remoteMenus = RemoteMenus;
		this.ctx = ctx;
		mResourceManager = ResourceManager.getInstance(ctx);
		// The inflater is built from the passed Activity directly.
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * get selectPosition
	 * 
	 * @return selectPosition
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	/**
	 * set selectPosition
	 * 
	 * @param selectPosition
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	/***
	 * get remoteMenus
	 * 
	 * @return RemoteMenus
	 */
	public List<RemoteMenu> getRemoteMenus() {
		return remoteMenus;
	}

	/**
	 * set remoteMenus
	 * 
	 * @param RemoteMenus
	 */
	public void setRemoteMenus(List<RemoteMenu> RemoteMenus) {
		// Does not notify the list view; call notifyDataSetChanged or use updateData afterwards.
		remoteMenus = RemoteMenus;
	}

	public int getCount() {
		menuLength = remoteMenus.size();
		return menuLength;
	}

	/**
	 * Returns the position itself rather than the RemoteMenu.
	 */
	public Object getItem(int posotion) {
		return posotion;
	}

	public long getItemId(int posotion) {
		return posotion;
	}

	/**
	 * The border parts and the arrow container are LinearLayouts here, not ImageViews as in the
	 * image adapter.
	 */
	static class ViewHolder {

		LinearLayout bottomLine;
		LinearLayout topLine;
		LinearLayout line;
		LinearLayout linear_rightImg;
		TextView textView;
		TextView tvDesc;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when no recycled view is offered; otherwise the holder is read back
			// from the tag.
			convertView = mInflater.inflate(
					mResourceManager.getLayoutId("fw_item_remote_menu_without_img"),
					null);
			holder.textView = (TextView) convertView
					.findViewById(mResourceManager.getId("itemtex"));
			holder.topLine = (LinearLayout) convertView
					.findViewById(mResourceManager.getId("top_line"));
			holder.bottomLine = (LinearLayout) convertView
					.findViewById(mResourceManager.getId("bottom_line"));
			holder.line = (LinearLayout) convertView
					.findViewById(mResourceManager.getId("line"));
			holder.linear_rightImg = (LinearLayout) convertView
					.findViewById(mResourceManager.getId("list_linear"));
			
			
			holder.tvDesc = (TextView) convertView
					.findViewById(mResourceManager.getId("itemdesc"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** 修改右边的图标 */

		if (selectPosition == position) {
			// Each branch sets a background, so a reused row drops the previous row's arrow
			// colour.
			holder.linear_rightImg
					.setBackgroundResource(mResourceManager.getDrawableId("fw_right_narrow_blue"));
		} else {
			holder.linear_rightImg
					.setBackgroundResource(mResourceManager.getDrawableId("fw_right_narrow_black"));
		}
		if (position == 0) {

			// The first-row check comes before the last-row check, so with a single menu this
			// branch wins and no bottom line is shown.
			holder.topLine.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);

		} else if (position == menuLength - 1) {

			// Example with four menus: menuLength - 1 is 3, so only row 3 reaches this branch and
			// rows 1 and 2 fall to the middle case.
			holder.topLine.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);

		} else {
			holder.topLine.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}

		// There is no null check here, so every entry in the list must be non-null.
		holder.textView.setText(remoteMenus.get(position).getMenuName());

		
		return convertView;

	}
	
	/**
	 * 更新List数据
	 * 
	 * @param menus
	 */
	public void updateData(List<RemoteMenu> menus) {
		// Replaces the list and triggers a redraw, which also refreshes menuLength through
		// getCount.
		this.remoteMenus = menus;
		notifyDataSetChanged();
	}		
}
