package cn.com.landania.mbank.fw.resource;

/**
 * 皮肤状态类
 * 
 */
public enum SkinState {

	/** 正在使用 */
	USING(0),

	/** 下载完成、未应用 */
	DOWNLOADED(1),

	/** 正在下载 */
	DOWNLOADING(2),

	/** 正在解压缩 */
	UNZIPING(3),

	/** 未下载 */
	NOT_DOWNLOAD(4),

	/** 暂停下载、解压缩 */
	PAUSE(5);

	private int mId;

	private SkinState(int id) {
		mId = id;
	}

	/**
	 * 根据ID获取样式状态
	 * 
	 * @param id
	 * @return
	 */
	public static SkinState getSkinState(int id) {
		for (SkinState state : SkinState.values()) {
			if (state.mId == id) {
				return state;
			}
		}
		return NOT_DOWNLOAD;
	}

	/**
	 * 获取状态ID
	 * 
	 * @return
	 */
	public int getId() {
		return mId;
	}
}
