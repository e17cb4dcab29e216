/*
 * Holds hot-topic data as plain fields with getters and setters: one topic in hotTopicBean and a
 * list in data. Both use the nested HotTopicBean type and stay null until set, and no method here
 * reads one field to fill another.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

public class HotTopicModel extends BaseModel {

    private HotTopicBean hotTopicBean;
    /**
     * Set independently of hotTopicBean, so the single bean and the list can disagree, and either
     * can be null.
     */
    private List<HotTopicBean> data;

    public HotTopicBean getHotTopicBean() {
        return hotTopicBean;
    }

    public void setHotTopicBean(HotTopicBean hotTopicBean) {
        this.hotTopicBean = hotTopicBean;
    }

    public List<HotTopicBean> getData() {
        return data;
    }

    public void setData(List<HotTopicBean> data) {
        this.data = data;
    }

    /**
     * One topic entry. Each field is stored and returned exactly as given, with no defaults or
     * checks, so string fields stay null until set.
     */
    public static class HotTopicBean {

        private String recommendReason;
        private String detailUrl;
        /**
         * Boxed Float, so it can be null; unboxing it to a float without a null check throws
         * NullPointerException.
         */
        private Float profitRateValue;
        /**
         * Primitive int, so it reads 0 when never set; its accessors use the lowercase names
         * getdisplay and setdisplay.
         */
        private int display;
        private String topicId;
        private String profitRateTypeDesc;
        private String sellingDesc;
        private String topicName;
        private String profitRateFmt;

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


        public int getdisplay() {
            return display;
        }

        public void setdisplay(int display) {
            this.display = display;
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


        public Float getProfitRateValue() {
            return profitRateValue;
        }

        public void setProfitRateValue(Float profitRateValue) {
            this.profitRateValue = profitRateValue;
        }
    }
}
