/*
 * Callback interface that receives the RemoteMenu a user clicked.
 */
package cn.com.landania.mbank.fw.remotemenu;

public interface OnMenuClickListener {
	public void onMenuClick(RemoteMenu menu);
}
