/*
 * Wraps a list of popups. Each popup is a PopupModel.Data that extends DialogModuleBase and
 * describes an image with a jump target, an optional web page URL, a notice title, subtitle and
 * content with their colors, a list of buttons, display settings, and an online and an offline
 * time. Each Button is a plain record of text, jump target, background color and text color. Data
 * and Button both define value equality over their own fields, with hashCode folding exactly the
 * same fields as equals, so List.equals on btnList or popUpLists compares contents rather than
 * identity.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import java.util.List;

public class PopupModel extends BaseModel {

    /**
     * Distinct int codes 1, 2 and 3, so one int value can select exactly one of EVERY_TIME,
     * EVERY_DAY or ONLY_ONCE. A stored value outside 1 to 3 matches none of them.
     */
    public static final int EVERY_TIME = 1;

    public static final int EVERY_DAY = 2;

    public static final int ONLY_ONCE = 3;

    /**
     * Null until set, so readers should check it before iterating. The setter stores the reference
     * as given, so changes made through it show through the getter.
     */
    private List<PopupModel.Data> popUpLists;

    public List<PopupModel.Data> getPopUpLists() {
        return popUpLists;
    }

    public void setPopUpLists(List<PopupModel.Data> popUpLists) {
        this.popUpLists = popUpLists;
    }

    /**
     * Equality and hashing cover only the fields declared in Data, so state held in
     * DialogModuleBase has no effect on whether two popups are equal.
     */
    public static class Data extends DialogModuleBase{

        private String id;

        private String picUrl;

        private String picJump;

        private String webViewUrl;

        private int adType;

        private int templateNo;

        private String noticeTitle;

        private String noticeSubTitle;

        private String noticeContent;

        private String noticeTitleColor;

        private String noticeSubTitleColor;
        private  String noticeContentColor;

        private int displayPage;

        private int closeBtnColor;

        private int adShowMode;

        /**
         * onlineTime and offlineTime default to 0 when never set. equals compares them with != and
         * hashCode folds each long into an int.
         */
        private long onlineTime;

        private long offlineTime;

        /**
         * Buttons are kept in the order given, and that order matters to both equals and hashCode.
         */
        private List<Button> btnList;

        private String dpAppendInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicJump() {
            return picJump;
        }

        public void setPicJump(String picJump) {
            this.picJump = picJump;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }

        public void setWebViewUrl(String webViewUrl) {
            this.webViewUrl = webViewUrl;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getTemplateNo() {
            return templateNo;
        }

        public void setTemplateNo(int templateNo) {
            this.templateNo = templateNo;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeSubTitle() {
            return noticeSubTitle;
        }

        public void setNoticeSubTitle(String noticeSubTitle) {
            this.noticeSubTitle = noticeSubTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeTitleColor() {
            return noticeTitleColor;
        }

        public void setNoticeTitleColor(String noticeTitleColor) {
            this.noticeTitleColor = noticeTitleColor;
        }

        public String getNoticeSubTitleColor() {
            return noticeSubTitleColor;
        }

        public void setNoticeSubTitleColor(String noticeSubTitleColor) {
            this.noticeSubTitleColor = noticeSubTitleColor;
        }

        public String getNoticeContentColor() {
            return noticeContentColor;
        }

        public void setNoticeContentColor(String noticeContentColor) {
            this.noticeContentColor = noticeContentColor;
        }

        public int getDisplayPage() {
            return displayPage;
        }

        public void setDisplayPage(int displayPage) {
            this.displayPage = displayPage;
        }

        public int getCloseBtnColor() {
            return closeBtnColor;
        }

        public void setCloseBtnColor(int closeBtnColor) {
            this.closeBtnColor = closeBtnColor;
        }

        public int getAdShowMode() {
            return adShowMode;
        }

        public void setAdShowMode(int adShowMode) {
            this.adShowMode = adShowMode;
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

        public List<Button> getBtnList() {
            return btnList;
        }

        public void setBtnList(List<Button> btnList) {
            this.btnList = btnList;
        }

        public String getDpAppendInfo() {
            return dpAppendInfo;
        }

        public void setDpAppendInfo(String dpAppendInfo) {
            this.dpAppendInfo = dpAppendInfo;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // instanceof also returns false for null, so no separate null check is needed. It lets
            // a subclass of Data compare equal to a Data that has the same fields.
            if (!(obj instanceof PopupModel.Data)) {
                return false;
            }
            PopupModel.Data data = (PopupModel.Data) obj;
            // Checking the primitive fields first ends the method on a cheap mismatch, before any
            // string or list comparison runs.
            if (adType != data.adType) {
                return false;
            }
            if (templateNo != data.templateNo) {
                return false;
            }
            if (displayPage != data.displayPage) {
                return false;
            }
            if (closeBtnColor != data.closeBtnColor) {
                return false;
            }
            if (adShowMode != data.adShowMode) {
                return false;
            }
            if (onlineTime != data.onlineTime) {
                return false;
            }
            if (offlineTime != data.offlineTime) {
                return false;
            }
            // Each reference field follows the same pattern: two nulls match, a null never matches
            // a non-null, and otherwise String.equals decides. So "" and null count as different.
            if (id != null ? !id.equals(data.id) : data.id != null) {
                return false;
            }
            if (picUrl != null ? !picUrl.equals(data.picUrl) : data.picUrl != null) {
                return false;
            }
            if (picJump != null ? !picJump.equals(data.picJump) : data.picJump != null) {
                return false;
            }
            if (webViewUrl != null ? !webViewUrl.equals(data.webViewUrl) : data.webViewUrl != null) {
                return false;
            }
            if (noticeTitle != null ? !noticeTitle.equals(data.noticeTitle) : data.noticeTitle != null) {
                return false;
            }
            if (noticeSubTitle != null ? !noticeSubTitle.equals(data.noticeSubTitle) : data.noticeSubTitle != null) {
                return false;
            }
            if (noticeContent != null ? !noticeContent.equals(data.noticeContent) : data.noticeContent != null) {
                return false;
            }
            if (noticeTitleColor != null ? !noticeTitleColor.equals(data.noticeTitleColor) : data.noticeTitleColor != null) {
                return false;
            }
            if (noticeSubTitleColor != null ? !noticeSubTitleColor.equals(data.noticeSubTitleColor) : data.noticeSubTitleColor != null) {
                return false;
            }
            if (noticeContentColor != null ? !noticeContentColor.equals(data.noticeContentColor) : data.noticeContentColor != null) {
                return false;
            }
            // List.equals compares buttons pairwise in order through Button.equals, so the same
            // buttons in another order make two popups unequal.
            if (btnList != null ? !btnList.equals(data.btnList) : data.btnList != null) {
                return false;
            }
            // The last field's comparison is returned directly, so reaching this line means every
            // earlier field matched.
            return dpAppendInfo != null ? dpAppendInfo.equals(data.dpAppendInfo) : data.dpAppendInfo == null;
        }

        @Override
        public int hashCode() {
            // Starts from id and, for each later field, multiplies by 31 and then adds that
            // field's hash. It covers the same 19 fields as equals, which keeps equal popups on
            // equal hashes. A null field adds 0.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
            result = 31 * result + (picJump != null ? picJump.hashCode() : 0);
            result = 31 * result + (webViewUrl != null ? webViewUrl.hashCode() : 0);
            result = 31 * result + adType;
            result = 31 * result + templateNo;
            result = 31 * result + (noticeTitle != null ? noticeTitle.hashCode() : 0);
            result = 31 * result + (noticeSubTitle != null ? noticeSubTitle.hashCode() : 0);
            result = 31 * result + (noticeContent != null ? noticeContent.hashCode() : 0);
            result = 31 * result + (noticeTitleColor != null ? noticeTitleColor.hashCode() : 0);
            result = 31 * result + (noticeSubTitleColor != null ? noticeSubTitleColor.hashCode() : 0);
            result = 31 * result + (noticeContentColor != null ? noticeContentColor.hashCode() : 0);
            result = 31 * result + displayPage;
            result = 31 * result + closeBtnColor;
            result = 31 * result + adShowMode;
            // The long is folded by XORing its high 32 bits into its low 32 and keeping the low
            // half. For onlineTime = 4294967297 (2^32 + 1), the shift gives 1, the XOR gives 2^32,
            // and the cast yields 0.
            result = 31 * result + (int) (onlineTime ^ (onlineTime >>> 32));
            result = 31 * result + (int) (offlineTime ^ (offlineTime >>> 32));
            // List.hashCode combines each Button's hashCode in order, matching the order-sensitive
            // check in equals.
            result = 31 * result + (btnList != null ? btnList.hashCode() : 0);
            result = 31 * result + (dpAppendInfo != null ? dpAppendInfo.hashCode() : 0);
            return result;
        }

        /**
         * Only the default constructor exists, so all four strings start null until a setter fills
         * them.
         */
        public static class Button {
            private String buttonDesc;
            private String buttonJump;
            private String buttonColor;
            private String buttonTextColor;

            public String getButtonDesc() {
                return buttonDesc;
            }

            public void setButtonDesc(String buttonDesc) {
                this.buttonDesc = buttonDesc;
            }

            public String getButtonJump() {
                return buttonJump;
            }

            public void setButtonJump(String buttonJump) {
                this.buttonJump = buttonJump;
            }

            public String getButtonColor() {
                return buttonColor;
            }

            public void setButtonColor(String buttonColor) {
                this.buttonColor = buttonColor;
            }

            public String getButtonTextColor() {
                return buttonTextColor;
            }

            public void setButtonTextColor(String buttonTextColor) {
                this.buttonTextColor = buttonTextColor;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }

                // As in Data, instanceof rejects null and lets a subclass compare equal when its
                // four strings match.
                if (!(obj instanceof PopupModel.Data.Button)) {
                    return false;
                }
                PopupModel.Data.Button button = (PopupModel.Data.Button) obj;
                if (buttonDesc != null ? !buttonDesc.equals(button.buttonDesc) : button.buttonDesc != null) {
                    return false;
                }
                if (buttonJump != null ? !buttonJump.equals(button.buttonJump) : button.buttonJump != null) {
                    return false;
                }
                if (buttonColor != null ? !buttonColor.equals(button.buttonColor) : button.buttonColor != null) {
                    return false;
                }
                return buttonTextColor != null ? buttonTextColor.equals(button.buttonTextColor) : button.buttonTextColor == null;
            }

            @Override
            public int hashCode() {
                // With every field null the hash is 0. With only buttonDesc set to "a" (hash 97),
                // result goes 97, 3007, 93217, 2889727.
                int result = buttonDesc != null ? buttonDesc.hashCode() : 0;
                result = 31 * result + (buttonJump != null ? buttonJump.hashCode() : 0);
                result = 31 * result + (buttonColor != null ? buttonColor.hashCode() : 0);
                result = 31 * result + (buttonTextColor != null ? buttonTextColor.hashCode() : 0);
                return result;
            }
        }
    }
}
