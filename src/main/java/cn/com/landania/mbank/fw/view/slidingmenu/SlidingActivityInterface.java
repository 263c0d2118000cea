/*
 * Declares what a sliding-menu activity must provide. It can supply the behind content from a
 * layout id, a view, or a view with layout params. It can show the content, the menu or the
 * secondary menu, with or without animation, and toggle between them. It keeps a list of ignored
 * views that can be added, removed or cleared, and it returns its SlidingMenu.
 */
package cn.com.landania.mbank.fw.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * @Description: SlidingActivity类需要实现的方法
 * @FileName: SlidingActivityInterface.java 
 *
 */
public abstract interface SlidingActivityInterface
{
	
    public abstract void addIgnoredView(View v);
    
    public abstract void clearIgnoredViews();
    
    public abstract SlidingMenu getSlidingMenu();
    
    public abstract void removeIgnoredView(View v);
    
    public abstract void setBehindContentView(int layoutResID);
    
    public abstract void setBehindContentView(View view);
    
    public abstract void setBehindContentView(View view, ViewGroup.LayoutParams params);
    
    public abstract void showContent();
    
    public abstract void showContent(boolean animate);
    
    public abstract void showMenu();
    
    public abstract void showSecondaryMenu();
    
    public abstract void showSecondaryMenu(boolean animate);
    
    public abstract void toggle();
}
