/*
 * Holds a list of ad entries under ret_info. Each entry carries an image URL, a redirect URL, show
 * style and channel strings, a start and end time, an id, a visibility flag and an optional nested
 * in-app jump target. Each RetInfoBean extends DialogModuleBase and may hold one AdInnerJumpBean.
 * The class also exposes two groups of string code constants. Value equality and hashing run from
 * RetInfoBean down into AdInnerJumpBean, so two entries match only when their nested jump targets
 * match as well.
 */
package com.sylara.finance.app.model.ad;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import java.util.List;

public class HomeAd extends BaseModel {
    /**
     * Null until set; the getter returns the stored list reference itself, so changes the caller
     * makes to that list show up here.
     */
    private List<RetInfoBean> ret_info;

    public List<RetInfoBean> getRet_info() {
        return ret_info;
    }

    public void setRet_info(List<RetInfoBean> ret_info) {
        this.ret_info = ret_info;
    }

    /**
     * Three channel codes held as Strings; compare them with equals, not ==, since they are not
     * enum values.
     */
    public static final String BOTH_CHANNEL = "0", ANDROID_ONLY = "1", IOS_ONLY = "2";

    /**
     * ONLY_ONCE, EVERY_DAY and EVERY_TIME form a separate group of codes. EVERY_DAY shares the
     * value "2" with IOS_ONLY, so a bare value does not tell which group it belongs to.
     */
    public static final String ONLY_ONCE = "3";

    public static final String EVERY_DAY = "2";

    public static final String EVERY_TIME = "1";

    /**
     * One ad entry. Its equals and hashCode cover only the fields declared here and ignore any
     * state inherited from DialogModuleBase.
     */
    public static class RetInfoBean extends DialogModuleBase {
        private String adImageUrl;
        private String adRedirectURL;
        private String adShowStyle ;
        private String adShowChannel ;
        /**
         * startTime and endTime are raw longs that stay 0 when never set; this class does not
         * check their order against each other.
         */
        private long startTime;
        private long endTime;
        private String adId;
        /**
         * Optional nested jump target; null is allowed, and both equals and hashCode treat two
         * null targets as matching.
         */
        private AdInnerJumpBean adInnerJump;
        /**
         * Mutable flag that takes part in equals and hashCode. Flipping it on an entry already
         * held in a HashSet, or used as a HashMap key, leaves that entry filed under a stale hash.
         */
        private boolean show;

        public String getAdImageUrl() {
            return adImageUrl;
        }

        public void setAdImageUrl(String adImageUrl) {
            this.adImageUrl = adImageUrl;
        }

        public String getAdRedirectURL() {
            return adRedirectURL;
        }

        public void setAdRedirectURL(String adRedirectURL) {
            this.adRedirectURL = adRedirectURL;
        }

        public String getAdShowStyle() {
            return adShowStyle;
        }

        public void setAdShowStyle(String adShowStyle) {
            this.adShowStyle = adShowStyle;
        }

        public String getAdShowChannel() {
            return adShowChannel;
        }

        public void setAdShowChannel(String adShowChannel) {
            this.adShowChannel = adShowChannel;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }


        public AdInnerJumpBean getAdInnerJump() {
            return adInnerJump;
        }

        public void setAdInnerJump(AdInnerJumpBean adInnerJump) {
            this.adInnerJump = adInnerJump;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        /**
         * In-app jump target made of three ints and three Strings, all compared by value.
         */
        public static class AdInnerJumpBean {
            private int innerJumpType;
            private String innerJumpUrl;
            private int innerJumpTabIndex;
            private int innerJumpAssetType;
            private String innerJumpAssetId;
            private String innerJumpMsId;

            public int getInnerJumpType() {
                return innerJumpType;
            }

            public void setInnerJumpType(int innerJumpType) {
                this.innerJumpType = innerJumpType;
            }

            public String getInnerJumpUrl() {
                return innerJumpUrl;
            }

            public void setInnerJumpUrl(String innerJumpUrl) {
                this.innerJumpUrl = innerJumpUrl;
            }

            public int getInnerJumpTabIndex() {
                return innerJumpTabIndex;
            }

            public void setInnerJumpTabIndex(int innerJumpTabIndex) {
                this.innerJumpTabIndex = innerJumpTabIndex;
            }

            public int getInnerJumpAssetType() {
                return innerJumpAssetType;
            }

            public void setInnerJumpAssetType(int innerJumpAssetType) {
                this.innerJumpAssetType = innerJumpAssetType;
            }

            public String getInnerJumpAssetId() {
                return innerJumpAssetId;
            }

            public void setInnerJumpAssetId(String innerJumpAssetId) {
                this.innerJumpAssetId = innerJumpAssetId;
            }

            public String getInnerJumpMsId() {
                return innerJumpMsId;
            }

            public void setInnerJumpMsId(String innerJumpMsId) {
                this.innerJumpMsId = innerJumpMsId;
            }

            /**
             * The getClass check means an instance of a subclass never equals an AdInnerJumpBean.
             * Ints are compared first and Strings after, and two null Strings count as equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                AdInnerJumpBean that = (AdInnerJumpBean) o;

                if (innerJumpType != that.innerJumpType) return false;
                if (innerJumpTabIndex != that.innerJumpTabIndex) return false;
                if (innerJumpAssetType != that.innerJumpAssetType) return false;
                if (innerJumpUrl != null ? !innerJumpUrl.equals(that.innerJumpUrl) : that.innerJumpUrl != null)
                    return false;
                if (innerJumpAssetId != null ? !innerJumpAssetId.equals(that.innerJumpAssetId) : that.innerJumpAssetId != null)
                    return false;
                return innerJumpMsId != null ? innerJumpMsId.equals(that.innerJumpMsId) : that.innerJumpMsId == null;
            }

            @Override
            public int hashCode() {
                // Standard multiply-by-31 chain over the fields in a fixed order. With every int 0
                // and every String null, the result is 0.
                int result = innerJumpType;
                result = 31 * result + (innerJumpUrl != null ? innerJumpUrl.hashCode() : 0);
                result = 31 * result + innerJumpTabIndex;
                result = 31 * result + innerJumpAssetType;
                result = 31 * result + (innerJumpAssetId != null ? innerJumpAssetId.hashCode() : 0);
                result = 31 * result + (innerJumpMsId != null ? innerJumpMsId.hashCode() : 0);
                return result;
            }
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        /**
         * Primitive fields are checked before Strings so that cheap mismatches return early. The
         * nested jump target is compared last through AdInnerJumpBean.equals, and two null targets
         * count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RetInfoBean that = (RetInfoBean) o;

            if (startTime != that.startTime) return false;
            if (endTime != that.endTime) return false;
            if (show != that.show) return false;
            if (adId != null ? !adId.equals(that.adId) : that.adId != null) return false;
            if (adImageUrl != null ? !adImageUrl.equals(that.adImageUrl) : that.adImageUrl != null)
                return false;
            if (adRedirectURL != null ? !adRedirectURL.equals(that.adRedirectURL) : that.adRedirectURL != null)
                return false;
            if (adShowStyle != null ? !adShowStyle.equals(that.adShowStyle) : that.adShowStyle != null)
                return false;
            if (adShowChannel != null ? !adShowChannel.equals(that.adShowChannel) : that.adShowChannel != null)
                return false;
            return adInnerJump != null ? adInnerJump.equals(that.adInnerJump) : that.adInnerJump == null;
        }

        @Override
        public int hashCode() {
            int result = adId != null ? adId.hashCode() : 0;
            result = 31 * result + (adImageUrl != null ? adImageUrl.hashCode() : 0);
            result = 31 * result + (adRedirectURL != null ? adRedirectURL.hashCode() : 0);
            result = 31 * result + (adShowStyle != null ? adShowStyle.hashCode() : 0);
            result = 31 * result + (adShowChannel != null ? adShowChannel.hashCode() : 0);
            // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves, giving the
            // same result as Long.hashCode. For example, startTime 0x100000002 gives 1 ^ 2 = 3.
            result = 31 * result + (int) (startTime ^ (startTime >>> 32));
            result = 31 * result + (int) (endTime ^ (endTime >>> 32));
            // Mixes in 1 or 0 for the flag, which is why equal entries must agree on show.
            result = 31 * result + (show ? 1 : 0);
            // Delegates to the nested bean so that this hash stays consistent with the equals
            // check on adInnerJump.
            result = 31 * result + (adInnerJump != null ? adInnerJump.hashCode() : 0);
            return result;
        }
    }
}
