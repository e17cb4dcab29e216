/*
 * Holds a response payload describing configurable parts of a profile screen: top and bottom item
 * columns, increase and order lists, group headers, a home entrance, skin settings and tab texts.
 * ExtraDatas wraps one DataBean, and the nested static classes are plain value holders with no
 * logic. The no-argument constructor sets the inherited ret and ret_msg to "0" and "ok" and
 * creates an empty DataBean, so a freshly built instance already has a non-null data object whose
 * lists are all null.
 */
package com.baidu.finance.model;

import com.baidu.finance.api.ApiModel;

import java.util.List;

public class ExtraDatas extends ApiModel {

    /**
     * Because data is created here, getData returns null only after setData(null).
     */
    public ExtraDatas() {
        ret = "0";
        ret_msg = "ok";
        data = new DataBean();
    }

    /**
     * setData stores the given object by reference, so later changes to that object show through
     * getData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field starts at its Java default of 0, false or null; lists are null rather than empty
     * until set, so callers must check before iterating.
     */
    public static class DataBean {
        private int dpType;
        private boolean useNewDp;
        /**
         * Kept as a String, so any numeric use needs parsing by the caller.
         */
        private String adPollTime;
        private int scanState;
        private String skinType;
        private String skinBannerUrl;
        private int loginType;
        private MyTabInfoBean myTabInfo;
        /**
         * topColumn and bottomColumn share the MyExtendItemBean shape and are set independently of
         * each other.
         */
        private List<MyExtendItemBean> topColumn;
        private List<MyExtendItemBean> bottomColumn;
        private List<MineIncreaseBean> increase;
        private List<MineOrderBean> order;
        private HomeEntranceInfo homeEntranceInfo;
        private List<MyGroupInfo> group;
        /**
         * decrease holds plain integers, unlike the other lists, which hold nested holder objects.
         */
        private List<Integer> decrease;


        public int getDpType() {
            return dpType;
        }

        public void setDpType(int dpType) {
            this.dpType = dpType;
        }

        public List<MyGroupInfo> getGroup() {
            return group;
        }

        public void setGroup(List<MyGroupInfo> group) {
            this.group = group;
        }

        public boolean isUseNewDp() {
            return useNewDp;
        }

        public void setUseNewDp(boolean useNewDp) {
            this.useNewDp = useNewDp;
        }

        public List<Integer> getDecrease() {
            return decrease;
        }

        public void setDecrease(List<Integer> decrease) {
            this.decrease = decrease;
        }

        public List<MyExtendItemBean> getTopColumn() {
            return topColumn;
        }

        public void setTopColumn(List<MyExtendItemBean> topColumn) {
            this.topColumn = topColumn;
        }

        public List<MyExtendItemBean> getBottomColumn() {
            return bottomColumn;
        }

        public void setBottomColumn(List<MyExtendItemBean> bottomColumn) {
            this.bottomColumn = bottomColumn;
        }


        public String getAdPollTime() {
            return adPollTime;
        }

        public int getScanState() {
            return scanState;
        }

        public void setScanState(int scanState) {
            this.scanState = scanState;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public String getSkinType() {
            return skinType;
        }

        public void setSkinType(String skinType) {
            this.skinType = skinType;
        }

        public MyTabInfoBean getMyTabInfo() {
            return myTabInfo;
        }

        public void setMyTabInfo(MyTabInfoBean myTabInfo) {
            this.myTabInfo = myTabInfo;
        }

        public String getSkinBannerUrl() {
            return skinBannerUrl;
        }

        public void setSkinBannerUrl(String skinBannerUrl) {
            this.skinBannerUrl = skinBannerUrl;
        }

        public List<MineIncreaseBean> getIncrease() {
            return increase;
        }

        public void setIncrease(List<MineIncreaseBean> increase) {
            this.increase = increase;
        }

        public List<MineOrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<MineOrderBean> order) {
            this.order = order;
        }

        public HomeEntranceInfo getHomeEntranceInfo() {
            return homeEntranceInfo;
        }

        public void setHomeEntranceInfo(HomeEntranceInfo homeEntranceInfo) {
            this.homeEntranceInfo = homeEntranceInfo;
        }

        /**
         * One column item; the text fields are stored exactly as given with no trimming or checks,
         * and booleans default to false.
         */
        public static class MyExtendItemBean {
            private boolean needLogin;
            private int type;
            private String url;
            private String icon;
            private String title;
            private String content;
            private boolean flag;

            public boolean isNeedLogin() {
                return needLogin;
            }

            public void setNeedLogin(boolean needLogin) {
                this.needLogin = needLogin;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * The boolean getter uses the get prefix rather than is, so code that looks for isFlag
             * will not find it.
             */
            public boolean getFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }
        }

        /**
         * Five text values for the tab; all are strings, so any numeric reading or formatting is
         * left to the caller.
         */
        public static class MyTabInfoBean {
            private String rebateIcon;
            private String rebateTitle;
            private String crowdFundingStr;
            private String contactNumberStr;
            private String balanceStr;

            public String getRebateIcon() {
                return rebateIcon;
            }

            public void setRebateIcon(String rebateIcon) {
                this.rebateIcon = rebateIcon;
            }

            public String getRebateTitle() {
                return rebateTitle;
            }

            public void setRebateTitle(String rebateTitle) {
                this.rebateTitle = rebateTitle;
            }

            public String getCrowdFundingStr() {
                return crowdFundingStr;
            }

            public void setCrowdFundingStr(String crowdFundingStr) {
                this.crowdFundingStr = crowdFundingStr;
            }

            public String getContactNumberStr() {
                return contactNumberStr;
            }

            public void setContactNumberStr(String contactNumberStr) {
                this.contactNumberStr = contactNumberStr;
            }

            public String getBalanceStr() {
                return balanceStr;
            }

            public void setBalanceStr(String balanceStr) {
                this.balanceStr = balanceStr;
            }
        }

        /**
         * One group entry with an int no, an int type and a title.
         */
        public static class MyGroupInfo {
            private int no;
            private String title;
            private int type;

            /**
             * Argument order is no, type, title, which differs from the field order; values go
             * through the public setters, so a subclass overriding them sees the constructor calls
             * too.
             */
            public MyGroupInfo(int no, int type, String title) {
                setNo(no);
                setTitle(title);
                setType(type);
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getNo() {
                return no;
            }

            public void setNo(int no) {
                this.no = no;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Entrance settings with two flags, a type held as a String (unlike the int type in the
         * other holders), two icon urls, tip text and a jump url.
         */
        public static class HomeEntranceInfo {
            private boolean show;
            private boolean needLogin;
            private String type;
            private String darkIconUrl;
            private String lightIconUrl;
            private String tip;
            private String jumpUrl;

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public boolean isNeedLogin() {
                return needLogin;
            }

            public void setNeedLogin(boolean needLogin) {
                this.needLogin = needLogin;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDarkIconUrl() {
                return darkIconUrl;
            }

            public void setDarkIconUrl(String darkIconUrl) {
                this.darkIconUrl = darkIconUrl;
            }

            public String getLightIconUrl() {
                return lightIconUrl;
            }

            public void setLightIconUrl(String lightIconUrl) {
                this.lightIconUrl = lightIconUrl;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
