/*
 * Holds the two HTML texts of the privacy reminder under data. Data extends DialogModuleBase, so
 * it also carries whatever that base declares, and the getters only hand back what the response
 * filled in.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

/**
 * The texts of the privacy reminder, shown in two steps, as HTML.
 */
public class PrivacyModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends DialogModuleBase {
        private String agreementFirst;
        private String agreementSecond;

        public String getAgreementFirst() {
            return agreementFirst;
        }

        public String getAgreementSecond() {
            return agreementSecond;
        }
    }
}
