/*
 * Carries one download task: its source url, checksum, file name and folder, sizes, progress,
 * state and timestamps. It has plain getters and setters, and nothing checks one field against
 * another.
 */
package cn.com.landania.mbank.fw.db.download;

/**
 * 下载任务信息, 保存在table_download中
 */
public class DownloadBean {

	/**
	 * Stored in the table as ordinal(), so the order must not change.
	 */
	public enum DownloadState {
		PENDING, DOWNLOADING, PAUSE, SUCCESS, FAILED, CANCELED;

		/**
		 * Maps a stored short back to a state by its position. A value outside 0 to 5, for example
		 * 6 or -1, falls back to PENDING instead of throwing.
		 */
		public static DownloadState ShortToEnum(short value) {
			DownloadState[] states = values();
			return value >= 0 && value < states.length ? states[value] : PENDING;
		}
	}

	private String url;
	private String md5;
	private String fileName;
	/**
	 * savedir has only a getter in this class.
	 */
	private String savedir;
	private long totalSize;
	private long currentDownloadedSize;
	/**
	 * Stored as a short; nothing here keeps it within any range.
	 */
	private short progress;
	/**
	 * A new task starts as PENDING.
	 */
	private DownloadState downloadState = DownloadState.PENDING;
	private long createTime;
	private long finishTime;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getSavedir() {
		return savedir;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getCurrentDownloadedSize() {
		return currentDownloadedSize;
	}

	public void setCurrentDownloadedSize(long currentDownloadedSize) {
		this.currentDownloadedSize = currentDownloadedSize;
	}

	public short getProgress() {
		return progress;
	}

	public void setProgress(short progress) {
		this.progress = progress;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
}
