/*
 * Extends SectionBean with four optional areas (banner, topic, recommend and list) and a hotArea
 * list of SectionBean. Each area class extends the private nested BaseModel, which holds
 * projectNum and an event id and supplies isSupportExchange. Every area's isSupportExchange passes
 * its own TemplateModel list to that helper, and BannerArea also adds a templateType int. All
 * fields stay null or 0 until their setters run.
 */
package com.sylara.finance.app.model;

import home.cards.CollectionUtils;

import java.util.List;

public class NewColumns extends SectionBean {

    public static class BannerArea extends BaseModel {
        private int templateType;
        private List<TemplateModel> banners;

        /**
         * Checks banners against projectNum; with projectNum 2 and three banners it returns true.
         */
        public boolean isSupportExchange() {
            return isSupportExchange(banners);
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public List<TemplateModel> getBanners() {
            return banners;
        }

        public void setBanners(List<TemplateModel> banners) {
            this.banners = banners;
        }
    }

    private BannerArea bannerArea;

    private TopicArea topicArea;

    private RecommendArea recommendArea;

    private ListArea listArea;



    private List<SectionBean> hotArea;

    public BannerArea getBannerArea() {
        return bannerArea;
    }

    public void setBannerArea(BannerArea bannerArea) {
        this.bannerArea = bannerArea;
    }

    public TopicArea getTopicArea() {
        return topicArea;
    }

    public void setTopicArea(TopicArea topicArea) {
        this.topicArea = topicArea;
    }

    public RecommendArea getRecommendArea() {
        return recommendArea;
    }

    public void setRecommendArea(RecommendArea recommendArea) {
        this.recommendArea = recommendArea;
    }

    public ListArea getListArea() {
        return listArea;
    }

    public void setListArea(ListArea listArea) {
        this.listArea = listArea;
    }

    public List<SectionBean> getHotArea() {
        return hotArea;
    }

    public void setHotArea(List<SectionBean> hotArea) {
        this.hotArea = hotArea;
    }

    public static class TopicArea extends BaseModel {
        private List<TemplateModel> topicNewList;

        /**
         * Passes topicNewList to the inherited helper; when projectNum is 0 this returns false
         * whatever the list size.
         */
        public boolean isSupportExchange() {
            return isSupportExchange(topicNewList);
        }

        public List<TemplateModel> getTopicNewList() {
            return topicNewList;
        }

        public void setTopicNewList(List<TemplateModel> topicNewList) {
            this.topicNewList = topicNewList;
        }
    }

    public static class ListArea extends BaseModel {
        private List<TemplateModel> columnList;

        /**
         * Uses columnList as the list to measure against projectNum.
         */
        public boolean isSupportExchange() {
            return isSupportExchange(columnList);
        }

        public List<TemplateModel> getColumnList() {
            return columnList;
        }

        public void setColumnList(List<TemplateModel> columnList) {
            this.columnList = columnList;
        }
    }

    public static class RecommendArea extends BaseModel {
        private List<TemplateModel> cardList;

        /**
         * Uses cardList; four cards with projectNum 4 give false, because the size must be
         * strictly greater.
         */
        public boolean isSupportExchange() {
            return isSupportExchange(cardList);
        }

        public List<TemplateModel> getCardList() {
            return cardList;
        }

        public void setCardList(List<TemplateModel> cardList) {
            this.cardList = cardList;
        }
    }

    /**
     * Private, so only NewColumns and its nested area classes can name this type; outside code
     * reaches getProjectNum and the other public members through the area subclasses.
     */
    private static class BaseModel {
        /**
         * The count that the helper compares each list's size against; 0, the default, turns
         * exchange off.
         */
        private int projectNum;
        private String mtjEventId;


        public int getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(int projectNum) {
            this.projectNum = projectNum;
        }


        public String getMtjEventId() {
            return mtjEventId;
        }

        public void setMtjEventId(String mtjEventId) {
            this.mtjEventId = mtjEventId;
        }

        // Exchange is possible only when the list holds more items than are shown at once
        boolean isSupportExchange(List<TemplateModel> list) {
            // The && checks short-circuit left to right, so list.size() is read only after the
            // emptiness test passes. For example, projectNum 3 gives true with 5 items and false
            // with 3.
            return !CollectionUtils.isEmpty(list) && projectNum > 0 && list.size() > projectNum;
        }
    }


}
