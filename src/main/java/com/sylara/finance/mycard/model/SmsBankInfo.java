/*
 * Adds three phone-number strings to the upload card model through plain getters and setters. The
 * inherited hasData checks none of them, so a card counts as complete without any phone value.
 */
package com.sylara.finance.mycard.model;

public class SmsBankInfo extends UploadBankInfo {
    private String rsaMobile;
    private String displayMobile;
    private String safeCardTelNum;

    public String getRsaMobile() {
        return rsaMobile;
    }

    public void setRsaMobile(String rsaMobile) {
        this.rsaMobile = rsaMobile;
    }

    public String getDisplayMobile() {
        return displayMobile;
    }

    public void setDisplayMobile(String displayMobile) {
        this.displayMobile = displayMobile;
    }

    public String getSafeCardTelNum() {
        return safeCardTelNum;
    }

    public void setSafeCardTelNum(String safeCardTelNum) {
        this.safeCardTelNum = safeCardTelNum;
    }
}
