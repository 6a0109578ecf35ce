/*
 * Loads one page of questions for the list named by act and parses the reply into public result
 * fields. putParams adds the page number, the current category for "threadlist", and an optional
 * keyword and author. parseData fills the totals and the list. The static parseQuestions and
 * parseQuestion parse one list or one row, and both can be called on their own.
 */
package com.belrefen.faq.task;

import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.Category;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.UserInfo;
import com.belrefen.util.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题列表: act为threadlist(全部问题, 分类取自AskPlayerState)、search、myquestion、myanswer或
 * mycollection, 按页加载.
 */
public class FaqListTask extends FaqApiTask {

	private String act;
	private int page;
	private String keyword;
	/** 查看他人的问答时为对方uid, 否则为0 */
	private int authorId;

	public List<FaqQuestion> questions;
	/** 搜索结果总数 */
	public int totalCount;
	/** 未读的引用回复数和回复数 */
	public int quoteCount;
	public int pidCount;

	/**
	 * act doubles as the request's action and the list type that putParams checks.
	 */
	public FaqListTask(ResultCallback callback, short taskId, String act, int page) {
		super(callback, taskId, act);
		this.act = act;
		this.page = page;
	}

	public FaqListTask(ResultCallback callback, short taskId, String act, int page, String keyword) {
		this(callback, taskId, act, page);
		this.keyword = keyword;
	}

	/**
	 * Note the order: uid comes before page here, while the keyword constructor takes page fourth.
	 */
	public FaqListTask(ResultCallback callback, short taskId, String listType, int uid, int page) {
		this(callback, taskId, listType, page);
		this.authorId = uid;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("page", String.valueOf(page));
		if ("threadlist".equals(act)) {
			Category current = AskPlayerState.getInstance().getCurrentItem();
			// With no category selected, fid 0 is sent.
			params.put("fid", String.valueOf(current == null ? 0 : current.getCategoryId()));
		}
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		if (authorId > 0) {
			params.put("authorid", String.valueOf(authorId));
		}
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// With no "data" object every result field keeps its previous value, and questions stays
		// null on a fresh task.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// optInt yields 0 for any missing count.
			totalCount = data.optInt("total");
			quoteCount = data.optInt("unread_quotepid_num");
			pidCount = data.optInt("unread_pid_num");
			questions = parseQuestions(data.optJSONArray("list"));
		}
	}

	/**
	 * An absent array gives an empty list.
	 */
	static List<FaqQuestion> parseQuestions(JSONArray list) throws JSONException {
		List<FaqQuestion> result = new ArrayList<FaqQuestion>();
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				// getJSONObject throws if an element is not an object, which aborts the whole
				// list.
				result.add(parseQuestion(list.getJSONObject(i), new FaqQuestion()));
			}
		}
		return result;
	}

	/**
	 * Fills q from one thread or reply row; the fields are used as the list and detail views read
	 * them (author in content, avatar in title, question title in avatarUrl, likes in createTime,
	 * replies in updateTime, and so on).
	 */
	static FaqQuestion parseQuestion(JSONObject item, FaqQuestion q) throws JSONException {
		// opt getters return 0 or "" for missing keys, so an incomplete row still parses.
		q.setQuestionId(item.optLong("tid"));
		// 被回复的回复id, 0表示回复楼主
		q.setReplyCount(item.optLong("pid"));
		q.setContent(item.optString("author"));
		q.setTitle(item.optString("avatar"));
		q.setType(item.optInt("authorid"));
		q.setStatusText(item.optString("lv_name"));
		q.setLocked(item.optInt("is_teacher") == 1);
		q.setAvatarUrl(item.optString("subject"));
		q.setSummary(item.optString("message"));
		// "dateline" fills both tag and authorName.
		q.setTag(item.optString("dateline"));
		q.setAuthorName(item.optString("dateline"));
		q.setUpdateTime(item.optLong("replies"));
		q.setCreateTime(item.optLong("likes"));
		q.setImageUrl(item.optString("fname"));
		q.setPriority(item.optInt("fid"));
		q.setGrade(item.optInt("itemid"));
		q.setExtra(item.optString("itemtitle"));
		// Several flags are stored in differently named setters: is_collect goes to status,
		// is_owner to anonymous, has_best to collected, is_new to deleted.
		q.setStatus(item.optInt("is_collect"));
		q.setPinned(item.optInt("is_best") == 1);
		q.setAnonymous(item.optInt("is_owner") == 1);
		q.setCollected(item.optInt("has_best") == 1);
		q.setLiked(item.optInt("is_liked") == 1);
		q.setDeleted(item.optInt("is_new") == 1);
		boolean hasVoice = false;
		List<AudioInfo> attachments = new ArrayList<AudioInfo>();
		JSONArray files = item.optJSONArray("attachments");
		if (files != null) {
			for (int i = 0; i < files.length(); i++) {
				JSONObject file = files.getJSONObject(i);
				AudioInfo info = new AudioInfo();
				// 1 图片, 2 语音(duration为毫秒)
				info.setType(file.optInt("type"));
				info.setPath(file.optString("url"));
				info.setLabel(file.optString("thumb"));
				info.setDuration(file.optLong("duration"));
				if (info.getType() == 2) {
					// Any single type-2 attachment marks the row; setSolved then records that
					// flag.
					hasVoice = true;
				}
				attachments.add(info);
			}
		}
		q.setAttachments(attachments);
		q.setSolved(hasVoice);
		JSONObject quote = item.optJSONObject("quote");
		if (quote != null) {
			UserInfo user = new UserInfo();
			user.setName(quote.optString("author"));
			// The quoted message text goes into the avatar field of the quote's UserInfo.
			user.setAvatar(quote.optString("message"));
			q.setUser(user);
		} else {
			// Cleared explicitly so a reused FaqQuestion does not keep an old quote.
			q.setUser(null);
		}
		return q;
	}
}
