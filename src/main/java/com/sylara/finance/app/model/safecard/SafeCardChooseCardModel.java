/*
 * Carries the cards offered as the safe card, plus the service phone number. Unlike most models
 * here, DataBean has setters for bank name, bank code, logo, display account number and isDefault,
 * so the app can change a parsed row in place. Card type, account number, mobile, display mobile
 * and itemType stay read-only.
 */
package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The cards that can become the safe card, and the customer service number of the safe-card
 * service.
 */
public class SafeCardChooseCardModel extends BaseModel {

    /**
     * A top-level field outside data, so it can be read even when the card list is null or empty.
     */
    private String customerServiceTelephone;
    private List<DataBean> data;

    public String getCustomerServiceTelephone() {
        return customerServiceTelephone;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bankName;
        private String bankCode;
        private String bankLogoUrl;
        private String cardType;
        /**
         * accountNo and mobile sit beside their display forms. Only the display account number has
         * a setter; the raw values and displayMobile keep what the response sent.
         */
        private String accountNo;
        private String displayAccountNo;
        private String mobile;
        private String displayMobile;
        /**
         * "1": can be chosen; "3": the current safe card.
         */
        private String isDefault;
        /**
         * Only type 0 is shown as a card row.
         */
        private int itemType;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankLogoUrl() {
            return bankLogoUrl;
        }

        public void setBankLogoUrl(String bankLogoUrl) {
            this.bankLogoUrl = bankLogoUrl;
        }

        public String getCardType() {
            return cardType;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getDisplayAccountNo() {
            return displayAccountNo;
        }

        public void setDisplayAccountNo(String displayAccountNo) {
            this.displayAccountNo = displayAccountNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDisplayMobile() {
            return displayMobile;
        }

        public String getIsDefault() {
            return isDefault;
        }

        /**
         * isDefault is text, so it is compared with "1" and "3" as strings. Setting it only
         * changes this row in memory.
         */
        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public int getItemType() {
            return itemType;
        }
    }
}
