/*
 * Carries the video-specific part of a record: project, subject, course, series, courseware,
 * resource and video ids, course type, playback times, page location, reference and app id. Every
 * field is a String whose getter and setter share one snake_case @JSONField name, so fastjson maps
 * videoTotalTime to video_total_time in both directions. Each setter stores its argument
 * unchanged, unlike the app-name setter in OnlineSpecial.
 */
package com.belrefen.gdstatistic.data;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoSpecial {
	private String projectId;
	private String subjectId;
	private String courseId;
	private String seriesId;
	private String coursewareId;
	private String resourceId;
	private String courseType;
	/**
	 * Both playback times are strings, so their unit and format are whatever the caller passes;
	 * nothing here parses or compares them.
	 */
	private String videoTotalTime;
	private String videoCurrentTime;
	/**
	 * Stored as given, with no URL encoding.
	 */
	private String pageUrl;
	/**
	 * An opaque string rather than a map, so any structure must already be encoded by the caller.
	 */
	private String pageParams;
	private String reference;
	private String videoId;
	/**
	 * Written under app_id, the same key OnlineSpecial uses.
	 */
	private String appId;
	@JSONField(name = "project_id")
	public String getProjectId() {
		return projectId;
	}
	@JSONField(name = "project_id")
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	@JSONField(name = "subject_id")
	public String getSubjectId() {
		return subjectId;
	}
	@JSONField(name = "subject_id")
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	@JSONField(name = "course_id")
	public String getCourseId() {
		return courseId;
	}
	@JSONField(name = "course_id")
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	@JSONField(name = "series_id")
	public String getSeriesId() {
		return seriesId;
	}
	@JSONField(name = "series_id")
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
	@JSONField(name = "courseware_id")
	public String getCoursewareId() {
		return coursewareId;
	}
	@JSONField(name = "courseware_id")
	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}
	@JSONField(name = "resource_id")
	public String getResourceId() {
		return resourceId;
	}
	@JSONField(name = "resource_id")
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	@JSONField(name = "course_type")
	public String getCourseType() {
		return courseType;
	}
	@JSONField(name = "course_type")
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	@JSONField(name = "video_total_time")
	public String getVideoTotalTime() {
		return videoTotalTime;
	}
	@JSONField(name = "video_total_time")
	public void setVideoTotalTime(String videoTotalTime) {
		this.videoTotalTime = videoTotalTime;
	}
	@JSONField(name = "video_current_time")
	public String getVideoCurrentTime() {
		return videoCurrentTime;
	}
	@JSONField(name = "video_current_time")
	public void setVideoCurrentTime(String videoCurrentTime) {
		this.videoCurrentTime = videoCurrentTime;
	}
	@JSONField(name = "page_url")
	public String getPageUrl() {
		return pageUrl;
	}
	@JSONField(name = "page_url")
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	@JSONField(name = "page_params")
	public String getPageParams() {
		return pageParams;
	}
	@JSONField(name = "page_params")
	public void setPageParams(String pageParams) {
		this.pageParams = pageParams;
	}
	@JSONField(name = "reference")
	public String getReference() {
		return reference;
	}
	@JSONField(name = "reference")
	public void setReference(String reference) {
		this.reference = reference;
	}
	@JSONField(name = "video_id")
	public String getVideoId() {
		return videoId;
	}
	@JSONField(name = "video_id")
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	@JSONField(name = "app_id")
	public String getAppId() {
		return appId;
	}
	@JSONField(name = "app_id")
	public void setAppId(String appId) {
		this.appId = appId;
	}

}
