/*
 * Holds the parsed content of a finance page: a top menu, banners, a flat list of sections, three
 * nested areas that each wrap their own column list, an activity area, bottom notes and display
 * settings. Field names act as JSON keys for Gson, except where @SerializedName gives another key,
 * and the inherited ret and ret_msg carry the response status. Callers read everything through
 * getters. The nested static classes supply the element types for the nested and bottom areas,
 * plus two extra bean shapes.
 */
package com.sylara.finance.app.model.financial;

import com.sylara.finance.app.model.BannersBean;
import com.sylara.finance.app.model.ColumnsBean;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.app.model.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends BaseModel so one parsed object carries both the status fields and the page content.
 */
public class FinancialModel extends BaseModel {

    private List<NavigationBarBean> navigationBar;//页面顶部菜单栏区（项目列表上方区域，含搜索框）
    private List<BannersBean> banners;//推荐位
    /**
     * Plain sections sit directly in this list. The p2p, rush and time areas below are single
     * FinancialNestBean objects that each hold their own column list.
     */
    private List<SectionBean> columns;//公共项目板块
    private FinancialNestBean p2pColumns;//嵌套p2p项目板块
    private FinancialNestBean rushColumns;//嵌套抢购项目板块
    /**
     * Typed as SectionBean, so this key is parsed into that class, not into the ActivitysBean
     * declared below.
     */
    private SectionBean activitys;//活动和消息区
    private FinancialNestBean timeColumns;//限时理财
    private List<BottomNavigationBean> bottomNavigation;//底部说明信息（投资产品列表下方）
    /**
     * Read through isFromCache; it defaults to false when nothing sets it.
     */
    private boolean fromCache;
    private String title;
    private String desc;
    private List<NewColumns> newColumns;

    private SkinsBean skins;
    /**
     * The field name is what matches the JSON key, while the accessors are named getIntervalTime
     * and setIntervalTime. Renaming this field changes which key fills it. It is 0 when the key is
     * absent.
     */
    private int refreshInterval;

    /**
     * The newColumns key is held separately from columns and uses the NewColumns element type.
     */
    public List<NewColumns> getNewColumns() {
        return newColumns;
    }

    public void setNewColumns(List<NewColumns> newColumns) {
        this.newColumns = newColumns;
    }

    public SkinsBean getSkins() {
        return skins;
    }

    public void setSkins(SkinsBean skins) {
        this.skins = skins;
    }

    public int getIntervalTime() {
        return refreshInterval;
    }

    public void setIntervalTime(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public FinancialNestBean getP2pColumns() {
        return p2pColumns;
    }

    public void setP2pColumns(FinancialNestBean p2pColumns) {
        this.p2pColumns = p2pColumns;
    }

    public FinancialNestBean getRushColumns() {
        return rushColumns;
    }

    public void setRushColumns(FinancialNestBean rushColumns) {
        this.rushColumns = rushColumns;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SectionBean getActivitys() {
        return activitys;
    }

    public void setActivitys(SectionBean activitys) {
        this.activitys = activitys;
    }

    public List<NavigationBarBean> getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(List<NavigationBarBean> navigationBar) {
        this.navigationBar = navigationBar;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<SectionBean> getColumns() {
        return columns;
    }

    public void setColumns(List<SectionBean> columns) {
        this.columns = columns;
    }

    public FinancialNestBean getTimeColumns() {
        return timeColumns;
    }

    public void setTimeColumns(FinancialNestBean timeColumns) {
        this.timeColumns = timeColumns;
    }

    /**
     * May be null when the key is absent, as with every list field here that is left unset.
     */
    public List<BottomNavigationBean> getBottomNavigation() {
        return bottomNavigation;
    }

    public void setBottomNavigation(List<BottomNavigationBean> bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }

    /**
     * One nested area: header text, an optional single banner, its own column list, and a more
     * button described by showMore, moreUrl and moreDesc.
     */
    public static class FinancialNestBean {
        /**
         * Numeric here, unlike orderNo in ActivitysBean, which is a String under a different name.
         */
        private int orderNum;
        private String sectionId;
        private int sectionType;
        private int projectNum;
        /**
         * A single BannersBean here, whereas the page-level banners field is a list.
         */
        private BannersBean banners;
        /**
         * Columns of this area, read through getColumnList; null when the key is missing.
         */
        private List<SectionBean> columnList;
        private String strategyId;
        private String sectionTitle;//板块标题
        private String sectionDesc;//板块描述
        private boolean showMore;//是否显示更多按钮
        private String moreUrl;//更多按钮跳转路径
        private String moreDesc;//更多按钮文案
        private String mtjEventId;

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public int getSectionType() {
            return sectionType;
        }

        public void setSectionType(int sectionType) {
            this.sectionType = sectionType;
        }

        public int getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(int projectNum) {
            this.projectNum = projectNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public BannersBean getBanners() {
            return banners;
        }

        public void setBanners(BannersBean banners) {
            this.banners = banners;
        }

        public List<SectionBean> getColumnList() {
            return columnList;
        }

        public void setColumnList(List<SectionBean> columnList) {
            this.columnList = columnList;
        }

        public String getSectionTitle() {
            return sectionTitle;
        }

        public void setSectionTitle(String sectionTitle) {
            this.sectionTitle = sectionTitle;
        }

        public String getSectionDesc() {
            return sectionDesc;
        }

        public void setSectionDesc(String sectionDesc) {
            this.sectionDesc = sectionDesc;
        }

        /**
         * Reports the flag only; moreUrl and moreDesc are stored regardless of it.
         */
        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public String getMoreDesc() {
            return moreDesc;
        }

        public void setMoreDesc(String moreDesc) {
            this.moreDesc = moreDesc;
        }

        public String getMtjEventId() {
            return mtjEventId;
        }

        public void setMtjEventId(String mtjEventId) {
            this.mtjEventId = mtjEventId;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }
    }

    /**
     * One note under the product list, whose text comes from the JSON key desc.
     */
    public static class BottomNavigationBean {
        /**
         * Maps the JSON key desc onto descX. The Java field can be renamed freely, but the
         * annotation value must keep matching the server key.
         */
        @SerializedName("desc")
        private String descX;
        private String detailUrl;

        public String getDescX() {
            return descX;
        }

        public void setDescX(String descX) {
            this.descX = descX;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }

    /**
     * Shaped like FinancialNestBean, but with projectNum as a String, orderNo in place of
     * orderNum, no banner, and a column list of TemplateModel instead of SectionBean.
     */
    public static class ActivitysBean {
        private String sectionId;
        private int sectionType;
        private String projectNum;
        private String orderNo;
        private String strategyId;
        private String sectionTitle;
        private boolean showMore;
        private String moreDesc;
        private String moreUrl;
        private List<TemplateModel> columnList;
        private String sectionDesc;
        private String mtjEventId;

        public List<TemplateModel> getColumnList() {
            return columnList;
        }

        public void setColumnList(List<TemplateModel> columnList) {
            this.columnList = columnList;
        }

        public String getSectionDesc() {
            return sectionDesc;
        }

        public void setSectionDesc(String sectionDesc) {
            this.sectionDesc = sectionDesc;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getSectionTitle() {
            return sectionTitle;
        }

        public void setSectionTitle(String sectionTitle) {
            this.sectionTitle = sectionTitle;
        }

        public int getSectionType() {
            return sectionType;
        }

        public void setSectionType(int sectionType) {
            this.sectionType = sectionType;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public String getMoreDesc() {
            return moreDesc;
        }

        public void setMoreDesc(String moreDesc) {
            this.moreDesc = moreDesc;
        }

        public String getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(String projectNum) {
            this.projectNum = projectNum;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getMtjEventId() {
            return mtjEventId;
        }

        public void setMtjEventId(String mtjEventId) {
            this.mtjEventId = mtjEventId;
        }
    }

    /**
     * Adds one text field, columnYieldIntroduce, to whatever ColumnsBean already holds; all other
     * fields and their parsing come from the parent class.
     */
    public static class FinancialColumnsBean extends ColumnsBean {
        private String columnYieldIntroduce;

        public String getColumnYieldIntroduce() {
            return columnYieldIntroduce;
        }

        public void setColumnYieldIntroduce(String columnYieldIntroduce) {
            this.columnYieldIntroduce = columnYieldIntroduce;
        }
    }
}
