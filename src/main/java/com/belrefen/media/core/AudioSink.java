/*
 * Receives PCM samples: write takes the first len shorts of buf, and close ends output.
 */
package com.belrefen.media.core;

public interface AudioSink {

	void write(short[] buf,int len);
	
	void close();
}
