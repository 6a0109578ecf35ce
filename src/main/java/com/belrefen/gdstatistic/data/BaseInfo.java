/*
 * Holds the common fields of a statistics record: student, session, model, category, source,
 * operation, start time and creation time. Each getter and setter pair carries the same @JSONField
 * name, so fastjson writes and reads snake_case keys such as student_id and start_time instead of
 * the Java property names. startTime is a long and createTime a String, so the two times travel as
 * different JSON types.
 */
package com.belrefen.gdstatistic.data;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseInfo{
	private String studentId;
	private String sessionId;
	private String modelName;
	private String categoryName;
	private String sourceName;
	private String operation;
	/**
	 * Primitive long, so a record never given a start time still writes start_time as 0.
	 */
	private long startTime;
	private String createTime;
	
	@JSONField(name = "student_id")
	public String getStudentId() {
		return studentId;
	}
	@JSONField(name = "student_id")
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	@JSONField(name = "session_id")
	public String getSessionId() {
		return sessionId;
	}
	@JSONField(name = "session_id")
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	@JSONField(name = "model_name")
	public String getModelName() {
		return modelName;
	}
	@JSONField(name = "model_name")
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	@JSONField(name = "category_name")
	public String getCategoryName() {
		return categoryName;
	}
	@JSONField(name = "category_name")
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	@JSONField(name = "source_name")
	public String getSourceName() {
		return sourceName;
	}
	@JSONField(name = "source_name")
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	@JSONField(name = "operation")
	public String getOperation() {
		return operation;
	}
	@JSONField(name = "operation")
	public void setOperation(String operation) {
		this.operation = operation;
	}
	@JSONField(name = "start_time")
	public long getStartTime() {
		return startTime;
	}
	@JSONField(name = "start_time")
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	@JSONField(name = "create_time")
	public String getCreateTime() {
		return createTime;
	}
	@JSONField(name = "create_time")
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
