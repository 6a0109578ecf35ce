/*
 * Holds the question-bank state that one screen sets and the next screen reads, such as the chosen
 * exam, topic, subject and question lists. Static flags live on the class itself, while the other
 * fields belong to the single instance from getInstance. All of it lasts as long as the process,
 * and stale values stay until a screen overwrites them.
 */
package com.belrefen.tiku.core;

import android.content.Context;

import com.belrefen.faq.model.Category;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.model.ExamItem;
import com.belrefen.tiku.model.Question;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 题库模块的共享状态：在各个页面之间传递当前的试卷、题型、题目和进入模式
 */
public final class TikuManager {

	private static TikuManager instance;

	/**
	 * Created on the first call and reused afterwards; the private constructor leaves this as the
	 * only way to get one.
	 */
	public static TikuManager getInstance() {
		if (instance == null) {
			instance = new TikuManager();
		}
		return instance;
	}

	/** 题库首页需要重新加载试卷列表 */
	public static boolean needRefresh;
	/** 用户刚登录 */
	public static boolean loggedIn;
	/** 试卷已交 */
	public static boolean paperSubmitted;
	/** 正在上传练习的答案 */
	public static boolean submitting;
	/** 回调5重新打开的页面类型 */
	public static short entryType;

	/** 进入做题页等页面的模式，读取后置为-1 */
	public short mode = -1;
	/** 当前页面的题目 */
	public List<Question> questionList;
	/** 查看解析的题目 */
	public List<Question> analysisQuestions;
	/** 答题卡选中后要跳到的题目位置，-1为无 */
	public int targetPosition = -1;
	/** 当前(关联)的题目 */
	public Question currentQuestion;
	/** 新做完的题目数量，题型页面回来时加到已做数量上 */
	public int pendingDoneCount;
	/** 回到做题页时暂停视频 */
	public boolean pauseVideo;

	private ExamInfo currentExam;
	private ExamItem currentTopic;
	private boolean favoriteChanged;
	private Category selectedSubject;

	private TikuManager() {
	}

	public ExamInfo getCurrentExam() {
		return currentExam;
	}

	public void setCurrentExam(ExamInfo exam) {
		currentExam = exam;
	}

	public ExamItem getCurrentTopic() {
		return currentTopic;
	}

	public void setCurrentTopic(ExamItem topic) {
		currentTopic = topic;
	}

	public Question getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(Question question) {
		currentQuestion = question;
	}

	public boolean isFavoriteChanged() {
		return favoriteChanged;
	}

	public void setFavoriteChanged(boolean changed) {
		favoriteChanged = changed;
	}

	public Category getSelectedSubject() {
		return selectedSubject;
	}

	public void setSelectedSubject(Category subject) {
		selectedSubject = subject;
	}

	/**
	 * 题型名称：1单选，2/7多选，3判断，5综合，6简答
	 */
	public static String getTypeName(int type, Context context) {
		// Indexes the tk_step_btn string array by type. A negative type, or one past the array's
		// end, gives an empty string instead of throwing; for example, type 9 with a 7-entry array
		// returns "".
		String[] names = context.getResources().getStringArray(R.array.tk_step_btn);
		return type >= 0 && type < names.length ? names[type] : "";
	}

	/**
	 * 题干的本地html；本地不保存题干，返回null时页面从服务器加载
	 */
	public static String getStemHtml(Context context, int itemId) {
		return null;
	}

	/**
	 * 解析的本地html；本地不保存解析，返回null时页面从服务器加载
	 */
	public static String getAnalysisHtml(Context context, int itemId) {
		return null;
	}
}
