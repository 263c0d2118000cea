/*
 * Shows the menu list in a grid. onCreateView inflates a layout looked up by name through
 * ResourceManager and binds the list to an adapter. A tapped item goes to the listener from init
 * or, when there is none, to the hosting activity's jump. updateMenus can swap the list later and
 * passes it to the adapter once the view exists.
 */
package cn.com.landania.mbank.fw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.adapter.RemoteMenuGridViewAdapter;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.List;

public class GridViewFragment extends FwRemoteMenuBaseFragment {
	private String TAG = GridViewFragment.class.getName();
	
	private GridView gridView;
	private RemoteMenuGridViewAdapter adapter;
	
	private ResourceManager mResourceManager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mResourceManager = ResourceManager.getInstance(getActivity());
		View view = inflater.inflate(mResourceManager.getLayoutId("fw_fragment_remote_menu_gridview"), container, false);
		gridView = (GridView) view.findViewById(mResourceManager.getId("gv_remotemenu"));
		// A null list leaves the grid with no adapter, so a later updateMenus only stores the
		// list.
		if (mMenuList != null) {
			adapter = new RemoteMenuGridViewAdapter((RemoteMenuBaseActivity)getActivity(),mMenuList);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
                public void onItemClick(AdapterView<?> parent, View view, 
                    int position, long id) { 
                	// The item is read from the field when it is tapped, so a list set by
                	// updateMenus is used.
                	RemoteMenu menu = mMenuList.get(position);
                	if(mListener != null){
                		mListener.onMenuClick(menu);
                	}else{
                		((RemoteMenuBaseActivity)getActivity()).jump(menu);
                	}
                } 
            });  
			adapter.notifyDataSetChanged();
		}
		return view;
	}

	@Override
	public void updateMenus(List<RemoteMenu> menus) {
		this.mMenuList = menus;
		if (adapter != null) {
			adapter.updateData(menus);
		}

	}

}
