/*
 * Lets the user walk down a menu tree and then returns a menu as the activity result. A stack
 * holds the path of menus whose children have been shown. onCreate pushes the menu passed in, and
 * jump shows the chosen menu's children in the same fragment and pushes that menu. Back pops one
 * level and finishes with a null result once the starting menu is popped or the stack is empty.
 * Every result is sent with RESULT_OK under EXTRA_SELECTED_MENUS.
 */
package cn.com.landania.mbank.fw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.fragment.SelectListViewFragment;
import cn.com.landania.mbank.fw.remotemenu.RemoteMenu;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.view.TitleBarView;

import java.util.Stack;

public class RemoteMenuSelectListViewActivity extends RemoteMenuBaseActivity implements View.OnClickListener{
    public static final String EXTRA_SELECTED_MENUS = "selected_menus";

    public static final String TAG = RemoteMenuSelectListViewActivity.class.getName();
    /**
     * 树形menu的栈
     */
    private Stack<RemoteMenu> mMenuStack;

    /**
     * 由其他Activity启动时传入的Menu
     */
    private RemoteMenu mOriginMenu;

    /**
     * Resource id管理对象
     */
    private ResourceManager mResourceManager;

    /**
     * Created once in setListViewFragment and reused afterwards; updateFragment does nothing while
     * it is null.
     */
    private SelectListViewFragment mFragment;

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
        mResourceManager = ResourceManager.getInstance(this);
        setContentView(mResourceManager.getLayoutId("fw_activity_remote_menu_select_listview"));
        mMenuStack = new Stack<RemoteMenu>();
        mTitleBar = (TitleBarView) findViewById(mResourceManager.getId("titlebar"));
        mTitleBar.setBack(this);
        mTitleBar.setRightBtn(getString(mResourceManager.getStringId("fw_remote_menu_select_save")), new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Save returns the starting menu, not the menu currently shown.
                sendResult(mOriginMenu);
            }
        });

        Intent intent = this.getIntent();
        if(intent != null){
            mOriginMenu = (RemoteMenu) intent.getParcelableExtra(FwConstants.EXTRA_REMOTE_MENU);
            if(mOriginMenu != null){
                setListViewFragment(mOriginMenu);
            }
        }
    }

    /**
     * 设置ListviewFragment
     *
     * @param remoteMenu
     */
    private void setListViewFragment(RemoteMenu remoteMenu){
        // Called only from onCreate, so the starting menu is always the bottom of the stack.
        mTitleBar.setTitle(remoteMenu.getMenuName());
        mMenuStack.push(remoteMenu);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFragment = new SelectListViewFragment();
        mFragment.init(remoteMenu.getChildMenus());
        ft.replace(mResourceManager.getId("fl_content"), mFragment);

        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Selecting an entry stays in this screen and shows that menu's children, instead of starting
     * a new activity.
     */
    @Override
    public void jump(RemoteMenu menu){
        updateFragment(menu);
    }

    @Override
    public void onClick(View v){
        if(v.getId() == mResourceManager.getId("ll_back")){
            back();
        }
    }

    @Override
    public void onBackPressed(){
        back();
    }

    /**
     * Example: the stack holds [A, B] with A as the starting menu. Back pops B; B differs from A,
     * so A's children are shown again. The next Back pops A, which equals the starting menu, so
     * the activity finishes with null.
     */
    private void back(){
        if(mMenuStack.empty()){
            sendResult(null);
            return;
        }else{
            RemoteMenu menu = mMenuStack.pop();
            if(menu.equals(mOriginMenu)){
                sendResult(null);
            }else{
                updateFragment(mMenuStack.peek());
            }
        }
    }

    private void sendResult(RemoteMenu menu){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_MENUS, menu);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void setTitle(String title){
        if(mTitleBar != null){
            mTitleBar.setTitle(title);
        }
    }

    private void updateFragment(RemoteMenu menu){
        CMBCLog.d(TAG, "updateFragment menu is " + (menu != null ? menu.getMenuName() : null));
        if(mFragment != null && menu != null){
            if(menu.getChildMenus() != null && menu.getChildMenus().size() > 0){
                mFragment.updateMenus(menu.getChildMenus());
                setTitle(menu.getMenuName());
                // Keeps back() from pushing the menu it re-shows from the top of the stack a
                // second time.
                if(!menu.equals(mMenuStack.peek())){
                    mMenuStack.push(menu);
                }
            }else{
                // A menu with no children is neither shown nor pushed; the toast text comes from a
                // string resource id.
                Toast.makeText(getApplicationContext(), mResourceManager.getStringId("fw_remote_menu_select_no_child_menu_toast"),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
