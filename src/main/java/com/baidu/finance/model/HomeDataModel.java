/*
 * Holds the home-screen payload: HomeDataModel wraps one IndexInfoBean, which groups the home
 * sections as nested static beans (activities, help entries, banners, product columns, navigation
 * entries, novice offers, skins) plus a new-user flag. With Gson, whose @Expose the file uses,
 * each field is filled from the JSON key of the same name; the setters fill them otherwise.
 * Getters return the stored objects and lists themselves, so callers share and can mutate them.
 * The transient fields fromCache and newsList get values only through their setters.
 * ColumnsBean.ColumnListBean is the item type for both columns and activity cards.
 */
package com.baidu.finance.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.finance.api.BaseModel;
import com.baidu.finance.model.home.NewsListModel;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 首页 数据model
 */
public class HomeDataModel extends BaseModel {

    /**
     * Root of all home sections. It stays null until parsed or set, and a payload without this key
     * leaves it null, so every caller of getIndexInfo has to handle null before reaching any
     * section.
     */
    private IndexInfoBean indexInfo;
    /**
     * Being transient, this flag is skipped by default Gson parsing and by Java serialization. It
     * therefore starts false after each parse, and only setFromCache can make it true.
     */
    private transient boolean fromCache;

    public IndexInfoBean getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(IndexInfoBean indexInfo) {
        this.indexInfo = indexInfo;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * The flag is never restored from JSON, so it must be set again after each parse that should
     * report cached origin. For example, serializing a bean whose fromCache is true and parsing
     * the text back yields false.
     */
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Each section field stays null when its key is absent, while the primitive newUser falls back
     * to false. Rendering code must therefore check every section on its own; one present section
     * says nothing about the others.
     */
    public static class IndexInfoBean {
        /**
         * 系列活动
         */
        @Nullable
        private ActivitysBean activitys;
        /**
         * 常见问题
         */
        @Nullable
        private HelpsBean helps;
        /**
         * banner
         */
        @Nullable
        private List<BannersBean> banners;
        /**
         * 爆款推荐列表
         */
        @Nullable
        private List<ColumnsBean> columns;

        /**
         * 新闻列表
         */
        @Nullable
        private transient NewsListModel.NewsListBean newsList;

        /**
         * 金刚位
         */
        @Nullable
        private List<NavigationBarBean> navigationBar;

        /**
         * 新手专享
         */
        @Nullable
        private NoviceBean novice;

        /**
         * 皮肤
         */
        @Nullable
        private SkinsBean skins;

        /**
         * 新老用户标识
         */
        private boolean newUser;

        @Nullable
        public ActivitysBean getActivitys() {
            return activitys;
        }

        public void setActivitys(ActivitysBean activitys) {
            this.activitys = activitys;
        }

        @Nullable
        public HelpsBean getHelps() {
            return helps;
        }

        public void setHelps(HelpsBean helps) {
            this.helps = helps;
        }

        /**
         * Returns the stored list itself, not a copy, so sorting or removing entries through it
         * changes this model. Null means no banners key was parsed, which is a separate case from
         * an empty list.
         */
        @Nullable
        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        /**
         * Same sharing rule as getBanners: the returned list is the model's own. Each ColumnsBean
         * in it carries its own columnList, which may be null independently of the outer list.
         */
        @Nullable
        public List<ColumnsBean> getColumns() {
            return columns;
        }

        public void setColumns(List<ColumnsBean> columns) {
            this.columns = columns;
        }

        /**
         * newsList is transient, so default Gson never fills it from the home payload. It holds a
         * NewsListModel.NewsListBean and stays null until setNewsList supplies one.
         */
        @Nullable
        public NewsListModel.NewsListBean getNewsList() {
            return newsList;
        }

        /**
         * Attaching news here does not survive a JSON round trip of this bean. Being transient,
         * the field is dropped on serialization and comes back null after parsing.
         */
        public void setNewsList(NewsListModel.NewsListBean newsList) {
            this.newsList = newsList;
        }

        @Nullable
        public List<NavigationBarBean> getNavigationBar() {
            return navigationBar;
        }

        public void setNavigationBar(List<NavigationBarBean> navigationBar) {
            this.navigationBar = navigationBar;
        }

        @Nullable
        public NoviceBean getNovice() {
            return novice;
        }

        public void setNovice(NoviceBean novice) {
            this.novice = novice;
        }

        @Nullable
        public SkinsBean getSkins() {
            return skins;
        }

        public void setSkins(SkinsBean skins) {
            this.skins = skins;
        }

        /**
         * Primitive field, so a missing newUser key reads as false, exactly like an explicit
         * false. Callers cannot tell the two cases apart from this value.
         */
        public boolean isNewUser() {
            return newUser;
        }

        public void setNewUser(boolean newUser) {
            this.newUser = newUser;
        }

        /**
         * Wraps a single FootSkinBean. A payload that has skins but no footSkin yields a non-null
         * SkinsBean whose getFootSkin returns null, so both levels need checks.
         */
        public static class SkinsBean {

            private FootSkinBean footSkin;

            @Nullable
            public FootSkinBean getFootSkin() {
                return footSkin;
            }

            public void setFootSkin(FootSkinBean footSkin) {
                this.footSkin = footSkin;
            }

            /**
             * Three strings stored exactly as parsed or set. No URL validation or trimming happens
             * in this class.
             */
            public static class FootSkinBean {

                private String picUrl;
                private String picLabel;
                private String redirectUrl;

                @Nullable
                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                @Nullable
                public String getPicLabel() {
                    return picLabel;
                }

                public void setPicLabel(String picLabel) {
                    this.picLabel = picLabel;
                }

                @NonNull
                public String getRedirectUrl() {
                    return redirectUrl;
                }

                public void setRedirectUrl(String redirectUrl) {
                    this.redirectUrl = redirectUrl;
                }
            }
        }

        /**
         * A titled column with its own list of NoviceListBean entries. columnName and
         * columnIntroduce match the names of the ColumnsBean fields, but this class is separate
         * and has no columnType or more link.
         */
        public static class NoviceBean {

            private String columnName;
            private String columnIntroduce;
            private List<NoviceListBean> noviceList;

            @Nullable
            public String getColumnName() {
                return columnName;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            @Nullable
            public String getColumnIntroduce() {
                return columnIntroduce;
            }

            public void setColumnIntroduce(String columnIntroduce) {
                this.columnIntroduce = columnIntroduce;
            }

            /**
             * Returns the stored list itself; changes made through it change this bean. Null when
             * the noviceList key was absent.
             */
            @Nullable
            public List<NoviceListBean> getNoviceList() {
                return noviceList;
            }

            public void setNoviceList(List<NoviceListBean> noviceList) {
                this.noviceList = noviceList;
            }

            /**
             * Unlike ColumnListBean, this class keeps profitRateValue as a String and has no copy
             * constructor. For example, a rate held here as "6.5" would be 6.5f in ColumnListBean,
             * so values cannot move between the two without conversion.
             */
            public static class NoviceListBean {

                private String profitRateValue;
                private String profitRateName;

                private String couponInfo;
                private String couponLabel;
                private String couponRateLabel;
                private String buttonLabel;
                /**
                 * Each entry holds a start index, a length and a color value, stored next to
                 * couponRateLabel. Nothing in this class checks those entries against that label's
                 * text.
                 */
                private List<CouponRateLabelCSSListBean> couponRateLabelCSSList;
                /**
                 * Primitive int, so an absent couponReturnType reads as 0, the same as an explicit
                 * 0.
                 */
                private int couponReturnType;
                private String couponReturnValue;
                private String projectName;
                /**
                 * Gson matches the JSON key to the field name isSafeItem, not to the accessors
                 * isSafeItem()/setSafeItem. Renaming this field changes which key is read.
                 */
                private boolean isSafeItem;
                /**
                 * Primitive int, so an absent key reads as 0, the same as an explicit 0.
                 */
                private int newUserType;

                // 项目详情可跳转 >>> 说明字段
                private boolean canShowDetail;
                /**
                 * Independent of canShowDetail. The two are separate fields, and no code here ties
                 * a true flag to a present URL.
                 */
                private String detailUrl;
                //不能跳转文案
                private String projectCycle;

                /**
                 * Returned as text exactly as received. No number parsing or formatting happens
                 * here, so any rounding or percent sign comes from the payload.
                 */
                @NonNull
                public String getProfitRateValue() {
                    return profitRateValue;
                }

                public void setProfitRateValue(String profitRateValue) {
                    this.profitRateValue = profitRateValue;
                }

                @NonNull
                public String getProfitRateName() {
                    return profitRateName;
                }

                public void setProfitRateName(String profitRateName) {
                    this.profitRateName = profitRateName;
                }

                public boolean isCanShowDetail() {
                    return canShowDetail;
                }

                public void setCanShowDetail(boolean canShowDetail) {
                    this.canShowDetail = canShowDetail;
                }

                @NonNull
                public String getDetailUrl() {
                    return detailUrl;
                }

                public void setDetailUrl(String detailUrl) {
                    this.detailUrl = detailUrl;
                }

                @NonNull
                public String getProjectCycle() {
                    return projectCycle;
                }

                public void setProjectCycle(String projectCycle) {
                    this.projectCycle = projectCycle;
                }

                public String getCouponLabel() {
                    return couponLabel;
                }

                public void setCouponLabel(String couponLabel) {
                    this.couponLabel = couponLabel;
                }


                public String getCouponInfo() {
                    return couponInfo;
                }

                public void setCouponInfo(String couponInfo) {
                    this.couponInfo = couponInfo;
                }

                public String getCouponRateLabel() {
                    return couponRateLabel;
                }

                public void setCouponRateLabel(String couponRateLabel) {
                    this.couponRateLabel = couponRateLabel;
                }

                public int getNewUserType() {
                    return newUserType;
                }

                public void setNewUserType(int newUserType) {
                    this.newUserType = newUserType;
                }

                public String getButtonLabel() {
                    return buttonLabel;
                }

                public void setButtonLabel(String buttonLabel) {
                    this.buttonLabel = buttonLabel;
                }

                /**
                 * Returns the stored list without copying. Null when the key was absent, so
                 * callers must check before iterating.
                 */
                @Nullable
                public List<CouponRateLabelCSSListBean> getCouponRateLabelCSSList() {
                    return couponRateLabelCSSList;
                }

                public void setCouponRateLabelCSSList(List<CouponRateLabelCSSListBean> couponRateLabelCSSList) {
                    this.couponRateLabelCSSList = couponRateLabelCSSList;
                }

                public int getCouponReturnType() {
                    return couponReturnType;
                }

                public void setCouponReturnType(int couponReturnType) {
                    this.couponReturnType = couponReturnType;
                }

                public String getCouponReturnValue() {
                    return couponReturnValue;
                }

                public void setCouponReturnValue(String couponReturnValue) {
                    this.couponReturnValue = couponReturnValue;
                }

                public String getProjectName() {
                    return projectName;
                }

                public void setProjectName(String projectName) {
                    this.projectName = projectName;
                }

                public boolean isSafeItem() {
                    return isSafeItem;
                }

                /**
                 * No this. prefix is needed because the parameter name safeItem differs from the
                 * field name isSafeItem.
                 */
                public void setSafeItem(boolean safeItem) {
                    isSafeItem = safeItem;
                }

                /**
                 * Plain holder of two ints and a color string. It does no range checking, so
                 * negative or oversized startIndex and length values pass to callers unchanged.
                 */
                public static class CouponRateLabelCSSListBean {

                    private int length;
                    private String colorValue;
                    private int startIndex;

                    public int getStartIndex() {
                        return startIndex;
                    }

                    public void setStartIndex(int startIndex) {
                        this.startIndex = startIndex;
                    }

                    public int getLength() {
                        return length;
                    }

                    public void setLength(int length) {
                        this.length = length;
                    }

                    @NonNull
                    public String getColorValue() {
                        return colorValue;
                    }

                    public void setColorValue(String colorValue) {
                        this.colorValue = colorValue;
                    }
                }
            }
        }

        public static class BannersBean {

            //图片链接
            private String imageUrl;

            //详情跳转链接
            private String detailUrl;

            //打开形式
            private String openType;


            @NonNull
            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            @NonNull
            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            /**
             * openType is kept as a raw string. No set of allowed values is defined or checked in
             * this class.
             */
            @NonNull
            public String getOpenType() {
                return openType;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }
        }


        /**
         * A headed group of help entries: masterTitle heads the group and helpInfoDetailList holds
         * the entries. Each entry has its own title, introduce text and detailUrl.
         */
        public static class HelpsBean {

            private String masterTitle;

            private List<HelpInfoDetailListBean> helpInfoDetailList;

            @Nullable
            public String getMasterTitle() {
                return masterTitle;
            }

            public void setMasterTitle(String masterTitle) {
                this.masterTitle = masterTitle;
            }

            /**
             * Returns the stored list itself. Null when the key was absent, which is distinct from
             * an empty group.
             */
            @Nullable
            public List<HelpInfoDetailListBean> getHelpInfoDetailList() {
                return helpInfoDetailList;
            }

            public void setHelpInfoDetailList(List<HelpInfoDetailListBean> helpInfoDetailList) {
                this.helpInfoDetailList = helpInfoDetailList;
            }

            public static class HelpInfoDetailListBean {

                private String title;
                private String introduce;
                private String detailUrl;

                @NonNull
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                @Nullable
                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                @Nullable
                public String getDetailUrl() {
                    return detailUrl;
                }

                public void setDetailUrl(String detailUrl) {
                    this.detailUrl = detailUrl;
                }
            }
        }


        /**
         * Reuses ColumnsBean.ColumnListBean as its item type. Any field added to or renamed in
         * ColumnListBean therefore changes what activity entries parse as well.
         */
        public static class ActivitysBean {

            /**
             * 系列活动卡片名称
             */
            private String cardName;
            /**
             * 系列活动卡片简介
             */
            private String cardIntroduce;
            private List<ColumnsBean.ColumnListBean> recommendDetaiList;

            @Nullable
            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            @Nullable
            public String getCardIntroduce() {
                return cardIntroduce;
            }

            public void setCardIntroduce(String cardIntroduce) {
                this.cardIntroduce = cardIntroduce;
            }

            @Nullable
            public List<ColumnsBean.ColumnListBean> getRecommendDetaiList() {
                return recommendDetaiList;
            }

            public void setRecommendDetaiList(List<ColumnsBean.ColumnListBean> recommendDetaiList) {
                this.recommendDetaiList = recommendDetaiList;
            }
        }

// 金刚位
        public static class NavigationBarBean {

            /**
             * Four strings stored as parsed. The nullability annotations on the getters below are
             * contracts only; nothing here fills defaults.
             */
            private String functionIcon;
            private String functionName;
            private String functionDesc;
            private String jumpUrl;

            @Nullable
            public String getFunctionIcon() {
                return functionIcon;
            }

            public void setFunctionIcon(String functionIcon) {
                this.functionIcon = functionIcon;
            }

            @NonNull
            public String getFunctionName() {
                return functionName;
            }

            public void setFunctionName(String functionName) {
                this.functionName = functionName;
            }

            @Nullable
            public String getFunctionDesc() {
                return functionDesc;
            }

            public void setFunctionDesc(String functionDesc) {
                this.functionDesc = functionDesc;
            }

            @Nullable
            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }

        /**
         * One product column: a type code, a title and introduction, its items, and an optional
         * more link. Its items share the ColumnListBean type with ActivitysBean.
         */
        public static class ColumnsBean {

            /**
             * 栏目类型
             */
            private int columnType;
            /**
             * 系列爆款卡片名
             */
            private String columnName;
            /**
             * 系列爆款卡片简介
             */
            private String columnIntroduce;
            private List<ColumnListBean> columnList;
            /**
             * 是否显示「更多」
             */
            private boolean isShowMore;
            /**
             * 更多地址
             */
            private String isMoreUrl;

            /**
             * Primitive int, so a payload without columnType reads as 0, and 0 cannot be told
             * apart from an absent type.
             */
            public int getColumnType() {
                return columnType;
            }

            public void setColumnType(int columnType) {
                this.columnType = columnType;
            }

            @Nullable
            public String getColumnName() {
                return columnName;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            @Nullable
            public String getColumnIntroduce() {
                return columnIntroduce;
            }

            public void setColumnIntroduce(String columnIntroduce) {
                this.columnIntroduce = columnIntroduce;
            }

            @Nullable
            public List<ColumnListBean> getColumnList() {
                return columnList;
            }

            public void setColumnList(List<ColumnListBean> columnList) {
                this.columnList = columnList;
            }

            /**
             * Reads the field isShowMore. Gson maps the key isShowMore by field name, so the
             * accessor names isMore and setMore have no effect on parsing.
             */
            public boolean isMore() {
                return isShowMore;
            }

            public void setMore(boolean more) {
                isShowMore = more;
            }

            /**
             * Independent of the more flag. Nothing here ties a true isMore to a non-null URL, so
             * both need checking before use.
             */
            @Nullable
            public String getIsMoreUrl() {
                return isMoreUrl;
            }

            public void setIsMoreUrl(String isMoreUrl) {
                this.isMoreUrl = isMoreUrl;
            }


            /**
             * The richest item type, holding display text, rate numbers, status fields and
             * timed-sale fields, and the only bean here with an explicit constructor pair. Fields
             * keep their Java defaults when a key is missing: null for strings, 0 for numbers,
             * false for flags.
             */
            public static class ColumnListBean implements Item {

                /**
                 * 项目名
                 */
                private String itemName;
                /**
                 * 项目标签
                 */
                private String itemLabel;
                /**
                 * 利率说明
                 */
                private String profitRateName;
                /**
                 * 利率
                 */
                private float profitRateValue;
                /**
                 * 按钮文案
                 */
                private String operateTag;
                /**
                 * 推荐语
                 */
                private String promote;
                /**
                 * Primitive int, so a missing key reads as 0.
                 */
                private int pageType;
                /**
                 * 项目id
                 */
                private String itemId;
                /**
                 * 项目详情地址
                 */
                private String detailUrl;

                /**
                 * 项目类型
                 */
                private int itemType;
                //是否是保障计划标示
                private boolean isSafeItem;

                // 项目详情可跳转 >>> 说明字段
                private boolean canShowDetail;
                /**
                 * Snake_case field names are matched to JSON keys exactly as written. These four
                 * read underscore keys, while the rest of the class reads camelCase keys.
                 */
                private String item_start_time;
                private String project_status_desc;
                private int project_status;
                private String licai_tab_desc;

                //不能跳转文案
                private String projectCycle;
                /**
                 * Amounts and descriptions here are strings, so no arithmetic is possible on them
                 * without parsing first.
                 */
                private String minPurchaseAmount;
                private String purchaseSellDesc;
                private String profitDesc;
                private String defaultOperateTag;

                //不能跳转文案end

                //活动专场字段begin
                private String purchaseSellDescLabel;
                /**
                 * Spelled as it stands. The field name is the JSON key, so renaming it changes
                 * what is read.
                 */
                private String minPurchaseAmountLable;
                @Expose
                public String[] operateTagArray;
                @Expose
                public String[] promoteArray;
                private int licaiType;

                //活动专场字段end

                // 定期鑫闪藏模块 --------------
                private String shineItemLabel;
                /**
                 * Primitive flags default to false when their keys are missing, the same as an
                 * explicit false.
                 */
                private boolean timeLimitRobFlag;
                /**
                 * Three longs stored without unit conversion. This class neither compares them nor
                 * checks that robStartTime is not after robEndTime.
                 */
                private long currentTime;
                private long robStartTime;
                private long robEndTime;
                private boolean limitRobFlag;
                /**
                 * Stored as longs with no check that the sold amount stays within the total. A
                 * ratio built from them must guard a zero limitTotalAmount: 0 / 0 as longs throws
                 * ArithmeticException, while as floats it gives NaN.
                 */
                private long limitTotalAmount;
                private long limitSoldTotalAmount;
                private boolean raiseRateFlag;
                private float raiseRateNumerical;

                /**
                 * 活期鑫的真实持仓优惠利率字段
                 */
                private long fixTime;
                /**
                 * Float like raiseRateNumerical. A missing key reads as 0.0f.
                 */
                private float raiseXRateNumerical;
                /**
                 * 利率类型
                 */
                private int profitType;
                /**
                 * 利率展示规则改变后的展示新利率的轮播字段
                 */
                private String secondaryProfitRateValue;
                /**
                 * 新利率生效时间，动态利率有效字段
                 */
                private String profitChangeTime;

                /**
                 * 红包类型
                 */
                private int couponReturnType;

                /**
                 * 显示获得的红包/卡券信息
                 */
                private String couponReturnValue;

                /**
                 * 前端在原来利率旁不显示加息，显示加息券的文案
                 */
                private String couponRateLabel;

                /**
                 * 利率说明
                 */
                private String fundTypeLabel;

                /**
                 * There is no setter for isSafeItem, so apart from parsing, only the copy
                 * constructor assigns it.
                 */
                public boolean isSafeItem() {
                    return isSafeItem;
                }

                public boolean isCanShowDetail() {
                    return canShowDetail;
                }

                public void setCanShowDetail(boolean canShowDetail) {
                    this.canShowDetail = canShowDetail;
                }

                public int getLicaiType() {
                    return licaiType;
                }

                public void setLicaiType(int licaiType) {
                    this.licaiType = licaiType;
                }

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public String getItemLabel() {
                    return itemLabel;
                }

                public void setItemLabel(String itemLabel) {
                    this.itemLabel = itemLabel;
                }

                public String getProfitRateName() {
                    return profitRateName;
                }

                public void setProfitRateName(String profitRateName) {
                    this.profitRateName = profitRateName;
                }

                /**
                 * Held as a float. For example, 4.1f widened to double is roughly 4.0999999, so
                 * display code should format to a fixed number of decimals rather than print the
                 * widened value.
                 */
                public float getProfitRateValue() {
                    return profitRateValue;
                }

                public void setProfitRateValue(float profitRateValue) {
                    this.profitRateValue = profitRateValue;
                }

                public String getOperateTag() {
                    return operateTag;
                }

                public void setOperateTag(String operateTag) {
                    this.operateTag = operateTag;
                }

                public String getPromote() {
                    return promote;
                }

                public void setPromote(String promote) {
                    this.promote = promote;
                }

                public int getPageType() {
                    return pageType;
                }

                public void setPageType(int pageType) {
                    this.pageType = pageType;
                }

                public String getItemId() {
                    return itemId;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }

                public void setDetailUrl(String detailUrl) {
                    this.detailUrl = detailUrl;
                }

                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public String getItem_start_time() {
                    return item_start_time;
                }

                public void setItem_start_time(String item_start_time) {
                    this.item_start_time = item_start_time;
                }

                public String getProject_status_desc() {
                    return project_status_desc;
                }

                public void setProject_status_desc(String project_status_desc) {
                    this.project_status_desc = project_status_desc;
                }

                public int getProject_status() {
                    return project_status;
                }

                public void setProject_status(int project_status) {
                    this.project_status = project_status;
                }

                public String getLicai_tab_desc() {
                    return licai_tab_desc;
                }

                public void setLicai_tab_desc(String licai_tab_desc) {
                    this.licai_tab_desc = licai_tab_desc;
                }

                public String getProjectCycle() {
                    return projectCycle;
                }

                public void setProjectCycle(String projectCycle) {
                    this.projectCycle = projectCycle;
                }

                public String getMinPurchaseAmount() {
                    return minPurchaseAmount;
                }

                public void setMinPurchaseAmount(String minPurchaseAmount) {
                    this.minPurchaseAmount = minPurchaseAmount;
                }

                public String getPurchaseSellDesc() {
                    return purchaseSellDesc;
                }

                public void setPurchaseSellDesc(String purchaseSellDesc) {
                    this.purchaseSellDesc = purchaseSellDesc;
                }

                public String getProfitDesc() {
                    return profitDesc;
                }

                public void setProfitDesc(String profitDesc) {
                    this.profitDesc = profitDesc;
                }

                public String getPurchaseSellDescLabel() {
                    return purchaseSellDescLabel;
                }

                public void setPurchaseSellDescLabel(String purchaseSellDescLabel) {
                    this.purchaseSellDescLabel = purchaseSellDescLabel;
                }

                public String getMinPurchaseAmountLable() {
                    return minPurchaseAmountLable;
                }

                public void setMinPurchaseAmountLable(String minPurchaseAmountLable) {
                    this.minPurchaseAmountLable = minPurchaseAmountLable;
                }

                public String getShineItemLabel() {
                    return shineItemLabel;
                }

                public void setShineItemLabel(String shineItemLabel) {
                    this.shineItemLabel = shineItemLabel;
                }

                public boolean isTimeLimitRobFlag() {
                    return timeLimitRobFlag;
                }

                public void setTimeLimitRobFlag(boolean timeLimitRobFlag) {
                    this.timeLimitRobFlag = timeLimitRobFlag;
                }

                public long getCurrentTime() {
                    return currentTime;
                }

                public void setCurrentTime(long currentTime) {
                    this.currentTime = currentTime;
                }

                public long getRobStartTime() {
                    return robStartTime;
                }

                public void setRobStartTime(long robStartTime) {
                    this.robStartTime = robStartTime;
                }

                public long getRobEndTime() {
                    return robEndTime;
                }

                public void setRobEndTime(long robEndTime) {
                    this.robEndTime = robEndTime;
                }

                public boolean isLimitRobFlag() {
                    return limitRobFlag;
                }

                public void setLimitRobFlag(boolean limitRobFlag) {
                    this.limitRobFlag = limitRobFlag;
                }

                public long getLimitTotalAmount() {
                    return limitTotalAmount;
                }

                public void setLimitTotalAmount(long limitTotalAmount) {
                    this.limitTotalAmount = limitTotalAmount;
                }

                public long getLimitSoldTotalAmount() {
                    return limitSoldTotalAmount;
                }

                public void setLimitSoldTotalAmount(long limitSoldTotalAmount) {
                    this.limitSoldTotalAmount = limitSoldTotalAmount;
                }

                public boolean isRaiseRateFlag() {
                    return raiseRateFlag;
                }

                public void setRaiseRateFlag(boolean raiseRateFlag) {
                    this.raiseRateFlag = raiseRateFlag;
                }

                public float getRaiseRateNumerical() {
                    return raiseRateNumerical;
                }

                public void setRaiseRateNumerical(float raiseRateNumerical) {
                    this.raiseRateNumerical = raiseRateNumerical;
                }

                public String getDefaultOperateTag() {
                    return defaultOperateTag;
                }

                public void setDefaultOperateTag(String defaultOperateTag) {
                    this.defaultOperateTag = defaultOperateTag;
                }

                public long getFixTime() {
                    return fixTime;
                }

                public void setFixTime(long fixTime) {
                    this.fixTime = fixTime;
                }

                public float getRaiseXRateNumerical() {
                    return raiseXRateNumerical;
                }

                public void setRaiseXRateNumerical(float raiseXRateNumerical) {
                    this.raiseXRateNumerical = raiseXRateNumerical;
                }

                public int getProfitType() {
                    return profitType;
                }

                public void setProfitType(int profitType) {
                    this.profitType = profitType;
                }

                /**
                 * Kept as a String, unlike the float profitRateValue, so the two cannot be
                 * compared without parsing this one.
                 */
                public String getSecondaryProfitRateValue() {
                    return secondaryProfitRateValue;
                }

                public void setSecondaryProfitRateValue(String secondaryProfitRateValue) {
                    this.secondaryProfitRateValue = secondaryProfitRateValue;
                }

                public String getProfitChangeTime() {
                    return profitChangeTime;
                }

                public void setProfitChangeTime(String profitChangeTime) {
                    this.profitChangeTime = profitChangeTime;
                }

                public int getCouponReturnType() {
                    return couponReturnType;
                }

                public void setCouponReturnType(int couponReturnType) {
                    this.couponReturnType = couponReturnType;
                }

                public String getCouponReturnValue() {
                    return couponReturnValue;
                }

                public void setCouponReturnValue(String couponReturnValue) {
                    this.couponReturnValue = couponReturnValue;
                }

                public String getCouponRateLabel() {
                    return couponRateLabel;
                }

                public void setCouponRateLabel(String couponRateLabel) {
                    this.couponRateLabel = couponRateLabel;
                }

                public String getFundTypeLabel() {
                    return fundTypeLabel;
                }

                public void setFundTypeLabel(String fundTypeLabel) {
                    this.fundTypeLabel = fundTypeLabel;
                }

                /**
                 * Needed because declaring the copy constructor below removes Java's implicit
                 * no-arg constructor. Gson uses a no-arg constructor when present, and new
                 * ColumnListBean() calls need it; fields then start at null, 0 or false.
                 */
                public ColumnListBean() {

                }

                /**
                 * Copies each of the class's 45 fields one by one, so field assignments on the new
                 * bean do not touch cloneBean. A field added to the class must also be added here,
                 * or copies keep its default value. A null cloneBean throws NullPointerException
                 * on the first read.
                 */
                public ColumnListBean(ColumnListBean cloneBean) {

                    // String fields are shared references, which causes no interference because
                    // strings are immutable.
                    itemName = cloneBean.itemName;
                    itemLabel = cloneBean.itemLabel;
                    profitRateName = cloneBean.profitRateName;
                    profitRateValue = cloneBean.profitRateValue;
                    operateTag = cloneBean.operateTag;
                    promote = cloneBean.promote;
                    pageType = cloneBean.pageType;
                    itemId = cloneBean.itemId;
                    detailUrl = cloneBean.detailUrl;
                    itemType = cloneBean.itemType;
                    isSafeItem = cloneBean.isSafeItem;
                    canShowDetail = cloneBean.canShowDetail;
                    project_status = cloneBean.project_status;
                    item_start_time = cloneBean.item_start_time;
                    project_status_desc = cloneBean.project_status_desc;
                    licai_tab_desc = cloneBean.licai_tab_desc;
                    projectCycle = cloneBean.projectCycle;
                    minPurchaseAmount = cloneBean.minPurchaseAmount;
                    profitDesc = cloneBean.profitDesc;
                    purchaseSellDesc = cloneBean.purchaseSellDesc;
                    defaultOperateTag = cloneBean.defaultOperateTag;
                    purchaseSellDescLabel = cloneBean.purchaseSellDescLabel;
                    minPurchaseAmountLable = cloneBean.minPurchaseAmountLable;
                    // The arrays are shared, not duplicated. Setting a new array on either bean
                    // leaves the other alone, but writing an element, such as operateTagArray[0] =
                    // "x", changes what both beans see.
                    operateTagArray = cloneBean.operateTagArray;
                    promoteArray = cloneBean.promoteArray;
                    licaiType = cloneBean.licaiType;
                    shineItemLabel = cloneBean.shineItemLabel;
                    timeLimitRobFlag = cloneBean.timeLimitRobFlag;
                    // Copied as plain values: the copy holds the source's currentTime,
                    // robStartTime and robEndTime, not fresh readings.
                    currentTime = cloneBean.currentTime;
                    robStartTime = cloneBean.robStartTime;
                    robEndTime = cloneBean.robEndTime;
                    limitRobFlag = cloneBean.limitRobFlag;
                    limitTotalAmount = cloneBean.limitTotalAmount;
                    limitSoldTotalAmount = cloneBean.limitSoldTotalAmount;
                    raiseRateFlag = cloneBean.raiseRateFlag;
                    raiseRateNumerical = cloneBean.raiseRateNumerical;
                    fixTime = cloneBean.fixTime;
                    raiseXRateNumerical = cloneBean.raiseXRateNumerical;
                    profitType = cloneBean.profitType;
                    // The remaining rate and coupon fields are copied as values or immutable
                    // strings, so the copy matches the source exactly at construction time.
                    secondaryProfitRateValue = cloneBean.secondaryProfitRateValue;
                    profitChangeTime = cloneBean.profitChangeTime;
                    couponReturnType = cloneBean.couponReturnType;
                    couponReturnValue = cloneBean.couponReturnValue;
                    couponRateLabel = cloneBean.couponRateLabel;
                    fundTypeLabel = cloneBean.fundTypeLabel;
                }
            }
        }
    }
}
