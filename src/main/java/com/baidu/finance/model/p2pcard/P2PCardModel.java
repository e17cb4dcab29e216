/*
 * Holds a response made of a ret code and message, a list of CardInfoModel cards and two URL
 * strings. Each is stored and returned through plain accessors with no checks.
 */
package com.baidu.finance.model.p2pcard;

import com.baidu.finance.model.mycard.CardInfoModel;

import java.util.List;

public class P2PCardModel {
    private String ret;
    private String ret_msg;
    /**
     * Null until set; the getter returns the same list, so edits made by callers change this
     * model.
     */
    private List<CardInfoModel> bankCardList;
    private String replaceCardUrl;
    private String faqUrl;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public List<CardInfoModel> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<CardInfoModel> bankCardList) {
        this.bankCardList = bankCardList;
    }

    public String getReplaceCardUrl() {
        return replaceCardUrl;
    }

    public void setReplaceCardUrl(String replaceCardUrl) {
        this.replaceCardUrl = replaceCardUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }
}
