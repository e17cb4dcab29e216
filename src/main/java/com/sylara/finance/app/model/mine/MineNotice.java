package com.sylara.finance.app.model.mine;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * Notices for the "my" and reward pages. A closed notice is kept in a local table until it goes
 * offline, so it is not shown again.
 */
public class MineNotice extends BaseModel {

    private List<MineNoticeData> data;

    public List<MineNoticeData> getData() {
        return data;
    }

    public static class MineNoticeData {
        private String id;
        private String title;
        private String detailUrl;
        private String outUrl;
        /**
         * 1: shown until the policy tip replaces it; 2: closable, shown until offlineTime.
         */
        private int noticeType;
        /**
         * Epoch milliseconds as text; "0" or unreadable means it never goes offline.
         */
        private String offlineTime;
        /**
         * offlineTime as a number, set by the app so that the local table can compare it.
         */
        private long offlineTimeLong;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getOutUrl() {
            return outUrl;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public String getOfflineTime() {
            return offlineTime;
        }

        public void setOfflineTimeLong(long offlineTimeLong) {
            this.offlineTimeLong = offlineTimeLong;
        }

        /**
         * A notice can be shown when it has an id, a title and somewhere to lead.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)
                    && (!TextUtils.isEmpty(detailUrl) || !TextUtils.isEmpty(outUrl));
        }
    }
}
