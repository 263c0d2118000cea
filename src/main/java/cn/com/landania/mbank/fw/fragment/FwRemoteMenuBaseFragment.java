/*
 * Holds the menu list and click listener shared by the menu fragments, starting with an empty
 * list.
 */
package cn.com.landania.mbank.fw.fragment;

import cn.com.landania.mbank.fw.remotemenu.OnMenuClickListener;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;

import java.util.ArrayList;
import java.util.List;

public abstract class FwRemoteMenuBaseFragment extends FwBaseFragment{
	protected List<RemoteMenu> mMenuList = new ArrayList<RemoteMenu>();
	protected OnMenuClickListener mListener;
	
	/**
	 * Call before the view is created, because subclasses read both fields in onCreateView.
	 */
	public void init(List<RemoteMenu> menu,OnMenuClickListener listener){
		mMenuList = menu;
		mListener = listener;	
		
	}
	
}
