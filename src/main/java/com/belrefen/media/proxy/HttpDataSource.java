/*
 * Fetches a URL for a DataSink on background threads that run this same Runnable, with the
 * streaming flag choosing the mode. open runs a length probe and blocks until it gets a positive
 * length or the probe ends. readTo runs a ranged GET and blocks until the download finishes or
 * stop() clears active. Both waits poll every 15 ms.
 */
package com.belrefen.media.proxy;

import com.belrefen.util.http.HttpUtil;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP流方式读取
 */
public final class HttpDataSource implements DataSource, Runnable {

	public String url;
	private long length;
	private int offset;
	private long rangeStart;
	private long rangeEnd;
	private boolean active;
	private DataSink sink;
	private boolean streaming;

	public HttpDataSource(String url) {
		this.url = url;
		length = 0;
		offset = 0;
	}

	@Override
	public final void close() {
		stop();
		sink = null;
	}

	@Override
	public final void stop() {
		active = false;
	}

	@Override
	public final void setOffset(int off) {
		this.offset = off;
	}

	@Override
	public final long getRemaining() {
		return length;
	}

	@Override
	public final void setRange(long rangeStart, long rangeEnd) {
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
	}

	@Override
	public final void open() {
		active = true;
		length = 0;
		streaming = false;
		new Thread(this).start();
		// If the probe yields no positive length, run still clears active, so the loop ends with
		// length not positive.
		while (active && length <= 0) {
			try {
				Thread.sleep(15);
			} catch (Exception e) {
				active = false;
			}
		}
	}

	@Override
	public final void readTo(DataSink sink) {
		active = true;
		streaming = true;
		this.sink = sink;
		new Thread(this).start();
		while (active) {
			try {
				Thread.sleep(15);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void run() {

		if (streaming) {
			HttpGet get = new HttpGet(url);
			// Offset shifts both ends: rangeStart 1000, rangeEnd 2023 and offset 0 request
			// bytes=1000-2023.
			get.addHeader("Range", new StringBuilder("bytes=")
				.append((rangeStart + offset))
			    .append("-")
			    .append((rangeEnd + offset))
			    .toString());
			DefaultHttpClient dhc = HttpUtil.newClient();
			try {
				HttpResponse res = dhc.execute(get);
				res.getAllHeaders();
				if (HttpUtil.isSuccess(res)) {
					long pos = rangeStart;
					int readed = 0;
					byte[] buffer = new byte[16 * 1024];
					InputStream in = res.getEntity().getContent();
					while (active && (readed = in.read(buffer)) > 0) {
						sink.write(buffer, readed, pos);
						pos += readed;
					}
					in.close();
				}
				// -3 follows a finished or unsuccessful response, and -1 follows an exception.
				if (sink != null) {
					sink.onStatus((short) -3);
				}
			} catch (Exception e) {
				if (sink != null) {
					sink.onStatus((short) -1);
				}
			}
		} else {
			length = HttpUtil.getContentLength(url);
		}
		active = false;
		sink = null;
	}

}
