/*
 * Fund tab data: the inherited banners plus a list of fund groups, parsed directly from JSON.
 */
package com.baidu.finance.model.investment;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * general model for fund investment
 */

public class InvestmentFundsAll extends InvestmentAll {
    public List<InvestmentFundsGroup> fundList;

    /**
     * Returns null on empty input or a parse exception; unlike the base method it needs no cache
     * key.
     */
    public static InvestmentFundsAll fromJson(String json){
        if (TextUtils.isEmpty(json)){
            return null;
        }

        InvestmentFundsAll result = null;
        try{
            result = new Gson().fromJson(json, InvestmentFundsAll.class);
        }catch(Exception e){}
        return result;
    }
}
