package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * The number of unread messages shown on the home red dot.
 */
public class MessageRedDot extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int num;

        public int getNum() {
            return num;
        }
    }
}
