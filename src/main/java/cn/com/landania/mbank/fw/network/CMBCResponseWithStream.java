/*
 * Carries a response body as a live input stream plus its reported byte length, next to the error
 * fields inherited from CMBCResponseBase.
 */
package cn.com.landania.mbank.fw.network;

import java.io.InputStream;

public class CMBCResponseWithStream extends CMBCResponseBase{	
	private InputStream	stream 	= null;
	private long streamSize		= 0;

	public InputStream getStream() {
		return stream;
	}
	public void setStream(InputStream stream) {
		this.stream = stream;
	}
	public long getStreamSize() {
		return streamSize;
	}
	public void setStreamSize(long streamSize) {
		this.streamSize = streamSize;
	}
}
