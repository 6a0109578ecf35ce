package com.belrefen.media.audio;

/**
 * Native encoder bindings. Call init first, then encode for each buffer, flush once at the end,
 * then close.
 */
public class Lame {

	static{
		// 加载lame库
		System.loadLibrary("lame_1");
	}

	/**
	 * 初始化
	 * @param sample
	 */
	public static native void init(int sample);
	
	/**
	 * 压缩
	 * @param buffer pcm音频数据
	 * @param nread 读出的长度
	 * @param mp3buf 处理结果输出到mp3buf的数组中
	 * @return 处理的结果
	 */
	public static native int encode(short[] buffer, int nread, byte[] mp3buf);
	
	/**
	 * 转换后输出到mp3buf的数组中
	 * @param mp3buf
	 * @return 输出到mp3buf的数组中数据的结果
	 */
	public static native int flush(byte[] mp3buf);
	
	/**
	 * 关闭
	 */
	public static native void close();
}
