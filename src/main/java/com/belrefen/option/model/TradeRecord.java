/*
 * One credits trade read from a JSON object; its fields are filled only by fromJson.
 */
package com.belrefen.option.model;

import org.json.JSONObject;

public class TradeRecord {

	private String credits;

	private double rmb;

	private long tradeId;

	public TradeRecord() {

	}

	public String getCredits() {
		return credits;
	}

	public double getRmb() {
		return rmb;
	}

	/**
	 * Missing keys leave credits empty, rmb NaN and tradeId 0, since the opt getters fall back to
	 * those values.
	 */
	public void fromJson(JSONObject jo) {
		credits = jo.optString("credits");
		rmb = jo.optDouble("rmb");
		tradeId = jo.optLong("tradeid");
	}

}
