/*
 * Parses one paper from JSON into its id, title, lock state, star count and test flag, plus one
 * ExamItem per itemList entry, each tagged with the paper's id. Missing keys take the opt defaults
 * of 0, empty string or false.
 */
package com.belrefen.tiku.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamInfo {

	/** 考试id */
	private int examId;
	/** 考试标题 */
	private String title;
	/**
	 * True when lock_status is 0, which includes the key being absent.
	 */
	private boolean locked;
	private int star;
	/** 0练习 1测试 */
	private boolean isTest;

	/**
	 * Not read from JSON; set only through setDone, and HomePageFragment reads it from the first
	 * paper.
	 */
	private boolean done;
	/** 试卷已交 */
	private boolean finished;

	private List<ExamItem> items;

	public ExamInfo(JSONObject data) {
		parseExam(data);
	}

	private void parseExam(JSONObject data) {
		if (data != null) {
			examId = data.optInt("exam_id");
			title = data.optString("title");
			locked = data.optInt("lock_status") == 0;
			star = data.optInt("star");
			isTest = data.optInt("istest") == 1;
			try {
				JSONArray array = data.optJSONArray("itemList");
				// items stays null when itemList is missing or empty; if an entry is not an object
				// the loop stops and the items read before it are kept.
				if (array != null && array.length() > 0) {
					items = new ArrayList<ExamItem>();
					JSONObject json;
					ExamItem examItem;
					for (int i = 0; i < array.length(); i++) {
						json = array.getJSONObject(i);

						examItem = new ExamItem();
						examItem.setItemNum(json.optInt("itemNum"));
						examItem.setDoItemNum(json.optInt("doItemNum"));
						examItem.setItemType(json.optInt("itemType"));
						examItem.setExamId(examId);
						items.add(examItem);
					}
				}

			} catch (Exception e) {
			}
		}
	}

	public int getExamId() {
		return examId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getStar() {
		return star;
	}

	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public List<ExamItem> getItems() {
		return items;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
