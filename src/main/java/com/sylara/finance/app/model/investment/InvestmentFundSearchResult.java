/*
 * Converts a fund search result between JSON text and this object using Gson, mapping the
 * "search_list" key to searchList, so callers can parse a response and serialize it back.
 */
package com.sylara.finance.app.model.investment;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvestmentFundSearchResult extends BaseModel {

	/**
	 * 搜索结果基金列表
	 */
	@SerializedName("search_list")
	public List<InvestmentFundSearchItem> searchList;


	public String toJson() {
		// Serializes under the annotated key, so the output reads "search_list", matching what
		// fromJson expects.
		return new Gson().toJson(this);
	}

	/**
	 * Null on empty input or on any parse error. Callers must null-check before reading
	 * searchList.
	 */
	public static InvestmentFundSearchResult fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		InvestmentFundSearchResult info = null;
		try {
			info = new Gson().fromJson(json, InvestmentFundSearchResult.class);
		} catch (Exception e) {
			// Malformed JSON and type mismatches are swallowed here rather than propagated.
			info = null;
		}
		return info;
	}

}
