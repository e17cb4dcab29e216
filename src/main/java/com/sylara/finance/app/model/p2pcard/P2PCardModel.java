/*
 * Mutable holder for a card-list reply: a list of card entries, two link strings, and a status
 * code with its message. Every field is reached only through a plain getter and setter that do no
 * checks. Each field stays null until its setter is called.
 */
package com.sylara.finance.app.model.p2pcard;

import com.sylara.finance.app.model.mycard.CardInfoModel;

import java.util.List;

public class P2PCardModel {
    /**
     * 卡列表
     */
    private List<CardInfoModel> bankCardList;
    private String replaceCardUrl;
    private String faqUrl;
    /**
     * 状态码
     */
    private String ret;
    /**
     * 响应消息
     */
    private String ret_msg;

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

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this model, and changes the setter's caller makes later do too.
     */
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
