package cn.com.landania.mbank.fw.view;

public interface DragGridBaseAdapter {
	/**
	 * State values passed to onStateChanged. 0 is normal and 1 means an item is being dragged.
	 */
	public final int STATE_NOMAL = 0;
	public final int STATE_DRAG_MODE = 1;

	/**
	 * 交换两个item的位置
	 * 
	 * @param oldPosition
	 * @param newPosition
	 * @return void
	 */
	public void reorderItems(int oldPosition, int newPosition);

	/**
	 * 选中并拖动的item
	 * 
	 * @param hidePosition
	 * @return void
	 */
	public void setHideItem(int hidePosition);

	// 点击后，item持续性的动画
	public void onStateChanged(int state);

}
