/*
 * Supplies rows for choosing menus, each showing an icon, a name, a description and a checkbox.
 * The checked state lives in each RemoteMenu's isChecked field. getView copies that field into the
 * checkbox, and a tap on the checkbox's container flips both the box and the field. Because of
 * this, getData and getRemoteMenus hand back the list carrying the user's choices. Views are
 * reused through a ViewHolder stored as the row's tag.
 */
package cn.com.landania.mbank.fw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.List;

/**
 * 路由菜单列表
 */
public class RemoteMenuSelectAdapter extends BaseAdapter {

	private static final String TAG = RemoteMenuSelectAdapter.class.getName();
	
	private int selectPosition = -1;
	private int menuLength;
	private List<RemoteMenu> menus;
	private RemoteMenuBaseActivity mContext;
	private LayoutInflater mInflater;
	private ResourceManager mResourceManager;

	public RemoteMenuSelectAdapter(RemoteMenuBaseActivity ctx, List<RemoteMenu> remoteMenus) {
		menus = remoteMenus;
		mContext = ctx;
		mResourceManager = ResourceManager.getInstance(mContext);
		// The inflater is built from the application context, not the activity.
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
		menus = RemoteMenus;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getCount() {
		menuLength = menus.size();
		return menuLength;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		
		ImageView iv_menu_icon;
		TextView tv_menu_name;
		TextView tv_menu_desc;
		CheckBox cb_morefunction;
		ViewGroup rl_checkbox;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					mResourceManager.getLayoutId("fw_item_remote_menu_select"),
					null);
			holder.iv_menu_icon = (ImageView) convertView
					.findViewById(mResourceManager.getId("fw_iv_menu_icon"));
			holder.tv_menu_name = (TextView) convertView
					.findViewById(mResourceManager.getId("fw_tv_menu_name"));
			holder.tv_menu_desc = (TextView) convertView
					.findViewById(mResourceManager.getId("fw_tv_desc"));
			holder.cb_morefunction = (CheckBox) convertView
					.findViewById(mResourceManager.getId("fw_cb_select"));
			holder.rl_checkbox = (ViewGroup) convertView.findViewById(mResourceManager.getId("fw_rl_checkbox"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** 赋值并处理选择框点击 */
		RemoteMenu menu = menus.get(position);
		if (menu != null) {
			// Uses the two-argument form, which passes no default drawable id, unlike the other
			// adapters.
			mContext.setImageCacheResource(holder.iv_menu_icon,
					menu.getImgName());
			holder.tv_menu_name.setText(menu.getMenuName());
			holder.tv_menu_desc.setText(menu.getMenuDesc());
			// Restores the box from the model on each bind, since a recycled row still shows the
			// previous row's check state.
			holder.cb_morefunction.setChecked(menu.isChecked);
			// The box does not take taps itself, so toggling goes through the container listener,
			// which keeps the box and isChecked in step.
			holder.cb_morefunction.setClickable(false);
			// A fresh listener replaces the old one on every bind and captures the current
			// position, so a reused row toggles the menu it now shows.
			holder.rl_checkbox.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Finds the checkbox inside the clicked container instead of using the holder.
					CheckBox cb_morefunction = (CheckBox)v.findViewById(mResourceManager.getId("fw_cb_select"));
					// Example: an unchecked box gives isCheck true, the box becomes checked and
					// the menu's isChecked is set to true.
					boolean isCheck = !cb_morefunction.isChecked();
					cb_morefunction.setChecked(isCheck);
					// Reads the entry again at click time from the current list field.
					RemoteMenu menu = menus.get(position);
					if(menu!=null){
						menu.isChecked = isCheck;
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 更新List数据
	 * 
	 * @param menus
	 */
	public void updateData(List<RemoteMenu> menus) {
		// The new list's own isChecked values decide how the boxes are drawn after the redraw.
		this.menus = menus;
		notifyDataSetChanged();
	}

	/**
	 * Returns the same list instance as getRemoteMenus, including isChecked values changed by
	 * taps.
	 */
	public List<RemoteMenu> getData(){
		return this.menus;
	}
}
