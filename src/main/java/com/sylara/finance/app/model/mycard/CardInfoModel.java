/*
 * Describes one bank card by code, name, encrypted and display numbers and a type name. hasData
 * uses the static isEmpty helper to decide whether the four card fields are all filled.
 */
package com.sylara.finance.app.model.mycard;

import android.text.TextUtils;

public class CardInfoModel {
    private String bankCode;
    private String bankName;
    private String encryptedBankCardNo;
    private String displayBankCardNo;
    private String cardTypeName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEncryptedBankCardNo() {
        return encryptedBankCardNo;
    }

    public void setEncryptedBankCardNo(String encryptedBankCardNo) {
        this.encryptedBankCardNo = encryptedBankCardNo;
    }

    public String getDisplayBankCardNo() {
        return displayBankCardNo;
    }

    public void setDisplayBankCardNo(String displayBankCardNo) {
        this.displayBankCardNo = displayBankCardNo;
    }

    /**
     * True only when all four values are non-empty. cardTypeName is not checked, so a card missing
     * only its type still counts as having data.
     */
    public boolean hasData() {
        return !isEmpty(bankCode, bankName, encryptedBankCardNo, displayBankCardNo);
    }

    /**
     * Returns true for a null or empty array, or when any value is null or empty. For example,
     * isEmpty("a", "") is true and isEmpty("a", "b") is false. A value of only spaces counts as
     * filled.
     */
    public static boolean isEmpty(String... values) {
        if (values == null || values.length <= 0) {
            return true;
        }
        for (String s : values) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }
}
