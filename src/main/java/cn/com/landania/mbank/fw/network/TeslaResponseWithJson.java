/*
 * Adds the server's code string, the output text and the cookies to the JSON response. The copy
 * constructor hands the base part to the parent's copy constructor and then copies these three
 * fields.
 */
package cn.com.landania.mbank.fw.network;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * Tesla reply: the server's code string, the "response" field as output, and the cookies of the
 * request.
 */
public class TeslaResponseWithJson extends CMBCResponseWithJson{
	private String errorCodeStr;
	private String output;
	private List<Cookie> cookies;

	public TeslaResponseWithJson(){

	}

	public TeslaResponseWithJson(TeslaResponseWithJson src) {
		super(src);
		this.errorCodeStr = src.getErrorCodeStr();
		this.output = src.getOutput();
		// The cookie list is shared with src, not copied, so a change made through one object is
		// seen by the other.
		this.cookies = src.getCookies();
	}

	public String getErrorCodeStr() {
		return errorCodeStr;
	}

	public void setErrorCodeStr(String errorCodeStr) {
		this.errorCodeStr = errorCodeStr;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public List<Cookie> getCookies() {
		return cookies;
	}

	public void setCookies(List<Cookie> cookies) {
		this.cookies = cookies;
	}
}
