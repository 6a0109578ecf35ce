package com.belrefen.media.proxy;

public final class ProxyUrls {


	/**
	 * 构造代理URL地址
	 * @param port 端口
	 * @return 代理URL地址
	 */
	public static final String buildUrl(int port){
		
		// The port must match the one ProxyServer bound, which it writes into MediaSource.port.
		return new StringBuilder("http://127.0.0.1:")
		.append(port)
		.append("/video.mp4")
		.toString();
	}
}
