/*
 * Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk.openapi), which no package
 * registry serves. Only the members the library calls; no WeChat app exists here.
 */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String filePath;
	public byte[] fileData;
	public String extInfo;
}
