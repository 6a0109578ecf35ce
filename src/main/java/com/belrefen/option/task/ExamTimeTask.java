/*
 * Requests exam timing information. On a status of 3, it stores year, month, date and exam day as
 * strings, which callers read through the getters. An empty reply is not parsed; instead, a
 * no-network toast is shown through the context given to the constructor.
 */
package com.belrefen.option.task;

import android.content.Context;

import cn.udesk.R;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 获取考试时间信息
 * 
 */
public class ExamTimeTask extends ThreadApiTask {
	private final String action = "CpaExamTime";

	private HashMap<String, String> params;
	private String year;
	private String month;
	private String date;
	private String examDay;
	private Context context;

	public ExamTimeTask(ResultCallback callback, short task, Context ct) {
		super(callback, task);
		url = ApiUrls.otherUrl;
		context = ct;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getExamDay() {
		return examDay;
	}

	public void setExamDay(String examDay) {
		this.examDay = examDay;
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(resp)) {
			JSONObject jo = new JSONObject(resp);
			// The inherited statusCode and message are assigned directly here. Both status and ret
			// are required, so a reply lacking either throws.
			statusCode = jo.getInt("status");
			message = jo.getString("ret");
			applyStatus(statusCode, message);
			// Any status other than 3 leaves the four stored values untouched.
			if (statusCode == 3) {
				JSONObject data = jo.getJSONObject("data");

				// Each getString throws on a missing key, and the setters run in order. For
				// example, a reply lacking month leaves year updated and month, date and exam day
				// at their previous values.
				setYear(data.getString("year"));
				setMonth(data.getString("month"));
				setDate(data.getString("date"));
				setExamDay(data.getString("examDay"));
			}
		} else {
			AppUtils.getToaster(context).show(R.string.no_net_exception);
		}
		return super.onStringResponse(resp);
	}
}
