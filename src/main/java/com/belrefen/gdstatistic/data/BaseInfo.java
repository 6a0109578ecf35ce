package com.belrefen.gdstatistic.data;

import com.a.a.a.b_2;

/**
 * Common fields shared by every statistic record; annotation values give the snake_case key for
 * each property.
 */
public class BaseInfo{
	private String studentId;
	private String sessionId;
	private String modelName;
	private String categoryName;
	private String sourceName;
	private String operation;
	/**
	 * Kept as a number, unlike createTime, which is held as text.
	 */
	private long startTime;
	private String createTime;
	
	/**
	 * Getter and setter carry the same key so a property reads and writes under one name.
	 */
	@b_2(b = "student_id")
	public String getStudentId() {
		return studentId;
	}
	@b_2(b = "student_id")
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	@b_2(b = "session_id")
	public String getSessionId() {
		return sessionId;
	}
	@b_2(b = "session_id")
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	@b_2(b = "model_name")
	public String getModelName() {
		return modelName;
	}
	@b_2(b = "model_name")
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	@b_2(b = "category_name")
	public String getCategoryName() {
		return categoryName;
	}
	@b_2(b = "category_name")
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	@b_2(b = "source_name")
	public String getSourceName() {
		return sourceName;
	}
	@b_2(b = "source_name")
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	@b_2(b = "operation")
	public String getOperation() {
		return operation;
	}
	@b_2(b = "operation")
	public void setOperation(String operation) {
		this.operation = operation;
	}
	@b_2(b = "start_time")
	public long getStartTime() {
		return startTime;
	}
	@b_2(b = "start_time")
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	@b_2(b = "create_time")
	public String getCreateTime() {
		return createTime;
	}
	@b_2(b = "create_time")
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
