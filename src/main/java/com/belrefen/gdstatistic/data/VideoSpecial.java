package com.belrefen.gdstatistic.data;

import com.a.a.a.b_2;

/**
 * Video-specific part of a video event record. Every field, including the ids and times, is held
 * as a string and stored without conversion.
 */
public class VideoSpecial {
	private String projectId;
	private String subjectId;
	private String courseId;
	private String seriesId;
	private String coursewareId;
	private String resourceId;
	private String courseType;
	/**
	 * Total and current play time are kept as text, so no unit or range is checked here.
	 */
	private String videoTotalTime;
	private String videoCurrentTime;
	/**
	 * pageUrl and pageParams are stored as given, with no encoding, unlike OnlineSpecial app
	 * names.
	 */
	private String pageUrl;
	private String pageParams;
	private String reference;
	private String videoId;
	/**
	 * Same key app_id as in OnlineSpecial.
	 */
	private String appId;
	@b_2(b = "project_id")
	public String getProjectId() {
		return projectId;
	}
	@b_2(b = "project_id")
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	@b_2(b = "subject_id")
	public String getSubjectId() {
		return subjectId;
	}
	@b_2(b = "subject_id")
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	@b_2(b = "course_id")
	public String getCourseId() {
		return courseId;
	}
	@b_2(b = "course_id")
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	@b_2(b = "series_id")
	public String getSeriesId() {
		return seriesId;
	}
	@b_2(b = "series_id")
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
	@b_2(b = "courseware_id")
	public String getCoursewareId() {
		return coursewareId;
	}
	@b_2(b = "courseware_id")
	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}
	@b_2(b = "resource_id")
	public String getResourceId() {
		return resourceId;
	}
	@b_2(b = "resource_id")
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	@b_2(b = "course_type")
	public String getCourseType() {
		return courseType;
	}
	@b_2(b = "course_type")
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	@b_2(b = "video_total_time")
	public String getVideoTotalTime() {
		return videoTotalTime;
	}
	@b_2(b = "video_total_time")
	public void setVideoTotalTime(String videoTotalTime) {
		this.videoTotalTime = videoTotalTime;
	}
	@b_2(b = "video_current_time")
	public String getVideoCurrentTime() {
		return videoCurrentTime;
	}
	@b_2(b = "video_current_time")
	public void setVideoCurrentTime(String videoCurrentTime) {
		this.videoCurrentTime = videoCurrentTime;
	}
	@b_2(b = "page_url")
	public String getPageUrl() {
		return pageUrl;
	}
	@b_2(b = "page_url")
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	@b_2(b = "page_params")
	public String getPageParams() {
		return pageParams;
	}
	@b_2(b = "page_params")
	public void setPageParams(String pageParams) {
		this.pageParams = pageParams;
	}
	@b_2(b = "reference")
	public String getReference() {
		return reference;
	}
	@b_2(b = "reference")
	public void setReference(String reference) {
		this.reference = reference;
	}
	@b_2(b = "video_id")
	public String getVideoId() {
		return videoId;
	}
	@b_2(b = "video_id")
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	@b_2(b = "app_id")
	public String getAppId() {
		return appId;
	}
	@b_2(b = "app_id")
	public void setAppId(String appId) {
		this.appId = appId;
	}

}
