/*
 * Holds one question parsed from JSON and works out whether the user answered it, whether the
 * answer is right, and how each option should be shown. Behaviour branches on the type code. Type
 * 3 stores answers as "1" or "0" with display texts from resources, type 1 compares whole strings,
 * type 5 works through sub-questions added with addSubQuestion, type 6 always counts as correct,
 * and other types treat answers as sets of option letters. The subject id comes from the subject
 * selected in TikuManager, or from UserInfo when none is selected.
 */
package com.belrefen.tiku.model;

import android.content.Context;
import android.content.res.Resources;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.Category;
import com.belrefen.tiku.core.TikuManager;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 习题
 * 
 */
public class Question {
	/**
	 * Null until the first addSubQuestion call.
	 */
	private List<Question> subQuestions;
	private List<Object> extras;

	/** 题标题 */
	private String title;
	/** 选项数量 */
	private int optionCount;
	/** 用户的选项 */
	private String userAnswer = "";
	/** 答案 */
	private String answer;
	/** 答对1，答错2 */
	private int status;
	/** 是否收藏 */
	private boolean favorite;
	/** 是否标记 */
	private boolean marked = false;
	/** 解析 */
	private String analysis;

	/** 是否更新过（有进度） */
	private boolean hasUserAnswer = false;
	/** 判断题选项的文案 */
	private String[] optionTexts;
	/** 判断题选项的值 */
	private String[] optionValues;
	/** 所在的位置 */
	private int position;
	/** 习题id */
	private int itemId;
	/** 题型 */
	private int type;
	/** 分类id */
	private int subjectId;
	/** 是否是视频 */
	private boolean isVideo;
	/** 视频id */
	public String videoId;
	/** 加密类型 */
	public int encType;
	public String sourceId;
	public boolean hasSewise;
	private int depth;

	public Question() {
	}

	public Question(JSONObject data) {
		parseQuestion(data);
	}

	/**
	 * 解析习题
	 * 
	 * @param data
	 */
	public void parseQuestion(JSONObject data) {
		// Missing keys give empty strings, 0 or false; the user's answer comes from the "reply"
		// key.
		title = data.optString("title");
		optionCount = data.optInt("partnum");
		favorite = (data.optInt("favorite") == 1);
		type = data.optInt("type");
		answer = data.optString("answer");
		analysis = data.optString("analysis");
		itemId = data.optInt("item_id");
		userAnswer = data.optString("reply");

		isVideo = data.optInt("isvideo") == 1;
		videoId = data.optString("vid");
		hasSewise = false;
		// A present, non-null "sewise" object sets encType and sourceId and fills videoId from
		// sourceid when "vid" was empty; if the value is not an object nothing is set and
		// hasSewise stays false.
		if (!data.isNull("sewise")) {
			try {
				JSONObject sewise = data.getJSONObject("sewise");
				encType = sewise.optInt("enctype");
				sourceId = sewise.optString("sourceid");
				videoId = AppUtils.isEmptyString(videoId) ? sourceId : videoId;
				hasSewise = true;
			} catch (JSONException e) {
			}
		}
		// Computed once here; later setUserAnswer calls do not change it.
		if (!AppUtils.isEmptyString(userAnswer)) {
			hasUserAnswer = true;
		}

		Category category = TikuManager.getInstance().getSelectedSubject();
		if (category == null) {
			subjectId = UserInfo.getInstance().getMaxLength();
		} else {
			subjectId = category.getCategoryId();
		}

	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public int getOptionCount() {
		return optionCount;
	}

	public void setOptionCount(int optionCount) {
		this.optionCount = optionCount;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * 获取习题答案的文案
	 * 
	 * @param context
	 * @return
	 */
	public String getAnswerText(Context context) {
		// Type 3 values are turned into display text by mapJudgeValue; other types return the raw
		// answer string.
		String ret = answer;
		// 判断题
		if (type == 3) {
			ret = mapJudgeValue(context, ret);
		}
		return ret;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean flag) {
		this.favorite = flag;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/**
	 * 获取用户答案的文本
	 * 
	 * @param context
	 * @return
	 */
	public String getUserAnswerText(Context context) {
		String ret = userAnswer;
		if (type == 3) {
			ret = mapJudgeValue(context, ret);
		}
		return ret;
	}

	/**
	 * 判断某一道题是否做过
	 */
	public boolean isAnswered() {
		boolean flag = false;
		// For type 5, any answered sub-question makes this return true; otherwise only the
		// parent's own answer counts.
		if (type == 5) {
			if (subQuestions != null && subQuestions.size() > 0) {
				for (Question temp : subQuestions) {
					// 有子题已作答时直接返回true
					if (!AppUtils.isEmptyString(temp.getUserAnswer())) {
						return true;
					}
				}
			}
			flag = !AppUtils.isEmptyString(userAnswer);
		} else {
			flag = !AppUtils.isEmptyString(userAnswer);
		}
		return flag;
	}

	/**
	 * 判断习题是否解决(运行时) 答对 | 答错
	 * 
	 * @return
	 */
	public boolean isResolved() {
		// Status 1 and 2 decide the result directly; any other status falls back to
		// isAnswerCorrect.
		boolean flag = false;
		switch (status) {
		// 做对的
		case 1:
			flag = true;
			break;
		// 做错的
		case 2:
			flag = false;
			break;
		case 0:
		case 3:
		default:
			flag = isAnswerCorrect();
			break;
		}
		return flag;
	}

	/**
	 * 判断答案是否正确(运行时)
	 * 
	 * @return
	 */
	public boolean isAnswerCorrect() {
		boolean flag = false;
		if (type == 3) {
			// When the correct answer is empty or the text "null", a user answer of "0" counts as
			// correct; with no user answer the result is false.
			if (!AppUtils.isEmptyString(userAnswer)) {
				if (!AppUtils.isEmptyString(answer) && !"null".equals(answer)) {
					flag = answer.equals(userAnswer);
				} else {
					flag = "0".equals(userAnswer);
				}
			}
		} else if (type == 1) {
			flag = answer.equals(userAnswer);
		} else if (type == 5) {
			// 所有子题都答对才算正确
			if (subQuestions == null || subQuestions.size() == 0) {
				// A type 5 question with no sub-questions counts as correct.
				flag = true;
			} else {
				flag = true;
				for (Question temp : subQuestions) {
					flag &= temp.isAnswerCorrect();
				}
			}
		} else if (type == 6) {
			flag = true;
		} else if (!AppUtils.isEmptyString(userAnswer) && !AppUtils.isEmptyString(answer)) {
			// 去掉答案中可能存在的","符和空格
			String reply = userAnswer.replace(",", "").replace(" ", "");
			String right = answer.replace(",", "").replace(" ", "");

			// 长度相同的话才有可能正确
			if (reply.length() == right.length()) {
				int index;
				for (int i = 0; i < reply.length(); i++) {
					index = right.indexOf(reply.charAt(i));
					if (index < 0) {
						return flag;
					}
				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 返回用户勾选的选项的boolean数组
	 * 
	 * @return
	 */
	public boolean[] getSelectedOptions() {
		boolean[] results = null;
		if (type == 3) {
			// Index 0 is whether the user chose "1" and index 1 is whether they chose "0".
			results = new boolean[] { "1".equals(userAnswer), "0".equals(userAnswer) };
		} else {
			if (optionCount <= 0) {
				return null;
			}

			results = new boolean[optionCount];
			char letter;
			// Example: four options with user answer "BD" give false, true, false, true.
			for (int i = 0; i < optionCount; i++) {
				letter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
				results[i] = AppUtils.isEmptyString(userAnswer) ? false : userAnswer.contains(letter + "");
			}
		}
		return results;
	}

	/**
	 * 获取选项字符的显示状态 0:普通|1:正答案|2:错误项|3:正确项
	 * 
	 * @return
	 */
	public int[] getOptionResults() {
		int[] results = null;
		String temp = userAnswer;

		if (type == 3) {
			// Type 3 uses index 0 for the "1" option and index 1 for the "0" option; for example,
			// answer "0" with user answer "1" gives 2 and 1.
			results = new int[2];
			if (AppUtils.isEmptyString(temp)) {// 没回答的只显示正确错误
				results[0] = "1".equals(answer) ? 1 : 0;
				results[1] = "0".equals(answer) ? 1 : 0;
			} else {
				// 答案为对
				if ("1".equals(answer)) {
					if ("1".equals(temp)) {
						results[0] = 3;
						results[1] = 0;
					} else {
						results[0] = 1;
						results[1] = 2;
					}
				} else {// 答案为错
					if ("1".equals(temp)) {
						results[0] = 2;
						results[1] = 1;
					} else {
						results[0] = 0;
						results[1] = 3;
					}
				}
			}
		} else {
			if (optionCount <= 0) {
				return null;
			}
			results = new int[optionCount];
			char letter;
			// Example: four options, answer "AC" and user answer "AB" give 3, 2, 1, 0.
			for (int i = 0; i < optionCount; i++) {
				letter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
				if (AppUtils.isEmptyString(temp)) {// 提交过但是没回答的只显示正确答案
					if (answer.indexOf(letter) >= 0) {
						results[i] = 1;
					} else {
						results[i] = 0;
					}
				} else {
					if (temp.indexOf(letter) >= 0) {
						if (answer.indexOf(letter) >= 0) {
							results[i] = 3;
						} else {
							results[i] = 2;
						}
					} else {
						if (answer.indexOf(letter) >= 0) {
							results[i] = 1;
						} else {
							results[i] = 0;
						}
					}
				}
			}
		}
		return results;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 是否做过
	 * 
	 * @return
	 */
	public boolean hasUserAnswer() {
		return hasUserAnswer;
	}

	public List<Question> getSubQuestions() {
		return subQuestions;
	}

	/**
	 * 添加子题
	 * 
	 * @param question
	 */
	public void addSubQuestion(Question question) {
		if (subQuestions == null) {
			subQuestions = new ArrayList<Question>();
		}
		subQuestions.add(question);
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setExtras(List<Object> extras) {
		this.extras = extras;
	}

	public List<Object> getExtras() {
		return extras;
	}

	@Override
	public String toString() {
		return "";
	}

	/**
	 * 将判断题的值转换为显示的文案
	 * 
	 * @param context
	 * @param answer
	 * @return
	 */
	private String mapJudgeValue(Context context, String answer) {
		Resources res = context.getResources();
		// The text and value arrays are loaded from resources on first use and matched by index; a
		// value with no match maps to an empty string.
		if (optionTexts == null || optionTexts.length == 0) {
			optionTexts = res.getStringArray(R.array.tk_judge_option_text);
			optionValues = res.getStringArray(R.array.tk_judge_option_value);
		}

		for (int i = 0; i < optionValues.length; i++) {
			if (optionValues[i].equals(answer)) {
				return optionTexts[i];
			}
		}

		return "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

}
