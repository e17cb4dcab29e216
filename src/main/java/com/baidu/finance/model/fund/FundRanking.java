/*
 * Models a paged fund-ranking response: an outer object with its own paging counters and a Data
 * payload holding the yield-range options, the currently chosen range, fund types and fund rows.
 * Data's has* checks combine into hasData, which is true only when every list is filled and the
 * current range has a description. Data and every nested type implement Serializable, so the
 * ranking page fragment can read fund and range lists back out of its arguments Bundle with
 * getSerializable.
 */
package com.baidu.finance.model.fund;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;
import home.cards.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class FundRanking extends BaseModel {
    private Data data;
    /**
     * These counters are separate from the same-named fields inside Data, so setting one level
     * never changes the other.
     */
    private int totalCounts;
    private int pageNo;
    private int pageSize;

    /**
     * Serializable so its lists and the current range can be stored in a Bundle and cast back
     * after getSerializable.
     */
    public static class Data implements Serializable {
        private List<YieldRangeList> yieldRangeList;
        private YieldRangeList currentYieldRangeInfo;
        private List<FundTypeList> fundTypeList;
        private List<FundList> fundList;
        private int totalCounts;
        private int pageNo;
        private int pageSize;

        /**
         * Requires both halves, e.g. a non-empty fundList with a null currentYieldRangeInfo still
         * returns false because hasCurDateData fails.
         */
        public boolean hasData() {
            return hasKindDateData() && hasFundData();
        }

        /**
         * All three filter checks must pass, so an empty fundTypeList alone makes this false even
         * when both range values are present.
         */
        public boolean hasKindDateData() {
            return hasKindData() && hasDateData() && hasCurDateData();
        }

        public boolean hasKindData() {
            return !CollectionUtils.isEmpty(fundTypeList);
        }

        public boolean hasDateData() {
            return !CollectionUtils.isEmpty(yieldRangeList);
        }

        public boolean hasFundData() {
            return !CollectionUtils.isEmpty(fundList);
        }

        public boolean hasCurDateData() {
            // The null check comes first so getYieldRangeDesc is never called on null, and
            // TextUtils.isEmpty treats a null description the same as "".
            return currentYieldRangeInfo != null && !TextUtils.isEmpty(currentYieldRangeInfo.getYieldRangeDesc());
        }

        public int getTotalCounts() {
            return totalCounts;
        }

        public void setTotalCounts(int totalCounts) {
            this.totalCounts = totalCounts;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public YieldRangeList getCurrentYieldRangeInfo() {
            return currentYieldRangeInfo;
        }

        public void setCurrentYieldRangeInfo(YieldRangeList currentYieldRangeInfo) {
            this.currentYieldRangeInfo = currentYieldRangeInfo;
        }

        public List<FundTypeList> getFundTypeList() {
            return fundTypeList;
        }

        public void setFundTypeList(List<FundTypeList> fundTypeList) {
            this.fundTypeList = fundTypeList;
        }

        public List<YieldRangeList> getYieldRangeList() {
            return yieldRangeList;
        }

        public void setYieldRangeList(List<YieldRangeList> yieldRangeList) {
            this.yieldRangeList = yieldRangeList;
        }

        public List<FundList> getFundList() {
            return fundList;
        }

        public void setFundList(List<FundList> fundList) {
            this.fundList = fundList;
        }

        /**
         * Despite its name this is one range entry, pairing a code with its description; the
         * fragment compares codes to decide whether to reload and shows descriptions.
         */
        public static class YieldRangeList implements Serializable {
            private String yieldRangeCode;
            private String yieldRangeDesc;

            /**
             * Only the description is checked, so an entry with a description but no code still
             * counts as having data.
             */
            public boolean hasData() {
                return !TextUtils.isEmpty(yieldRangeDesc);
            }

            public String getYieldRangeCode() {
                return yieldRangeCode;
            }

            public void setYieldRangeCode(String yieldRangeCode) {
                this.yieldRangeCode = yieldRangeCode;
            }

            public String getYieldRangeDesc() {
                return yieldRangeDesc;
            }

            public void setYieldRangeDesc(String yieldRangeDesc) {
                this.yieldRangeDesc = yieldRangeDesc;
            }

            /**
             * Returns the bare description, or null when none was set, so printing an entry yields
             * its label.
             */
            @Override
            public String toString() {
                return yieldRangeDesc;
            }
        }

        /**
         * One fund-type entry; like YieldRangeList, hasData looks at the description and ignores
         * the code.
         */
        public static class FundTypeList implements Serializable {
            private String fundTypeCode;
            private String fundTypeDesc;

            public boolean hasData() {
                return !TextUtils.isEmpty(fundTypeDesc);
            }

            public String getFundTypeCode() {
                return fundTypeCode;
            }

            public void setFundTypeCode(String fundTypeCode) {
                this.fundTypeCode = fundTypeCode;
            }

            public String getFundTypeDesc() {
                return fundTypeDesc;
            }

            public void setFundTypeDesc(String fundTypeDesc) {
                this.fundTypeDesc = fundTypeDesc;
            }
        }

        /**
         * One ranked fund row; the fragment casts clicked list items to this type and opens
         * detailUrl when it is non-empty.
         */
        public static class FundList implements Serializable {
            private String fundCode;
            private String fundName;
            private String fundType;
            /**
             * Boxed Double, so the value can be null and callers must check before unboxing, which
             * otherwise throws NullPointerException.
             */
            private Double fundNetWorth;
            private String date;
            private Double profitRateValue;
            private String detailUrl;
            private List<FundStages> fundStages;

            public String getFundCode() {
                return fundCode;
            }

            public void setFundCode(String fundCode) {
                this.fundCode = fundCode;
            }

            public String getFundName() {
                return fundName;
            }

            public void setFundName(String fundName) {
                this.fundName = fundName;
            }

            public String getFundType() {
                return fundType;
            }

            public void setFundType(String fundType) {
                this.fundType = fundType;
            }

            public Double getFundNetWorth() {
                return fundNetWorth;
            }

            public void setFundNetWorth(Double fundNetWorth) {
                this.fundNetWorth = fundNetWorth;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public Double getProfitRateValue() {
                return profitRateValue;
            }

            public void setProfitRateValue(Double profitRateValue) {
                this.profitRateValue = profitRateValue;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public List<FundStages> getFundStages() {
                return fundStages;
            }

            public void setFundStages(List<FundStages> fundStages) {
                this.fundStages = fundStages;
            }

            /**
             * stageIncrease is a primitive double, so it is never null and reads 0.0 until it is
             * set.
             */
            public static class FundStages implements Serializable {
                private String periodDesc;
                private double stageIncrease;

                public String getPeriodDesc() {
                    return periodDesc;
                }

                public void setPeriodDesc(String periodDesc) {
                    this.periodDesc = periodDesc;
                }

                public double getStageIncrease() {
                    return stageIncrease;
                }

                public void setStageIncrease(double stageIncrease) {
                    this.stageIncrease = stageIncrease;
                }
            }
        }
    }

    /**
     * May return null when no payload was set, so check before calling the Data has* methods.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(int totalCounts) {
        this.totalCounts = totalCounts;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
