/*
 * Tracks the current PPT image: its source url, page, a download flag and the local cache file
 * path. setPpt records a page and raises hasPage for positive pages, and clearPage lowers it.
 * getThumbnailUrl builds the url-encoded "<url>/thumbnail/<page>" path. As a side effect,
 * getThumbnailUrl sets localPath to a cache file named by that path's hash, or to null when the
 * url is missing or "default".
 */
package com.belrefen.zhibo.rtmp.model;

import java.net.URLEncoder;

/**
 * ppt图信息封装对象
 */
public final class PptInfo {

	/**
	 * ppt图服务器地址及文件名字
	 */
	public String pptUrl;
	/**
	 * ppt图所在页
	 */
	public int page;
	/**
	 * ppt图本地缓存地址
	 */
	public String localPath;
	/**
	 * ppt图缓存文件夹
	 */
	String cacheDir;
	/**
	 * ppt图定位比例
	 */
	public float ratioX;
	public float ratioY;
	/**
	 * ppt图下载状态标志，默认为false，不下载
	 */
	public boolean hasPage = false;

	{
		hasPage = false;
	}

	/**
	 * 构造方法
	 */
	public PptInfo() {
	}

	/**
	 * 配置PPT图片
	 */
	public final void setPpt(String smallUrl, int index) {
		if (smallUrl != null) {
			pptUrl = smallUrl;
		}
		page = index;
		// A zero or negative page leaves hasPage as it was instead of clearing it.
		if (index > 0) {
			hasPage = true;
		}
	}

	/**
	 * 是否为有效的PPT地址
	 */
	public final boolean isValidPpt() {
		return null != pptUrl && !"default".equals(pptUrl);
	}

	/**
	 * 获取thumbnail地址
	 */
	public final String getThumbnailUrl() {
		if (isValidPpt()) {
			String path;
			try {
				path = URLEncoder.encode(pptUrl, "utf8");
			} catch (Exception e) {
				path = pptUrl;
			}
			path += "/thumbnail/" + page;
			// cacheDir is set by RoomConfig.setPptPage when it creates this object; the file name
			// is the hex hashCode of the full thumbnail path, so each url and page pair maps to
			// one file.
			localPath = cacheDir + "/" + Integer.toHexString(path.hashCode()) + ".ppt";
			return path;
		}
		localPath = null;
		return null;
	}

	/**
	 * 清除下载状态标志
	 */
	public final void clearPage() {
		hasPage = false;
	}
}
