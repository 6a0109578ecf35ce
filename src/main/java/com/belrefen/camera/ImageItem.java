package com.belrefen.camera;

/**
 * 相册中的一张图片
 */
public class ImageItem {
	public int position;  //所在索引
	public String imageId;
	public String path; // 源文件路径
	public String thumbnailPath; // 缩略图路径
	public short mediaType; // 媒体类型
	public boolean selected = false;
	
}
