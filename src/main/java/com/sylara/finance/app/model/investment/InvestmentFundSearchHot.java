/*
 * Holds the hot search list read from JSON and converts to and from JSON with Gson. fromJson
 * returns null for empty or unparsable input.
 */
package com.sylara.finance.app.model.investment;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvestmentFundSearchHot extends BaseModel {

	/**
	 * 热门搜索
	 */
	@SerializedName("search_recommend_List")
	public List<InvestmentFundSearchItem> searchRecommendList;


	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * Null input, empty input and any parse exception all yield null, so a null result cannot tell
	 * which of these occurred.
	 */
	public static InvestmentFundSearchHot fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		InvestmentFundSearchHot info = null;
		try {
			info = new Gson().fromJson(json, InvestmentFundSearchHot.class);
		} catch (Exception e) {
			info = null;
		}
		return info;
	}
}
