/*
 * Holds a response listing topics: data is a list of HotTopicBean entries, each with an id, a
 * name, a display flag, formatted and raw profit rate, descriptions and a detail url. A separate
 * single hotTopicBean field sits beside the list with its own accessors; the two are independent
 * and neither is filled from the other. The class only stores values and has no logic.
 */
package com.baidu.finance.model;

import com.baidu.finance.api.ApiModel;

import java.util.List;

public class HotTopicModel extends ApiModel {

    private HotTopicBean hotTopicBean;

    public HotTopicBean getHotTopicBean() {
        return hotTopicBean;
    }

    public void setHotTopicBean(HotTopicBean hotTopicBean) {
        this.hotTopicBean = hotTopicBean;
    }

    public static class HotTopicBean {
        /**
         * Its accessors are named getdisplay and setdisplay in lowercase after the prefix, so code
         * looking for getDisplay will not find them.
         */
        private int display;
        private String topicId;
        /**
         * profitRateFmt is text for showing while profitRateValue is the number; they are set
         * separately and nothing keeps them in step.
         */
        private String profitRateFmt;
        private String profitRateTypeDesc;
        private String sellingDesc;
        private String recommendReason;
        private String detailUrl;
        private String topicName;
        /**
         * Boxed Float so a missing value can stay null; unboxing it to float without a check
         * throws NullPointerException.
         */
        private Float profitRateValue;

        public int getdisplay() {
            return display;
        }

        public void setdisplay(int display) {
            this.display = display;
        }

        public Float getProfitRateValue() {
            return profitRateValue;
        }

        public void setProfitRateValue(Float valueFloat) {
            this.profitRateValue = valueFloat;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getProfitRateFmt() {
            return profitRateFmt;
        }

        public void setProfitRateFmt(String profitRateFmt) {
            this.profitRateFmt = profitRateFmt;
        }

        public String getProfitRateTypeDesc() {
            return profitRateTypeDesc;
        }

        public void setProfitRateTypeDesc(String profitRateTypeDesc) {
            this.profitRateTypeDesc = profitRateTypeDesc;
        }

        public String getSellingDesc() {
            return sellingDesc;
        }

        public void setSellingDesc(String sellingDesc) {
            this.sellingDesc = sellingDesc;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public void setRecommendReason(String recommendReason) {
            this.recommendReason = recommendReason;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }

    /**
     * Null until setData is called, so callers must check before iterating.
     */
    private List<HotTopicBean> data;

    public List<HotTopicBean> getData() {
        return data;
    }

    public void setData(List<HotTopicBean> data) {
        this.data = data;
    }


}
