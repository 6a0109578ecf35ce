/*
 * Streams a local file to a DataSink in 64 KiB chunks on the calling thread. open opens the file
 * once; readTo then seeks to rangeStart plus offset and reads until end of file, stop() or an
 * exception. If open fails the file stays null and readTo sends nothing.
 */
package com.belrefen.media.proxy;

import java.io.RandomAccessFile;

/**
 * 文件读取
 */
public final class FileDataSource implements DataSource {

	public String path;
	public RandomAccessFile file = null;
	private int offset;
	private long rangeStart;
	private long fileLength;
	private boolean sending;

	public FileDataSource(String path) {
		this.path = path;
		offset = 0;
	}

	@Override
	 public final void close() {
		stop();
		fileLength = 0;
		if (file != null) {
			try {
				file.close();
				file = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void stop() {
		sending = false;
	}

	@Override
	public final void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public final void open() {

		try {
			if (file == null) {
				file = new RandomAccessFile(path, "r");
				fileLength = file.length();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final long getRemaining() {

		// Before a successful open fileLength is 0, so the result is not positive and ProxyServer
		// answers with 404.
		return fileLength - offset;
	}

	@Override
	public final void setRange(long rangeStart, long rangeEnd) {
		this.rangeStart = rangeStart;
	}

	@Override
	public final void readTo(DataSink sink) {

		sending = true;
		byte[] buf = new byte[65536];
		try {
			if (file != null) {
				file.seek(rangeStart+offset);
				int len = 0;
				long time = 0;
				do {
					if (file != null) {
						// Offsets given to the sink leave out the skipped offset, so they count
						// from rangeStart.
						long pos=file.getFilePointer()-offset;
						len = file.read(buf);
						if (len > 0) {
							sink.write(buf, len,pos);
							time += len;
							// 每发送8MB暂停一下
							if (time > 0x800000) {
								Thread.sleep(1023);
								time = 0;
							}
						}
					}
				} while (sending && len > 0);
			}
		} catch (Exception e) {
		}
	}


}
