/*
 * Base type for cached investment tab data. It carries the shared banner list and serialises
 * itself with Gson. It also parses JSON back into the subclass that the given cache key names.
 */
package com.baidu.finance.model.investment;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * general model for general investment
 */

public class InvestmentAll extends BaseModel {
    public static final String CACHE_KEY_INVESTMENT_FUND = "com.baidu.finance.fragment.investment.InvestmentFundFragment.CACHE_KEY_INVESTMENT_FUND";
    public static final String CACHE_KEY_INVESTMENT_LICAI = "com.baidu.finance.fragment.investment.InvestmentLicaiFragment.CACHE_KEY_INVESTMENT_LICAI";

    public List<InvestmentBanner> bannerList;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null for empty JSON, for a key matching neither constant, or when parsing throws;
     * cacheKey must be non-null because equals is called on it.
     */
    public static InvestmentAll fromJson(String json, String cacheKey) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        InvestmentAll result = null;
        try {
            if (cacheKey.equals(CACHE_KEY_INVESTMENT_FUND)) {
                result = new Gson().fromJson(json, InvestmentFundsAll.class);
            } else if(cacheKey.equals(CACHE_KEY_INVESTMENT_LICAI)) {
                result = new Gson().fromJson(json, InvestmentLicaiAll.class);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
