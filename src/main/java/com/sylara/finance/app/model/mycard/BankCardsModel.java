/*
 * Holds a bank card list response: a return code and message, four card lists by category
 * (supported, unsupported, deposit and ai), and two boolean flags. Each list holds
 * BankCardInfoModel items and is stored and returned as given, so any of them may be null when
 * absent. Unlike BankCardInfoModel, this class is not Serializable.
 */
package com.sylara.finance.app.model.mycard;

import java.util.List;

public class BankCardsModel {

    /**
     * The return code is text, so any check against it is a string comparison.
     */
    private String ret;
    private String ret_msg;
    private List<BankCardInfoModel> bank_card_list;
    /**
     * Kept apart from bank_card_list; a card's list placement is the only category marker here.
     */
    private List<BankCardInfoModel> unsupport_bank_card_list;
    /**
     * Primitives, so both flags read false when unset.
     */
    private boolean safe_card;
    private boolean p2p_card;
    private List<BankCardInfoModel> deposit_card_list;
    private List<BankCardInfoModel> ai_card_list;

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

    public List<BankCardInfoModel> getDeposit_card_list() {
        return deposit_card_list;
    }

    public void setDeposit_card_list(List<BankCardInfoModel> deposit_card_list) {
        this.deposit_card_list = deposit_card_list;
    }

    public List<BankCardInfoModel> getAi_card_list() {
        return ai_card_list;
    }

    public void setAi_card_list(List<BankCardInfoModel> ai_card_list) {
        this.ai_card_list = ai_card_list;
    }
}
