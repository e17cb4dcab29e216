/*
 * Holds under data the banks offered for the safe card, each with a name and a logo link. The list
 * and its fields are read-only and null when absent.
 */
package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The banks whose cards can be the safe card.
 */
public class BankList extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bankName;
        private String bankLogoUrl;

        public String getBankName() {
            return bankName;
        }

        public String getBankLogoUrl() {
            return bankLogoUrl;
        }
    }
}
