/*
 * Supplies grid cells for a list of RemoteMenu entries, each showing an icon and a title. Cells
 * are inflated from a layout looked up by name through ResourceManager and are reused through a
 * ViewHolder kept in the view's tag. updateData swaps the backing list and asks the grid to
 * redraw.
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
 * grid view adapter
 */
public class RemoteMenuGridViewAdapter extends BaseAdapter {

	private static final String TAG = RemoteMenuGridViewAdapter.class.getName();
	
	private List<RemoteMenu> menus;
	private LayoutInflater mInflater;
	private RemoteMenuBaseActivity mContext;
	private ResourceManager mResourceManager;

	public RemoteMenuGridViewAdapter(RemoteMenuBaseActivity context,
			List<RemoteMenu> beans) {
		mContext = context;
		menus = beans;
		mResourceManager = ResourceManager.getInstance(context);
		// The inflater comes from the activity itself, unlike the list adapters, which use the
		// application context.
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return menus.size();
	}

	/**
	 * Returns the position, not the RemoteMenu, so callers read the menu from their own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
		TextView taskacountTv;	
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cell is inflated without a parent, and its child views are then found by ids
			// resolved by name.
			convertView = mInflater.inflate(
					mResourceManager.getLayoutId("fw_item_remote_menu_gridview"),
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(mResourceManager.getId("bar_image"));
			holder.textView = (TextView) convertView
					.findViewById(mResourceManager.getId("bar_title"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RemoteMenu menu = menus.get(position);
		// A null entry skips binding, so a recycled cell keeps its earlier icon and title.
		if (menu != null) {
			mContext.setImageCacheResource(holder.imageView,
					menu.getImgName(),
					mResourceManager.getDrawableId("fw_default_cmbc_icon"));
			holder.textView.setText(menu.getMenuName());
		}
		return convertView;
	}

	/**
	 * 更新Grid数据
	 * 
	 * @param menus
	 */
	public void updateData(List<RemoteMenu> menus) {
		// Keeps the given list reference rather than a copy, and notifyDataSetChanged makes the
		// grid query getCount and getView again.
		this.menus = menus;
		notifyDataSetChanged();
	}
}
