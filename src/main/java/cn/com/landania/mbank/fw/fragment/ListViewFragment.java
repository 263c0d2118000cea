/*
 * Shows the menu list as a vertical list, using one of two adapters chosen by the image flag
 * passed to the three-argument init. A tapped item goes to the listener when one is set, otherwise
 * to the hosting activity's jump. updateMenus passes a new list to whichever adapter the flag
 * selects.
 */
package cn.com.landania.mbank.fw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.landania.mbank.fw.activity.RemoteMenuBaseActivity;
import cn.com.landania.mbank.fw.adapter.RemoeMenuListHaveImageAdapter;
import cn.com.landania.mbank.fw.adapter.RemoteMenuListNoImageAdapter;
import cn.com.landania.mbank.fw.remotemenu.OnMenuClickListener;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.util.List;

public class ListViewFragment extends FwRemoteMenuBaseFragment {
	private String TAG = ListViewFragment.class.getName();
	
	private ListView mListView;
	private RemoeMenuListHaveImageAdapter mAdapterImg;
	private RemoteMenuListNoImageAdapter mAdapterNoImg;
	/**
	 * Defaults to false, so the two-argument init inherited from the parent gives the adapter
	 * without images.
	 */
	private boolean mIsHasImage;
	private ResourceManager mResourceManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mResourceManager = ResourceManager.getInstance(getActivity());
		View view = inflater.inflate(mResourceManager.getLayoutId(
				"fw_fragment_remote_menu_listview"), container, false);
		mListView = (ListView) view.findViewById(mResourceManager.getId("lv_remotemenu"));
		if (mMenuList != null) {
			// Only one of the two adapters is created here, so the other field stays null.
			if (mIsHasImage) {
				mAdapterImg = new RemoeMenuListHaveImageAdapter((RemoteMenuBaseActivity)getActivity(),mMenuList);
				mListView.setAdapter(mAdapterImg);
				mAdapterImg.notifyDataSetChanged();
			} else {
				mAdapterNoImg = new RemoteMenuListNoImageAdapter(getActivity(),mMenuList);
				mListView.setAdapter(mAdapterNoImg);
				mAdapterNoImg.notifyDataSetChanged();
			}  
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
                public void onItemClick(AdapterView<?> parent, View view, int position, 
                    long id) { 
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
		}
		return view;
	}
	
	/**
	 * isHasImage is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void init(List<RemoteMenu> menu,OnMenuClickListener listener,Boolean isHasImage){
		mMenuList = menu;
		mListener = listener;
		mIsHasImage = isHasImage;
	}

	@Override
	public void updateMenus(List<RemoteMenu> menus) {
		this.mMenuList = menus;
		// The adapter is picked by the current flag; before onCreateView both adapters are null
		// and only the list is stored.
		if (mIsHasImage) {
			if (mAdapterImg != null) {
				mAdapterImg.updateData(menus);
			}
		} else {
			if (mAdapterNoImg != null) {
				mAdapterNoImg.updateData(menus);
			}
		}

	}

}
