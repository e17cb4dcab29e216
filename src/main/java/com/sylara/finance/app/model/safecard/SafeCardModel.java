package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.mycard.CardInfoModel;

import java.util.List;

/**
 * The user's safe card and the state of a request to replace it.
 */
public class SafeCardModel extends BaseModel {

    private List<CardInfoModel> bankCardList;
    private SafeCardReplaceInfoBean safeCardReplaceInfo;

    public List<CardInfoModel> getBankCardList() {
        return bankCardList;
    }

    public SafeCardReplaceInfoBean getSafeCardReplaceInfo() {
        return safeCardReplaceInfo;
    }

    public static class SafeCardReplaceInfoBean {
        private String id;
        /**
         * 0 none, 1 not submitted, 2 in review, 3 and 4 decided.
         */
        private int status;
        /**
         * "0" while the user has not read the latest state.
         */
        private String userReadStatus;
        private String newBankName;
        private String displayNewAccountNo;
        private List<StatusMessageBean> statusMessage;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getUserReadStatus() {
            return userReadStatus;
        }

        public String getNewBankName() {
            return newBankName;
        }

        public String getDisplayNewAccountNo() {
            return displayNewAccountNo;
        }

        public List<StatusMessageBean> getStatusMessage() {
            return statusMessage;
        }

        /**
         * One segment of the state text: type "1" plain coloured text, "2" a phone number to
         * call, "3" a link to url.
         */
        public static class StatusMessageBean {
            private String text;
            private String font;
            private String color;
            private String type;
            private String url;
            /**
             * "1" starts a new line after this segment.
             */
            private String isNewLine;
            /**
             * The segment's place in the state text, a number.
             */
            private String sortNum;

            public String getText() {
                return text;
            }

            public String getFont() {
                return font;
            }

            public String getColor() {
                return color;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getIsNewLine() {
                return isNewLine;
            }

            public String getSortNum() {
                return sortNum;
            }
        }
    }
}
