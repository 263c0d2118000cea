/*
 * Abstract base for fragments whose menu list can be replaced after creation through updateMenus.
 */
package cn.com.landania.mbank.fw.fragment;

import android.support.v4.app.Fragment;

import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;

import java.util.List;

public abstract class FwBaseFragment extends Fragment {


	public FwBaseFragment() {
		super();
	}


	public abstract void updateMenus(List<RemoteMenu> menu);
}
