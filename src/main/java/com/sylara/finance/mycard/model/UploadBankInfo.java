/*
 * Card model for upload that adds an encrypted card number to the base fields.
 */
package com.sylara.finance.mycard.model;

import com.sylara.finance.mycard.util.CardFormatUtils;

/**
 * 用于上传的银行卡数据
 */

public class UploadBankInfo extends BankInfo {
    private String encryptNumber;

    @Deprecated
    public UploadBankInfo() {
    }

    public UploadBankInfo(String logo, String name, String number, String id, String encryptNumber) {
        super(logo, name, number, id);
        this.encryptNumber = encryptNumber;
    }

    public String getEncryptNumber() {
        return encryptNumber;
    }

    public void setEncryptNumber(String encryptNumber) {
        this.encryptNumber = encryptNumber;
    }

    /**
     * Also demands a non-empty encryptNumber, so a card with all four base fields but no encrypted
     * number reports false.
     */
    @Override
    public boolean hasData() {
        return !CardFormatUtils.isAnyEmpty(logo, name, number, id, encryptNumber);
    }
}
