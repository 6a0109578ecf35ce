package com.belrefen.media.proxy;

/**
 * 代理服务器读取视频数据的来源（文件或HTTP）
 */
public interface DataSource {

	void open();

	void close();

	void stop();

	void setOffset(int offset);

	long getRemaining();

	void setRange(long rangeStart, long rangeEnd);

	/**
	 * 把数据写到 sink，直到读完或被 stop 为止
	 */
	void readTo(DataSink sink);
}
