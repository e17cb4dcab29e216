package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.Map;

/**
 * The recording settings of the channel: the record screen's texts, keyed by the text they
 * replace, and the music prompt.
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
            private Map<String, String> text;
            private Music music;

            public Map<String, String> getText() {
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
