/*
 * Outcome of one card exchange. A new result reads as failed, with code 0 and an empty message,
 * until the caller sets it.
 */
package cn.com.landania.mbank.fw.nfc.client;

/**
 * IC卡交互结果
 */
public class ICResult {

	private boolean success = false;
	private int errorCode = 0;
	private String errMsg = "";

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
