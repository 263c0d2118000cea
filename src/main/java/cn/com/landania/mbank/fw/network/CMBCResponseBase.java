/*
 * Base for every response, holding an error code and message. The defaults are code 0 and no
 * message, so a fresh object reports success until setErrorCode is called with another value.
 */
package cn.com.landania.mbank.fw.network;

/**
 * Error code and text shared by all responses; code 0 means success.
 */
public class CMBCResponseBase {
	private int errorCode = 0;
	private String errorMsg = null;

	public CMBCResponseBase(){

	}

	/**
	 * Copies only the code and message; src must not be null.
	 */
	public CMBCResponseBase(CMBCResponseBase src) {
		this.errorCode = src.getErrorCode();
		this.errorMsg = src.getErrorMsg();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public boolean isSuccess() {
		return errorCode == 0;
	}
}
