/*
 * Describes one node of a menu tree: its display data, how it opens (urlType), its place among
 * siblings (menuSort) and its children. Children added through addChildMenu are kept sorted by
 * menuSort, and equality uses menuId alone, so removal, list lookups and hashing all treat two
 * menus with the same id as one. The object can travel between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor handle the fields in the same order, nested children
 * included. cloneExcludeChildMenus copies every other field onto an existing instance.
 */
package cn.com.landania.mbank.fw.remotemenu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemoteMenu implements Parcelable {
	private static final String TAG = "RemoteMenu";
	/**
	 * Values for urlType, which is held in a short but parceled as an int.
	 */
	public static final int URL_TYPE_SUB_MENU = 1;
	public static final int URL_TYPE_WEB = 2;
	public static final int URL_TYPE_NATIVE = 3;

	private String menuId;// 菜单ID
	private String menuName;// 菜单名称
	/**
	 * Defaults for menus built with the no-arg constructor: enabled, no login check, title shown.
	 */
	private boolean menuStus = true;// 状态
	private String menuDesc;// 菜单描述
	private String imgName;// icon名
	private long imgSize;// icon大小
	private String areaNum;// 区域号
	private short urlType; // 1经由menu接口，2 URL, 3 原生Activity
	private String menuUrl;// URL或Key
	private String menuUrlSign;// URL签名
	private boolean loginFlag = false;// 是否登录判断
	private String menuParent;// 父亲节点编号
	private String verStus;// 版本
	private boolean titleFlag = true;// 是否显示标题
	private int menuSort;// 排序
	private String menuMark1;
	private String menuMark2;
	private String menuMark3;
	private String urlParam; // 参数
	private String uiTemplate; // UI模板
	/**
	 * Null until addChildMenu or setChildMenus runs; addChildMenu creates it even when given null
	 * or an empty list.
	 */
	private List<RemoteMenu> childMenus; // 所有子菜单

	/**
	 * Not used by equals or hashCode, but written to the parcel and copied by
	 * cloneExcludeChildMenus.
	 */
	public boolean isChecked;

	public String getUiTemplate() {
		return uiTemplate;
	}

	public void setUiTemplate(String uiTemplate) {
		this.uiTemplate = uiTemplate;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public boolean getMenuStus() {
		return menuStus;
	}

	public void setMenuStus(boolean menuStus) {
		this.menuStus = menuStus;
	}

	public String getMenuDesc() {
		return menuDesc;
	}

	public void setMenuDesc(String menuDesc) {
		this.menuDesc = menuDesc;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public long getImgSize() {
		return imgSize;
	}

	public void setImgSize(long imgSize) {
		this.imgSize = imgSize;
	}

	public String getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(String areaNum) {
		this.areaNum = areaNum;
	}

	public short getUrlType() {
		return urlType;
	}

	public void setUrlType(short urlType) {
		this.urlType = urlType;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	public String getMenuUrlSign() {
		return menuUrlSign;
	}

	public void setMenuUrlSign(String menuUrlSign) {
		this.menuUrlSign = menuUrlSign;
	}

	public boolean getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getMenuParent() {
		return menuParent;
	}

	public void setMenuParent(String menuParent) {
		this.menuParent = menuParent;
	}

	public String getVerStus() {
		return verStus;
	}

	public void setVerStus(String verStus) {
		this.verStus = verStus;
	}

	public boolean getTitleFlag() {
		return titleFlag;
	}

	public void setTitleFlag(boolean titleFlag) {
		this.titleFlag = titleFlag;
	}

	public int getMenuSort() {
		return menuSort;
	}

	public void setMenuSort(int menuSort) {
		this.menuSort = menuSort;
	}

	public String getMenuMark1() {
		return menuMark1;
	}

	public void setMenuMark1(String menuMark1) {
		this.menuMark1 = menuMark1;
	}

	public String getMenuMark2() {
		return menuMark2;
	}

	public void setMenuMark2(String menuMark2) {
		this.menuMark2 = menuMark2;
	}

	public String getMenuMark3() {
		return menuMark3;
	}

	public void setMenuMark3(String menuMark3) {
		this.menuMark3 = menuMark3;
	}
	
	public String getUrlParam() {
		return urlParam;
	}

	public void setUrlParam(String urlParam) {
		this.urlParam = urlParam;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<RemoteMenu> getChildMenus() {
		return childMenus;
	}

	/**
	 * Stores the caller's list object, not a copy, and does not sort it; later addChildMenu calls
	 * add to and sort that same list.
	 */
	public void setChildMenus(List<RemoteMenu> childs) {
		this.childMenus = childs;
	}

	public void addChildMenu(RemoteMenu item) {
		if (childMenus == null) {
			childMenus = new ArrayList<RemoteMenu>();
		}
		if (item != null) {
			childMenus.add(item);
			// Sorting after each add keeps children in ascending menuSort order; Collections.sort
			// is stable, so children with equal menuSort stay in the order they were added. Adding
			// menus sorted 5, 1, 3 one by one yields 1, 3, 5.
			Collections.sort(childMenus, new Sort());
		}
	}

	public void addChildMenu(List<RemoteMenu> items) {
		if (childMenus == null) {
			childMenus = new ArrayList<RemoteMenu>();
		}
		if (items != null && items.size() > 0) {
			childMenus.addAll(items);
			Collections.sort(childMenus, new Sort());
		}
	}
	
	/**
	 * Compares instead of subtracting, so extreme values cannot overflow: MIN_VALUE minus 1 would
	 * wrap to a positive result and misorder the pair.
	 */
	class Sort implements Comparator<RemoteMenu>{  
        public int compare(RemoteMenu menu1, RemoteMenu menu2) {  
            return menu1.getMenuSort() > menu2.getMenuSort() ? 1 : 
            	menu1.getMenuSort() < menu2.getMenuSort() ? -1 : 0;
        }  
    }

	public void removeChildMenu(RemoteMenu item) {
		if (childMenus != null) {
			// List.remove uses equals, so this drops the first child with the same menuId, even if
			// it is a different object.
			childMenus.remove(item);
		}
	}

	public void removeChildMenu(List<RemoteMenu> items) {
		if (childMenus != null && items != null && items.size() > 0) {
			for (RemoteMenu index : items) {
				// Each item removes at most one matching child, so duplicates by id in childMenus
				// need one entry per copy.
				childMenus.remove(index);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order and types here must match the Parcel constructor exactly, since the parcel holds
		// no field names; adding a field means adding it at the same position in both.
		dest.writeString(menuId);
		dest.writeString(menuName);
		dest.writeInt(menuStus ? 1 : 0);
		dest.writeString(menuDesc);
		dest.writeString(imgName);
		dest.writeLong(imgSize);
		dest.writeString(areaNum);
		dest.writeInt(urlType);
		dest.writeString(menuUrl);
		dest.writeString(menuUrlSign);
		dest.writeInt(loginFlag ? 1 : 0);
		dest.writeString(menuParent);
		dest.writeString(verStus);
		dest.writeInt(titleFlag ? 1 : 0);
		dest.writeInt(menuSort);
		dest.writeString(menuMark1);
		dest.writeString(menuMark2);
		dest.writeString(menuMark3);
		dest.writeString(urlParam);
		dest.writeString(uiTemplate);
		// Children are written through writeList and read back with readArrayList, so each child
		// is parceled recursively with its own subtree.
		dest.writeList(childMenus);
		dest.writeInt(isChecked ? 1 : 0);
	}

	/**
	 * Returns false when the other object is no menu or its id is null. Ids are compared as
	 * strings.
	 */
	@Override
	public boolean equals(Object o) {
		RemoteMenu menu = o instanceof RemoteMenu ? (RemoteMenu) o : null;
		return menu != null && menu.getMenuId() != null ? menu.getMenuId()
				.equals(menuId) : false;
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals, which also compares menuId only.
		return menuId.hashCode();
	}

	public static final Parcelable.Creator<RemoteMenu> CREATOR = new Parcelable.Creator<RemoteMenu>() {

		@Override
		public RemoteMenu[] newArray(int size) {
			return new RemoteMenu[size];
		}

		@Override
		public RemoteMenu createFromParcel(Parcel source) {
			return new RemoteMenu(source);
		}
	};

	public RemoteMenu(Parcel source) {
		this.menuId = source.readString();
		this.menuName = source.readString();
		this.menuStus = source.readInt() > 0;
		this.menuDesc = source.readString();
		this.imgName = source.readString();
		this.imgSize = source.readLong();
		this.areaNum = source.readString();
		// urlType was written as an int, so the cast back to short restores it.
		this.urlType = (short) source.readInt();
		this.menuUrl = source.readString();
		this.menuUrlSign = source.readString();
		this.loginFlag = (source.readInt() > 0);
		this.menuParent = source.readString();
		this.verStus = source.readString();
		this.titleFlag = source.readInt() > 0 ? true : false;
		this.menuSort = source.readInt();
		this.menuMark1 = source.readString();
		this.menuMark2 = source.readString();
		this.menuMark3 = source.readString();
		this.urlParam = source.readString();
		this.uiTemplate = source.readString();
		// This class's loader is passed so nested RemoteMenu children can be recreated from the
		// parcel.
		this.childMenus = source.readArrayList(RemoteMenu.class.getClassLoader());
		this.isChecked = source.readInt() > 0 ? true : false;
	}

	/**
	 * Used when menus are built field by field; the field defaults above apply.
	 */
	public RemoteMenu() {
	}
	
	/**
	 * Copies every field except childMenus onto menuDest, so the destination keeps its own child
	 * list; nothing happens if either argument is null. Strings and other references are shared,
	 * not copied.
	 */
	public static void cloneExcludeChildMenus(RemoteMenu menuSrc, RemoteMenu menuDest) {
		if (menuSrc != null && menuDest != null) {
			menuDest.setAreaNum(menuSrc.getAreaNum());
			menuDest.setImgName(menuSrc.getImgName());
			menuDest.setImgSize(menuSrc.getImgSize());
			menuDest.setLoginFlag(menuSrc.getLoginFlag());
			menuDest.setMenuDesc(menuSrc.getMenuDesc());
			menuDest.setMenuId(menuSrc.getMenuId());
			menuDest.setMenuMark1(menuSrc.getMenuMark1());
			menuDest.setMenuMark2(menuSrc.getMenuMark2());
			menuDest.setMenuMark3(menuSrc.getMenuMark3());
			menuDest.setMenuName(menuSrc.getMenuName());
			menuDest.setMenuParent(menuSrc.getMenuParent());
			menuDest.setMenuSort(menuSrc.getMenuSort());
			menuDest.setMenuStus(menuSrc.getMenuStus());
			menuDest.setMenuUrl(menuSrc.getMenuUrl());
			menuDest.setMenuUrlSign(menuSrc.getMenuUrlSign());
			menuDest.setTitleFlag(menuSrc.getTitleFlag());
			menuDest.setUiTemplate(menuSrc.getUiTemplate());
			menuDest.setUrlParam(menuSrc.getUrlParam());
			menuDest.setUrlType(menuSrc.getUrlType());
			menuDest.setVerStus(menuSrc.getVerStus());
			menuDest.isChecked = menuSrc.isChecked;
		}
	}
}
