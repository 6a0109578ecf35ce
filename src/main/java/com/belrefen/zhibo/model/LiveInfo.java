/*
 * Holds one live session, either parsed from a server JSON item or built as a series entry, and
 * tracks its numeric status. parseJson copies the item's fields, turns 1/0 integers into booleans,
 * falls back from vid to the sewise sourceid, and fills a caller's list with series entries
 * through parseSeries. The status helpers map the raw status to a group, an index and a live flag,
 * and updateStatus moves between paired live and non-live states.
 */
package com.belrefen.zhibo.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveInfo {

	public String liveId;
	public String imgUrl;
	public String title;

	/** 当前状态 */
	public int status;

	public String teacherName;
	public String bespeakCount;
	public String liveCount;

	public long startTime;
	public long endTime;

	/** 回放 1、回放 0直播！ */
	public int playbackStatus;

	/** 回放视频vid */
	public String vid;
	public String coverUrl;

	public boolean series;
	public boolean needPay;

	public double price;

	/** 是否已购 */
	public boolean bought;

	public String summary;
	public String remark;

	/** public live attribute */
	public String livePwd;
	public String liveSalt;
	public String liveConfirm;
	public String liveConfig;
	public String livePpt;

	/** 系列直播顺序标记 */
	public int seriesIndex;
	public boolean seriesTop;
	public int encType;
	public String sourceId;

	public boolean hasSewise;

	public String project_id;

	private int subjectId;
	private String subjectName;

	private int classId;
	private short playback;

	private String projectName;
	public boolean isNewLive;

	public LiveInfo() {

	}

	/**
	 * Passes no series list, so nested seriesList entries are skipped. A JSONException, such as a
	 * missing liveId, is ignored, leaving the fields set before the failure and defaults for the
	 * rest.
	 */
	public LiveInfo(JSONObject jitem) {
		try {
			parseJson(jitem, null);
		} catch (Exception e) {
		}
	}

	public void parseJson(JSONObject jitem, List<LiveInfo> seriesList)
			throws JSONException {
		// liveId is the only field read with getString, so a missing key throws here and nothing
		// else is parsed.
		liveId = jitem.getString("liveId");

		// 新直播
		String isnewlive = jitem.optString("isnewlive", "0");
		isNewLive = isnewlive.equals("0");

		// 所属类别
		projectName = jitem.optString("projectName");
		// 所属产品名
		subjectName = jitem.optString("subjectName");
		// A JSON null comes back from optString as the text "null", and that text is reset to a
		// real null.
		if (subjectName != null && subjectName.equals("null")) {
			subjectName = null;
		}

		title = jitem.optString("title");

		// Series entries are parsed only when the caller passes a list and the item has a non-null
		// seriesList; an absent key counts as null.
		if (!jitem.isNull("seriesList") && seriesList != null) {
			parseSeries(jitem, seriesList);
		}

		teacherName = jitem.optString("teacherName");
		imgUrl = jitem.optString("imgUrl");
		status = jitem.optInt("nowStatus");
		bespeakCount = jitem.optString("countBespeak");
		liveCount = jitem.optString("countInlive");
		startTime = jitem.optLong("startTime");
		endTime = jitem.optLong("endTime");
		playbackStatus = jitem.optInt("isPlayback");
		price = jitem.optDouble("price");
		vid = jitem.optString("vid");
		project_id = jitem.optString("project_id");

		// Each flag below is true only for the integer 1; an absent key reads as 0 and gives
		// false.
		int isBuy = jitem.optInt("isBuy");
		if (1 == isBuy) {
			bought = true;
		} else {
			bought = false;
		}

		if (1 == jitem.optInt("isseries")) {
			series = true;
		} else {
			series = false;
		}

		int isneedpay = jitem.optInt("isNeedPay");
		if (1 == isneedpay) {
			needPay = true;
		} else {
			needPay = false;
		}

		summary = jitem.optString("summary");

		livePwd = jitem.optString("livePwd");
		liveSalt = jitem.optString("liveSalt");
		liveConfirm = jitem.optString("liveConfirm");

		liveConfig = jitem.optString("liveConfig");
		livePpt = jitem.optString("livePPT");

		// When a sewise object is present, its sourceid fills vid only if vid is empty, and
		// hasSewise records that encType and sourceId were read.
		if (!jitem.isNull("sewise")) {
			JSONObject jobj = jitem.getJSONObject("sewise");
			encType = jobj.optInt("enctype");
			sourceId = jobj.optString("sourceid");
			vid = TextUtils.isEmpty(vid) ? sourceId : vid;
			hasSewise = true;
		} else {
			hasSewise = false;
		}

		// 状态4但没有vid时改为状态5
		if (status == 4
				&& (vid == null || vid.trim().length() <= 0)) {
			// A vid made only of spaces also counts as missing, because it is trimmed before the
			// length check.
			status = 5;
		}
	}

	/**
	 * Builds one LiveInfo per seriesList element, numbers seriesIndex from 1 and appends each to
	 * seriesList. The last element with series_top 1 is then also inserted at index 0, so it
	 * appears twice: for a, b, c with b on top, the list becomes b, a, b, c with indices 2, 1, 2,
	 * 3.
	 */
	public void parseSeries(JSONObject jitem, List<LiveInfo> seriesList)
			throws JSONException {
		JSONArray jarr = jitem.optJSONArray("seriesList");
		if (jarr != null) {
			LiveInfo top = null;
			for (int i = 0; jarr.length() > 0 && i < jarr.length(); i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				LiveInfo li = new LiveInfo();
				li.liveId = liveId;
				li.imgUrl = imgUrl;
				li.title = jobj.optString("series_title");
				li.setStatus(jobj.optInt("series_status"));
				li.vid = jobj.optString("series_vid");
				li.startTime = jobj.optLong("series_starttime");
				li.endTime = jobj.optLong("series_endtime");
				li.seriesTop = jobj.optInt("series_top") == 1;
				if (!jobj.isNull("sewise")) {
					jobj = jobj.getJSONObject("sewise");
					li.encType = jobj.optInt("enctype");
					li.sourceId = jobj.optString("sourceid");
					// Only the series entry's own series_vid is checked before falling back to its
					// sourceid.
					li.vid = TextUtils.isEmpty(li.vid) ? li.sourceId : li.vid;
				}
				li.seriesIndex = i + 1;
				if (li.seriesTop) {
					top = li;
				}
				seriesList.add(li);
			}

			if (top != null) {
				seriesList.add(0, top);
			}
		}
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getProjectName() {
		return projectName;
	}

	/* status group: 1 for status 3, 2 for status 4 and 5, else 0 */
	public final int getStatusGroup() {
		int group = 0;
		switch (status) {
		case 3:
			group = 1;
			break;
		case 4:
		case 5:
			group = 2;
			break;
		default:
			group = 0;
			break;
		}
		return group;
	}

	/**
	 * Statuses 2 and 6 count as live; updateStatus pairs them with the non-live statuses 1 and 7.
	 */
	public final boolean isLiveNow() {
		switch (status) {
		case 2:
		case 6:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Moves 1 to 2 and 7 to 6 when living, and 2 to 1 and 6 to 7 when not; any other status, such
	 * as 3 after setStatusEnded, is left unchanged.
	 */
	public final void updateStatus(boolean living) {
		switch (status) {
		case 1:
			if (living) {
				status = 2;
			}
			break;
		case 2:
			if (!living) {
				status = 1;
			}
			break;
		case 6:
			if (!living) {
				status = 7;
			}
			break;
		case 7:
			if (living) {
				status = 6;
			}
			break;
		}
	}

	/**
	 * 6 or 7 give 1, 3 gives 2, 4 gives 3, 5 gives 4, and anything else, including 1 and 2, gives
	 * 0.
	 */
	public final int getStatusIndex() {
		int index = 0;
		switch (status) {
		case 6:
		case 7:
			index = 1;
			break;
		case 3:
			index = 2;
			break;
		case 4:
			index = 3;
			break;
		case 5:
			index = 4;
			break;
		}

		return index;
	}

	public final void setStatusEnded() {
		this.status = 3;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	/**
	 * The list requests send this value as is_playback.
	 */
	public short getPlayback() {
		return playback;
	}

	public void setPlayback(short playback) {
		this.playback = playback;
	}
}
