/*
 * One static, mutable list is shared by every screen. All four fields refer to the same object, so
 * adding or clearing through any name changes what every reader sees.
 */
package com.belrefen.camera.album;

import com.belrefen.camera.ImageItem;

import java.util.ArrayList;

/**
 * 当前选中的本地图片（最多3张）。相册、浏览页、回复面板和提问页共用同一个列表，
 * images、items、photos 都是 selectedImages 的别名。
 */
public final class PhotoBucket {

	public static final ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	public static final ArrayList<ImageItem> images = selectedImages;
	public static final ArrayList<ImageItem> items = selectedImages;
	public static final ArrayList<ImageItem> photos = selectedImages;
}
