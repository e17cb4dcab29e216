/*
 * Holds a card-list response: a ret code and message, two flags, and two lists of
 * BankCardInfoModel, one for supported cards and one for unsupported cards. Each accessor reads or
 * writes one field with no checks.
 */
package com.baidu.finance.model.mycard;

import java.util.List;

public class BankCardsModel {
    private String ret;
    private String ret_msg;
    /**
     * Both flags default to false when they are never set.
     */
    private boolean safe_card;
    private boolean p2p_card;
    /**
     * Both lists stay null until set, and the getters return the stored list itself rather than a
     * copy, so changes a caller makes show up here.
     */
    private List<BankCardInfoModel> bank_card_list;
    private List<BankCardInfoModel> unsupport_bank_card_list;

    public List<BankCardInfoModel> getUnsupport_bank_card_list() {
        return unsupport_bank_card_list;
    }

    public void setUnsupport_bank_card_list(List<BankCardInfoModel> unsupport_bank_card_list) {
        this.unsupport_bank_card_list = unsupport_bank_card_list;
    }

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

    public List<BankCardInfoModel> getBank_card_list() {
        return bank_card_list;
    }

    public void setBank_card_list(List<BankCardInfoModel> bank_card_list) {
        this.bank_card_list = bank_card_list;
    }

    public boolean isSafe_card() {
        return safe_card;
    }

    public void setSafe_card(boolean safe_card) {
        this.safe_card = safe_card;
    }

    public boolean isP2p_card() {
        return p2p_card;
    }

    public void setP2p_card(boolean p2p_card) {
        this.p2p_card = p2p_card;
    }
}
