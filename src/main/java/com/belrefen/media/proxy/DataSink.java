/*
 * Receives byte chunks tagged with their stream offset, plus short status codes.
 */
package com.belrefen.media.proxy;

public interface DataSink {

	void write(byte[] buf, int len, long offset);

	void onStatus(short statCode);
	
}
