/*
 * Shows one level of sub-menus as a list. onCreate inflates the layout by its resource name and
 * sets the title bar to the name of the menu passed in EXTRA_REMOTE_MENU. It then puts a
 * ListViewFragment built from that menu's children into fl_content. With no menu extra the title
 * is left as it is and no fragment is added. login, loginFinish and initSlidingView do nothing
 * here.
 */
package cn.com.landania.mbank.fw.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.fragment.ListViewFragment;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.view.TitleBarView;

public class RemoteMenuListViewActivity extends RemoteMenuBaseActivity{
    /**
     * 日志对象
     */
    public static final String TAG = RemoteMenuListViewActivity.class.getName();

    /**
     * Resource id管理对象
     */
    private ResourceManager mResourceManager;

    @Override
    public void login(){

    }

    @Override
    public void loginFinish(boolean isSuc){

    }

    @Override
    protected void initSlidingView(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout and view ids below are looked up by name through ResourceManager.
        mResourceManager = ResourceManager.getInstance(this);
        setContentView(mResourceManager.getLayoutId("fw_activity_remote_menu_listview"));

        RemoteMenu remoteMenu = (RemoteMenu) getIntent().getParcelableExtra(FwConstants.EXTRA_REMOTE_MENU);
        if(remoteMenu != null){
            TitleBarView titleBar = (TitleBarView) findViewById(mResourceManager.getId("titlebar"));
            titleBar.setTitle(remoteMenu.getMenuName());
        }

        setListViewFragment(remoteMenu);
    }

    /**
     * 设置ListviewFragment
     *
     * @param remoteMenu
     */
    private void setListViewFragment(RemoteMenu remoteMenu){
        if(remoteMenu != null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ListViewFragment containFragment = new ListViewFragment();
            containFragment.init(remoteMenu.getChildMenus(), null, true);
            // No addToBackStack is used, so Back leaves the activity rather than removing the
            // fragment.
            ft.replace(mResourceManager.getId("fl_content"), containFragment);
            ft.commit();
        }
    }
}
