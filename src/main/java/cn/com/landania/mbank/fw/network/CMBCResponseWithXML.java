/*
 * A response that adds the raw XML text to the shared error code and message.
 */
package cn.com.landania.mbank.fw.network;

public class CMBCResponseWithXML extends CMBCResponseBase{
	private String xmlStr;

	public String getXmlStr() {
		return xmlStr;
	}

	public void setXmlStr(String xmlStr) {
		this.xmlStr = xmlStr;
	}
}
