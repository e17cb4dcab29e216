/*
 * Holds a configuration response: the inherited ret and ret_msg status plus one DataBean of
 * settings, which nests SkinAssets, FundLoadingMap, CookieInfo, HomeEntranceInfo and MyGroupInfo
 * records and lists of other beans. Most members are plain fields with getters and setters. The
 * logic sits in a few readers that check or reshape what was stored. SkinAssets.isLegal and
 * CookieInfo.legal let a caller decide whether an entry is usable before acting on it.
 * CookieInfo.getDomain and getExpires turn stored values into a bare domain and an absolute time,
 * and FundLoadingMap caps its loading seconds when read. A new ExtraDatas starts with an ok status
 * and an empty DataBean.
 */
package com.sylara.finance.app.model;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

public class ExtraDatas extends BaseModel {

    /**
     * Sets the inherited status to "0" and "ok" and creates an empty DataBean, so getData() on a
     * fresh instance is non-null. That DataBean's object fields are null, its numbers 0 and its
     * booleans false.
     */
    public ExtraDatas() {
        ret = "0";
        ret_msg = "ok";
        data = new DataBean();
    }

    /**
     * Replaced as a whole by setData; nothing here copies or merges the old DataBean's values into
     * the new one.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A flat bag of settings where no field depends on another. List and object fields stay null
     * until set, so results such as getAddCookieList() or getGroup() need a null check.
     */
    public static class DataBean {
        //版本号字段
        private String DXMPrivacyVersion;
        private int maxAlertTimes;
        private int alertInterval;

        private SkinAssets myHeaderAssets;
        private SkinAssets bottomNavigationAssets;
        /**
         * 是否升级
         */
        private int upgradeProgram;
        /**
         * Each CookieInfo in these lists can be checked with legal() before use; an entry with an
         * empty name or a null domain or path fails that check.
         */
        private List<CookieInfo> addCookieList;
        private List<CookieInfo> removeCookieList;

        private FundLoadingMap fundLoadingMap;
        /**
         * Both this flag and webviewPullTextEnabled are initialized to false, which is also the
         * Java default, so a bean that never gets them set reports false.
         */
        private boolean LocalizationService = false;
        private int dpType;
        private List<MyGroupInfo> group;
        private boolean useNewDp;

        private boolean webviewPullTextEnabled = false;
        private String arrowTextForFund;
        /**
         * 我的首页是否需要显示小红点
         */
        private boolean showMyRedHotTip;
        /**
         * 首页我的小红点
         */
        private long redHotExpireTime;

        private List<Integer> decrease;

        private int rocTimes;

        private int rocOff;

        /**
         * adPollTime is kept as a String while localPollTime is an int, so any numeric use of
         * adPollTime needs parsing first.
         */
        private String adPollTime;
        private int scanState;
        private int loginType;
        private String skinType;
        private List<MineIncreaseBean> increase;
        private List<MineOrderBean> order;
        private HomeEntranceInfo homeEntranceInfo;
        private int localPollTime;

        public String getDXMPrivacyVersion() {
            return DXMPrivacyVersion;
        }

        public void setDXMPrivacyVersion(String DXMPrivacyVersion) {
            this.DXMPrivacyVersion = DXMPrivacyVersion;
        }

        public int getMaxAlertTimes() {
            return maxAlertTimes;
        }

        public void setMaxAlertTimes(int maxAlertTimes) {
            this.maxAlertTimes = maxAlertTimes;
        }

        public int getAlertInterval() {
            return alertInterval;
        }

        public void setAlertInterval(int alertInterval) {
            this.alertInterval = alertInterval;
        }

        public SkinAssets getMyHeaderAssets() {
            return myHeaderAssets;
        }

        public void setMyHeaderAssets(SkinAssets myHeaderAssets) {
            this.myHeaderAssets = myHeaderAssets;
        }

        public SkinAssets getBottomNavigationAssets() {
            return bottomNavigationAssets;
        }

        public void setBottomNavigationAssets(SkinAssets bottomNavigationAssets) {
            this.bottomNavigationAssets = bottomNavigationAssets;
        }

        public int getUpgradeProgram() {
            return upgradeProgram;
        }

        public void setUpgradeProgram(int upgradeProgram) {
            this.upgradeProgram = upgradeProgram;
        }

        public List<CookieInfo> getAddCookieList() {
            return addCookieList;
        }

        public void setAddCookieList(List<CookieInfo> addCookieList) {
            this.addCookieList = addCookieList;
        }

        public List<CookieInfo> getRemoveCookieList() {
            return removeCookieList;
        }

        public void setRemoveCookieList(List<CookieInfo> removeCookieList) {
            this.removeCookieList = removeCookieList;
        }

        public FundLoadingMap getFundLoadingMap() {
            return fundLoadingMap;
        }

        public void setFundLoadingMap(FundLoadingMap fundLoadingMap) {
            this.fundLoadingMap = fundLoadingMap;
        }

        public boolean isLocalizationService() {
            return LocalizationService;
        }

        public void setLocalizationService(boolean localizationService) {
            LocalizationService = localizationService;
        }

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

        public boolean isWebviewPullTextEnabled() {
            return webviewPullTextEnabled;
        }

        public void setWebviewPullTextEnabled(boolean webviewPullTextEnabled) {
            this.webviewPullTextEnabled = webviewPullTextEnabled;
        }

        public String getArrowTextForFund() {
            return arrowTextForFund;
        }

        public void setArrowTextForFund(String arrowTextForFund) {
            this.arrowTextForFund = arrowTextForFund;
        }

        public boolean isShowMyRedHotTip() {
            return showMyRedHotTip;
        }

        public void setShowMyRedHotTip(boolean showMyRedHotTip) {
            this.showMyRedHotTip = showMyRedHotTip;
        }

        public long getRedHotExpireTime() {
            return redHotExpireTime;
        }

        public void setRedHotExpireTime(long redHotExpireTime) {
            this.redHotExpireTime = redHotExpireTime;
        }

        public List<Integer> getDecrease() {
            return decrease;
        }

        public void setDecrease(List<Integer> decrease) {
            this.decrease = decrease;
        }

        public int getRocTimes() {
            return rocTimes;
        }

        public void setRocTimes(int rocTimes) {
            this.rocTimes = rocTimes;
        }

        public int getRocOff() {
            return rocOff;
        }

        public void setRocOff(int rocOff) {
            this.rocOff = rocOff;
        }

        public String getAdPollTime() {
            return adPollTime;
        }

        public void setAdPollTime(String adPollTime) {
            this.adPollTime = adPollTime;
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

        public int getLocalPollTime() {
            return localPollTime;
        }

        public void setLocalPollTime(int localPollTime) {
            this.localPollTime = localPollTime;
        }

        /**
         * Describes one downloadable skin resource: an Android URL, its MD5 and an on/off flag.
         * The public accessors use shorter names (getUrl, getMd5, getIsApply, setIsApply) than the
         * fields they read and write.
         */
        public static class SkinAssets {
            private String androidUrl;
            private String androidMd5;
            /**
             * 是否关闭， 0--不关闭  1--关闭
             */
            private int isClose;

            public String getUrl() {
                return androidUrl;
            }

            public void setUrl(String url) {
                this.androidUrl = url;
            }

            public String getMd5() {
                return androidMd5;
            }

            public void setMd5(String md5) {
                this.androidMd5 = md5;
            }

            /**
             * Returns the raw isClose value unchanged; enable() below returns false exactly when
             * this is 1.
             */
            public int getIsApply() {
                return isClose;
            }

            public void setIsApply(int isApply) {
                this.isClose = isApply;
            }

            /**
             * Usable only when URL and MD5 are both non-empty (null and "" both fail
             * TextUtils.isEmpty) and the flag is not 1. For example, a set url with a null md5
             * gives false even when isClose is 0.
             */
            public boolean isLegal() {
                return !TextUtils.isEmpty(androidUrl)
                        && !TextUtils.isEmpty(androidMd5) && enable();
            }

            /**
             * Treats every value other than 1 as enabled, so the default 0 gives true, and so do 2
             * and -1.
             */
            public boolean enable() {
                return isClose != 1;
            }
        }

        // 基金加载弹窗配置
        public static class FundLoadingMap {
            private String fundDesc;
            private String fundHost;
            /**
             * Stored as given by the setter; only the getter applies the upper bound of 5.
             */
            private int fundLoadingSec;
            private int fundLoadingShowType;
            private String fundLogo;

            public String getFundLogo() {
                return fundLogo;
            }

            public void setFundLogo(String fundLogo) {
                this.fundLogo = fundLogo;
            }

            public String getFundDesc() {
                return fundDesc;
            }

            public void setFundDesc(String fundDesc) {
                this.fundDesc = fundDesc;
            }

            public String getFundHost() {
                return fundHost;
            }

            public void setFundHost(String fundHost) {
                this.fundHost = fundHost;
            }

            /**
             * Caps the value at 5 when read: a stored 8 returns 5 and a stored 3 returns 3. Values
             * of 5 or less, including 0 and negatives such as -2, come back unchanged.
             */
            public int getFundLoadingSec() {
                if (fundLoadingSec > 5) {
                    return 5;
                }
                return fundLoadingSec;
            }

            public void setFundLoadingSec(int fundLoadingSec) {
                this.fundLoadingSec = fundLoadingSec;
            }

            public int getFundLoadingShowType() {
                return fundLoadingShowType;
            }

            public void setFundLoadingShowType(int fundLoadingShowType) {
                this.fundLoadingShowType = fundLoadingShowType;
            }
        }

        /**
         * Carries one cookie entry and has getters only; several of them check or reshape the
         * stored strings and numbers rather than returning them raw.
         */
        public static class CookieInfo {
            private String domain;
            private String name;
            private String value;
            /**
             * secure : 是否只是https
             */
            private String secure;
            /**
             * httponly : 是否只是httponly
             */
            private String httpOnly;
            /**
             * expires : 过期时间，毫秒数，需要加上当前时间。
             * 这个值，可能为负数，当时为负数时，设定为0
             */
            private long expires;
            private String path;

            /**
             * Requires a non-empty name and a non-null domain and path. An empty domain or path
             * still passes; only null fails.
             */
            public boolean legal() {
                return !TextUtils.isEmpty(name)
                        && domain != null && path != null;
            }

            /**
             * Strips one leading dot when something follows it, so ".a.b" becomes "a.b". A lone
             * ".", an empty string and null are returned as they are, and only the first dot is
             * removed, so "..a" gives ".a".
             */
            public String getDomain() {
                if (!TextUtils.isEmpty(domain) && domain.startsWith(".") && domain.length() > 1) {
                    return domain.substring(1, domain.length());
                }
                return domain;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getPath() {
                return path;
            }

            /**
             * Only the exact string "1" counts as true; "true", "0", "" and null all give false.
             */
            public boolean isHttpOnly() {
                return !TextUtils.isEmpty(httpOnly) && httpOnly.equals("1");
            }

            /**
             * Same rule as isHttpOnly: true only for the string "1".
             */
            public boolean isSecure() {
                return !TextUtils.isEmpty(secure) && secure.equals("1");
            }

            /**
             * Turns the stored relative milliseconds into an absolute time by adding
             * System.currentTimeMillis(). A negative value is first overwritten with 0 in the
             * field itself, so later calls also see 0 and return just the current time. For
             * example, a stored 60000 read at time T returns T+60000, while a stored -500 returns
             * T and leaves 0 stored. Each call reads the clock again, so two calls give different
             * results.
             */
            public long getExpires() {
                if (expires < 0) {
                    expires = 0;
                }
                return expires + System.currentTimeMillis();
            }
        }

        /**
         * Describes one home-page entrance: a show flag, a type, dark and light icon URLs, a tip,
         * a target URL and a login requirement. It only stores these values.
         */
        public static class HomeEntranceInfo {
            private boolean show;
            private String type;
            private String darkIconUrl;
            private String lightIconUrl;
            private String tip;
            private String jumpUrl;
            private boolean needLogin;

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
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

            public boolean isNeedLogin() {
                return needLogin;
            }

            public void setNeedLogin(boolean needLogin) {
                this.needLogin = needLogin;
            }
        }

        /**
         * One entry of the group list; seat is not set by the constructor and stays 0 until
         * setSeat is called.
         */
        public static class MyGroupInfo {
            private int seat;
            private int no;
            private String title;
            private int type;

            /**
             * Assigns through the setters, so a check added to a setter also covers construction.
             * Note the parameter order is no, type, title. As the only constructor, it leaves the
             * class without a no-argument constructor.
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

            public int getSeat() {
                return seat;
            }

            public void setSeat(int seat) {
                this.seat = seat;
            }
        }
    }
}
