package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * The recording settings of the channel: the record text and the music prompt.
 */
public class RecordConfig extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Record record;

        public Record getRecord() {
            return record;
        }

        public static class Record {
            private String text;
            private Music music;

            public String getText() {
                return text;
            }

            public Music getMusic() {
                return music;
            }

            public static class Music {
                private String prompt;

                public String getPrompt() {
                    return prompt;
                }
            }
        }
    }
}
