/*
 * Shows the menu list with a selection-style adapter and logs its size when the view is built.
 * Unlike the other menu fragments, it ignores any listener. Every tap goes straight to the hosting
 * activity's jump, so the host must be a RemoteMenuBaseActivity for the cast to succeed.
 */
package cn.com.landania.mbank.fw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.adapter.RemoteMenuSelectAdapter;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.List;

public class SelectListViewFragment extends FwRemoteMenuBaseFragment {
	private String TAG = "SelectListViewFragment";

	private ListView mListView;
	private RemoteMenuSelectAdapter mAdapter;

	private ResourceManager mResourceManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mResourceManager = ResourceManager.getInstance(getActivity());
		View view = inflater.inflate(mResourceManager.getLayoutId(
				"fw_fragment_remote_menu_select_listview"), container, false);
		mListView = (ListView) view.findViewById(mResourceManager
				.getId("lv_remotemenu"));
		// With a null list, no adapter or click handler is set, and a later updateMenus only
		// stores the list.
		if (mMenuList != null) {
			CMBCLog.d(TAG, "menus size is " + mMenuList.size());
			mAdapter = new RemoteMenuSelectAdapter(
					(RemoteMenuBaseActivity) getActivity(), mMenuList);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the field as it is when the item is tapped.
					RemoteMenu menu = mMenuList.get(position);
					((RemoteMenuBaseActivity) getActivity()).jump(menu);
				}
			});
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sets only the list; a listener given through the parent init is never used by this
	 * fragment's taps.
	 */
	public void init(List<RemoteMenu> menu) {
		mMenuList = menu;
	}

	/**
	 * Before the view exists the adapter is null, so only the list is stored.
	 */
	@Override
	public void updateMenus(List<RemoteMenu> menus) {
		this.mMenuList = menus;
		if (mAdapter != null) {
			mAdapter.updateData(menus);
		}
	}
}
