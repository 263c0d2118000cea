/*
 * A FragmentActivity base that routes its content into a SlidingMenu inflated in onCreate from the
 * "fw_sliding_menu" layout, so setContentView and setBehindContentView work only after
 * super.onCreate. The first setContentView installs the SlidingMenu itself as the window content;
 * later calls only swap its content view. The interface methods delegate to the SlidingMenu.
 */
package cn.com.landania.mbank.fw.view.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.landania.mbank.fw.resource.ResourceManager;

/**
 * 带滑动菜单的基础Activity: setContentView的内容放在SlidingMenu的前视图中,
 * setBehindContentView设置菜单; 不设置菜单时与普通Activity相同.
 * 子类在initSlidingView中设置菜单, 它在onCreate之后(onPostCreate)调用.
 */
public abstract class SlidingActivity extends FragmentActivity implements SlidingActivityInterface {

	private SlidingMenu mSlidingMenu;

	protected abstract void initSlidingView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(
				ResourceManager.getInstance(this).getLayoutId("fw_sliding_menu"), null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the subclass's onCreate has finished, so its content view is already in place
		// when the menu is set up.
		initSlidingView();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating against mSlidingMenu without attaching gives the root view layout params for
		// that parent; the actual adding is left to setContent.
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		// Only the first call installs the menu group; a later call finds it attached and only the
		// content child changes.
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setBehindContentView(View view) {
		// Replaces any previous menu; an Activity that never calls this keeps a menu-less
		// SlidingMenu that ignores swipes.
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void addIgnoredView(View v) {
		mSlidingMenu.addIgnoredView(v);
	}

	@Override
	public void removeIgnoredView(View v) {
		mSlidingMenu.removeIgnoredView(v);
	}

	@Override
	public void clearIgnoredViews() {
		mSlidingMenu.clearIgnoredViews();
	}

	@Override
	public void showContent() {
		showContent(true);
	}

	@Override
	public void showContent(boolean animate) {
		mSlidingMenu.showContent(animate);
	}

	@Override
	public void showMenu() {
		// Always animated; no non-animated variant exists here.
		mSlidingMenu.showMenu(true);
	}

	@Override
	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	@Override
	public void showSecondaryMenu(boolean animate) {
		mSlidingMenu.showSecondaryMenu(animate);
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle(true);
	}
}
