/*
 * Holds the counts for one question type in a paper: how many questions there are, how many the
 * user has done, the type code and the paper id, all filled by ExamInfo from one itemList entry.
 */
package com.belrefen.tiku.model;

/**
 * 考试项，每个考试包含若干考试项
 * 
 */
public class ExamItem {

	/** 习题数量 */
	private int itemNum;
	/** 做完的题目数量 */
	private int doItemNum;
	/** 题型 */
	private int itemType;
	/** 考试id */
	private int examId;

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public int getDoItemNum() {
		return doItemNum;
	}

	public void setDoItemNum(int doItemNum) {
		this.doItemNum = doItemNum;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getExamId() {
		return examId;
	}

	public void setExamId(int examId) {
		this.examId = examId;
	}

}
