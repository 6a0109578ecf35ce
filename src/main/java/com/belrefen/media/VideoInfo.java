/*
 * Plain data holder for one playlist entry, filled by PlaylistManager and read by
 * VideoPlayerController. Several fields carry values from other sources: lessonName holds a source
 * id, videoTitle a cover URL, and durationSeconds an encryption type.
 */
package com.belrefen.media;

public class VideoInfo {

	/**
	 * 视频主键id
	 */
	private int videoId;

	/**
	 * 视频的章节名称
	 */
	private String chapterName;

	/**
	 * 视频的标题
	 */
	private String missionName;

	/**
	 * 视频的地址
	 */
	private String missionPath;

	/**
	 * 是否禁止播放
	 */
	private boolean notPlay;

	/**
	 * Set from the numeric live id in PlaylistManager.loadFromLive.
	 */
	private int lessonId;
	
	/**
	 * Holds the source id of a live session or question.
	 */
	private String lessonName;
	
	private int totalTime;
	
	/**
	 * 大于0时需先请求播放密钥
	 */
	private int durationSeconds;

	/**
	 * 视频类型
	 */
	private int videoType;
	
	/**
	 * PlaylistManager.loadFromLive stores the cover URL here.
	 */
	private String videoTitle;
	
	/**
	 * When true VideoPlayerController builds an OSS URL from missionPath, otherwise a bokecc one.
	 */
	private boolean local;
	
	/**
	 * Holds a question's item id.
	 */
	private int chapterIndex;
	
	/**
	 * 视频的科目id
	 */
	private int position;
	
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}


	public String getMissionName() {
		return missionName;
	}

	public void setMissionName(String missionName) {
		this.missionName = missionName;
	}

	public String getMissionPath() {
		return missionPath;
	}

	public void setMissionPath(String missionPath) {
		this.missionPath = missionPath;
	}

	public boolean isNotPlay() {
		return notPlay;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	/**
	 * Covers only id, names, path, notPlay and type; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "VideoInfo [id=" + videoId + ", chapterName=" + chapterName
				+ ", missionName=" + missionName + ", missionPath="
				+ missionPath + ", notPlay=" + notPlay + ", videoType="
				+ videoType + "]";
	}

	public int getTotalTime() {
		return totalTime;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public int getDurationSeconds() {
		return durationSeconds;
	}

	public void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
