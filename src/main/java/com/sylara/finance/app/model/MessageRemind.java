package com.sylara.finance.app.model;

import android.text.SpannableStringBuilder;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The messages of the home notice bar. Each title comes in segments with their own size and
 * colour; the app joins them into fullText.
 */
public class MessageRemind extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int type;
        private String msgCode;
        private String url;
        private String label;
        private List<Title> title;
        /**
         * Built by the app from title, never read from the server.
         */
        private transient SpannableStringBuilder fullText;

        public int getType() {
            return type;
        }

        public String getMsgCode() {
            return msgCode;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        public List<Title> getTitle() {
            return title;
        }

        public SpannableStringBuilder getFullText() {
            return fullText;
        }

        public void setFullText(SpannableStringBuilder fullText) {
            this.fullText = fullText;
        }

        public static class Title {
            private String text;
            private String font;
            private String color;
            /**
             * "true" when the text is an amount that is hidden while amounts are masked.
             */
            private String moneyFlag;

            public String getText() {
                return text;
            }

            public String getFont() {
                return font;
            }

            public String getColor() {
                return color;
            }

            public String getMoneyFlag() {
                return moneyFlag;
            }
        }
    }
}
