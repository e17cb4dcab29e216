/*
 * Carries one page of a fund ranking. pageNo says which page this is, and Data holds the yield
 * range the ranking used together with the ranked funds. hasFundData gives callers a single check
 * before they draw rows. Each FundList row pairs text the server formatted for display with raw
 * Double values.
 */
package com.sylara.finance.app.model.fund;

import com.sylara.finance.app.model.base.BaseModel;

import home.cards.CollectionUtils;

import java.util.List;

/**
 * One page of the fund ranking for a fund type, yield range and filter.
 */
public class FundRankList extends BaseModel {

    private int pageNo;
    private Data data;

    public int getPageNo() {
        return pageNo;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The yield range the ranking was made for.
         */
        private FundRankInit.Data.YieldRangeList currentYieldRangeInfo;
        private List<FundList> fundList;

        public FundRankInit.Data.YieldRangeList getCurrentYieldRangeInfo() {
            return currentYieldRangeInfo;
        }

        public List<FundList> getFundList() {
            return fundList;
        }

        /**
         * Negates CollectionUtils.isEmpty(fundList), so callers test once here instead of
         * inspecting the list themselves.
         */
        public boolean hasFundData() {
            return !CollectionUtils.isEmpty(fundList);
        }

        public static class FundList {
            private String fundCode;
            private String fundName;
            /**
             * A boxed Double, so a fund without a value stays null rather than 0.0. Unboxing it
             * into a double without a null check throws NullPointerException.
             */
            private Double fundNetWorth;
            /**
             * The yield as the server formats it for display.
             */
            private String profitRateFmt;
            private Double profitRateValue;
            private String detailUrl;
            private String dpAppendInfo;

            public String getFundCode() {
                return fundCode;
            }

            public String getFundName() {
                return fundName;
            }

            public Double getFundNetWorth() {
                return fundNetWorth;
            }

            public String getProfitRateFmt() {
                return profitRateFmt;
            }

            public Double getProfitRateValue() {
                return profitRateValue;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getDpAppendInfo() {
                return dpAppendInfo;
            }
        }
    }
}
