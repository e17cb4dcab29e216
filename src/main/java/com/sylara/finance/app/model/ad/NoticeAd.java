/*
 * Holds a list of notice pop-up entries under data. Each NoticeAdBean extends DialogModuleBase and
 * carries an int id, a pop-up type and position, a title and content, a close-button value, a
 * picture, a jump URL, online and offline times, and an ordered list of buttons. Each
 * ButtonInfoListBean holds an int button type plus jump and description strings. Equality and
 * hashing nest: a notice compares its button list with List.equals, which calls
 * ButtonInfoListBean.equals on each pair in order. The same buttons in a different order therefore
 * make two notices unequal.
 */
package com.sylara.finance.app.model.ad;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import java.util.List;

public class NoticeAd extends BaseModel {
    /**
     * Null until set; the getter hands back the stored list itself, not a copy.
     */
    private List<NoticeAdBean> data;

    public List<NoticeAdBean> getData() {
        return data;
    }

    public void setData(List<NoticeAdBean> data) {
        this.data = data;
    }

    /**
     * Equality here checks only the fields declared in this class and ignores fields inherited
     * from DialogModuleBase.
     */
    public static class NoticeAdBean extends DialogModuleBase {
        private int id;
        private int popUpType;
        private int popUpPosition;
        private String noticeTitle;     //弹框标题
        private String noticeContent;
        private int closeButton;
        private String picture;
        private String jumpUrl;
        /**
         * onlineTime and offlineTime stay 0 when never set, and this class does not check them
         * against each other.
         */
        private long onlineTime;
        private long offlineTime;
        /**
         * Ordered list, and both equals and hashCode depend on element order. A null list matches
         * only another null list, so null and an empty list are unequal.
         */
        private List<ButtonInfoListBean> buttonInfoList;

        /**
         * Ints and longs are compared before Strings so that mismatches on cheap fields return
         * early; Strings use a null-safe equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NoticeAdBean that = (NoticeAdBean) o;

            if (id != that.id) return false;
            if (popUpType != that.popUpType) return false;
            if (popUpPosition != that.popUpPosition) return false;
            if (closeButton != that.closeButton) return false;
            if (onlineTime != that.onlineTime) return false;
            if (offlineTime != that.offlineTime) return false;
            if (noticeTitle != null ? !noticeTitle.equals(that.noticeTitle) : that.noticeTitle != null)
                return false;
            if (noticeContent != null ? !noticeContent.equals(that.noticeContent) : that.noticeContent != null)
                return false;
            if (picture != null ? !picture.equals(that.picture) : that.picture != null)
                return false;
            if (jumpUrl != null ? !jumpUrl.equals(that.jumpUrl) : that.jumpUrl != null)
                return false;
            return buttonInfoList != null ? buttonInfoList.equals(that.buttonInfoList) : that.buttonInfoList == null;
        }

        @Override
        public int hashCode() {
            // The hash chain follows declaration order rather than the order in which equals
            // checks fields. This still works because equal objects produce the same result either
            // way.
            int result = id;
            result = 31 * result + popUpType;
            result = 31 * result + popUpPosition;
            result = 31 * result + (noticeTitle != null ? noticeTitle.hashCode() : 0);
            result = 31 * result + (noticeContent != null ? noticeContent.hashCode() : 0);
            result = 31 * result + closeButton;
            result = 31 * result + (picture != null ? picture.hashCode() : 0);
            result = 31 * result + (jumpUrl != null ? jumpUrl.hashCode() : 0);
            // XOR of the high and low 32 bits. For example, onlineTime 0x500000003 hashes to 5 ^ 3
            // = 6.
            result = 31 * result + (int) (onlineTime ^ (onlineTime >>> 32));
            result = 31 * result + (int) (offlineTime ^ (offlineTime >>> 32));
            // List.hashCode combines the element hashes in order, so reordering the buttons
            // changes this value.
            result = 31 * result + (buttonInfoList != null ? buttonInfoList.hashCode() : 0);
            return result;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPopUpType() {
            return popUpType;
        }

        public void setPopUpType(int popUpType) {
            this.popUpType = popUpType;
        }

        public int getPopUpPosition() {
            return popUpPosition;
        }

        public void setPopUpPosition(int popUpPosition) {
            this.popUpPosition = popUpPosition;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public int getCloseButton() {
            return closeButton;
        }

        public void setCloseButton(int closeButton) {
            this.closeButton = closeButton;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public long getOnlineTime() {
            return onlineTime;
        }

        public void setOnlineTime(long onlineTime) {
            this.onlineTime = onlineTime;
        }

        public long getOfflineTime() {
            return offlineTime;
        }

        public void setOfflineTime(long offlineTime) {
            this.offlineTime = offlineTime;
        }

        public List<ButtonInfoListBean> getButtonInfoList() {
            return buttonInfoList;
        }

        public void setButtonInfoList(List<ButtonInfoListBean> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        /**
         * One button of a notice, compared by its type, jump string and description.
         */
        public static class ButtonInfoListBean {
            private int buttonType;
            private String buttonJump;
            private String buttonDesc;

            /**
             * Using getClass rather than instanceof keeps subclasses from equalling this type; two
             * null Strings count as equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ButtonInfoListBean that = (ButtonInfoListBean) o;

                if (buttonType != that.buttonType) return false;
                if (buttonJump != null ? !buttonJump.equals(that.buttonJump) : that.buttonJump != null)
                    return false;
                return buttonDesc != null ? buttonDesc.equals(that.buttonDesc) : that.buttonDesc == null;
            }

            @Override
            public int hashCode() {
                // With buttonType 2 and both Strings null, the chain runs 2, then 31*2+0 = 62,
                // then 31*62+0 = 1922.
                int result = buttonType;
                result = 31 * result + (buttonJump != null ? buttonJump.hashCode() : 0);
                result = 31 * result + (buttonDesc != null ? buttonDesc.hashCode() : 0);
                return result;
            }

            public int getButtonType() {
                return buttonType;
            }

            public void setButtonType(int buttonType) {
                this.buttonType = buttonType;
            }

            public String getButtonJump() {
                return buttonJump;
            }

            public void setButtonJump(String buttonJump) {
                this.buttonJump = buttonJump;
            }

            public String getButtonDesc() {
                return buttonDesc;
            }

            public void setButtonDesc(String buttonDesc) {
                this.buttonDesc = buttonDesc;
            }
        }
    }
}
