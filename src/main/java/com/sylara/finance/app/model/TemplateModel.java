/*
 * Holds the display data for one template card as plain fields with getters and setters. Nested
 * static classes carry tags, styled yield segments, a round stamp, asset purchase limits and a
 * header for a nested group. The model can nest: subItemListBottom and SubItemListTop.banners hold
 * further TemplateModel instances, so code reading it walks a tree whose lists may be null at any
 * level. No accessor validates or copies anything, and getters hand out the stored references. The
 * only derived value is getJumpUrl, which falls back to detailUrl when jumpUrl is null or
 * zero-length.
 */
package com.sylara.finance.app.model;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;

import home.cards.StatParams;

import java.util.List;

/**
 * 底层的数据实体
 */
public class TemplateModel extends BaseModel {


    /**
     * 已售罄
     */
    public static final int STATE_SOLD = 1;
    /**
     * 未售罄
     */
    public static final int STATE_UNSOLD = 0;

    /**
     * Banner entries here are ColumnBannerBean, while SubItemListTop.banners holds full
     * TemplateModel cards. This field is written through setBannners and read through getBanners.
     */
    private List<ColumnBannerBean> banners;
    private String displayName;
    private String mainTitle;
    private String subTitle;
    /**
     * Each tag pairs a tag text with an optional prefix text, and the list stays null until set.
     */
    private List<TemplateTagModel> tags;
    private List<String> specificColor;
    private String detailUrl;
    /**
     * SubItemListTop carries its own mtjEventId, so a group header and each of its cards can hold
     * different values.
     */
    private String mtjEventId;

    /**
     * 点位埋点字段
     */
    private StatParams spmFlag;
    /**
     * A plain string kept alongside the structured spmFlag; the two are set independently and
     * nothing here keeps them in agreement.
     */
    private String spm;
    private String expectType;//组件过期类型
    private int powerTemplateType;//动力板块模块类型

    /**
     * A string type kept apart from the int templateType and powerTemplateType; the three are
     * never cross-checked in this class.
     */
    private String type;
    /**
     * Header block for a nested group, with its own count, template type, event id and list of
     * cards.
     */
    private SubItemListTop subItemListTop;
    /**
     * Child cards of this same class, so a card can contain cards; recursive readers must stop on
     * null or empty lists, since nothing here bounds the depth.
     */
    private List<TemplateModel> subItemListBottom;

    private String imageUrl;
    private String imageDescription;
    /**
     * Ordered segments of a yield string, each with its own text, color, font and baseline offset;
     * list order is the only order the segments carry.
     */
    private List<TempRichYield> richYield;
    private String rateOfReturnDesc;

    /* 资产信息*/
    private int assetState;
    /**
     * Limit data for the asset, null until set. The primitive assetState above reads 0 when never
     * set, which equals STATE_UNSOLD, so an absent state looks unsold.
     */
    private TemplateAssetLimitModel assetLimit;
    /**
     * Stamp data, null until set; a stamp created without values has both of its flags false.
     */
    private RoundStampModel roundStamp;

    /* 收益率文案*/
    private String rateOfReturnFrontPart;
    /**
     * Yield text split into front and back parts so they can be shown apart; the float
     * rateOfReturn below is stored separately and is not derived from these strings.
     */
    private String rateOfReturnBackPart;

    /**
     * Reads 0.0f when unset; nothing here formats it or checks it against the text parts.
     */
    private float rateOfReturn;
    //是否是稳健投资
    private boolean safe;

    /**
     * Generic text slots whose meaning is not fixed by any code in this class.
     */
    private String commonTitle;
    private String commonDesc;
    private String commonText1;
    private String commonText2;

    /**
     * 通用方形按钮文案
     */
    private String assetDescOnButton;
    /**
     * Colors are stored as raw strings and never parsed here, so a reader must cope with null or
     * malformed values itself.
     */
    private String assetDescColorOnButton;
    private String assetBgColorOnButton;

    /**
     * 通用Tip 标签
     */
    private String assetDescOnTop;
    private String assetDescOnBottom;
    /**
     * 资产模板
     */
    private String assetStatusTagFrontPart;
    /**
     * This pair and the ones below share one pattern: each value is split into a front and a back
     * string that are set and read separately, with no joined form offered.
     */
    private String assetStatusTagBackPart;

    private String assetSloganFrontPart;
    private String assetSloganBackPart;

    private String investmentAmountFrontPart;
    private String investmentAmountBackPart;

    private String investmentPeriodFrontPart;
    private String investmentPeriodBackPart;

    /**
     * Tag text and icon URL for the asset type, both plain strings that may be null.
     */
    private String assetTypeTag;
    private String assetTypeIconUrl;

    private String commonTextFrontPart;
    private String commonTextBackPart;

    /*是否登录跳转 ，默认不需要登录*/
    private boolean needLogin = false;
    /* 跳转路径，为空时使用 detailUrl*/
    private String jumpUrl;

    /**
     * Operating state comes in three forms: a time string, an int code that reads 0 when unset,
     * and a display string. They are set one by one and never reconciled.
     */
    private String operatingTime;
    private int operatingStatus;
    private String operatingStatusString;


    /* 对应通用模块的枚举类型*/
    private int templateType;

    /**
     * strategyId, dpAppendInfo and itemId are opaque strings passed through without checks.
     */
    private String strategyId;
    private String dpAppendInfo;

    private String itemId;

    /**
     * Returns the stored list itself, so changes made through it show up in this model.
     */
    public List<ColumnBannerBean> getBanners() {
        return banners;
    }

    /**
     * Writes the same banners field that getBanners reads, storing the caller's list without a
     * copy.
     */
    public void setBannners(List<ColumnBannerBean> bannners) {
        this.banners = bannners;
    }

    public String getCommonTextFrontPart() {
        return commonTextFrontPart;
    }

    public void setCommonTextFrontPart(String commonTextFrontPart) {
        this.commonTextFrontPart = commonTextFrontPart;
    }

    public String getCommonTextBackPart() {
        return commonTextBackPart;
    }

    public void setCommonTextBackPart(String commonTextBackPart) {
        this.commonTextBackPart = commonTextBackPart;
    }

    public String getCommonTitle() {
        return commonTitle;
    }

    public void setCommonTitle(String commonTitle) {
        this.commonTitle = commonTitle;
    }

    public String getCommonDesc() {
        return commonDesc;
    }

    public void setCommonDesc(String commonDesc) {
        this.commonDesc = commonDesc;
    }

    public String getCommonText1() {
        return commonText1;
    }

    public void setCommonText1(String commonText1) {
        this.commonText1 = commonText1;
    }

    public String getCommonText2() {
        return commonText2;
    }

    public void setCommonText2(String commonText2) {
        this.commonText2 = commonText2;
    }

    public StatParams getSpmFlag() {
        return spmFlag;
    }

    public void setSpmFlag(StatParams spmFlag) {
        this.spmFlag = spmFlag;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getExpectType() {
        return expectType;
    }

    public void setExpectType(String expectType) {
        this.expectType = expectType;
    }

    public int getPowerTemplateType() {
        return powerTemplateType;
    }

    public void setPowerTemplateType(int powerTemplateType) {
        this.powerTemplateType = powerTemplateType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SubItemListTop getSubItemListTop() {
        return subItemListTop;
    }

    public void setSubItemListTop(SubItemListTop subItemListTop) {
        this.subItemListTop = subItemListTop;
    }

    /**
     * Null when no child cards were set; callers must check before iterating.
     */
    public List<TemplateModel> getSubItemListBottom() {
        return subItemListBottom;
    }

    public void setSubItemListBottom(List<TemplateModel> subItemListBottom) {
        this.subItemListBottom = subItemListBottom;
    }

    public List<String> getSpecificColor() {
        return specificColor;
    }

    public void setSpecificColor(List<String> specificColor) {
        this.specificColor = specificColor;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public List<TempRichYield> getRichYield() {
        return richYield;
    }

    public void setRichYield(List<TempRichYield> richYield) {
        this.richYield = richYield;
    }

    public int getAssetState() {
        return assetState;
    }

    public void setAssetState(int assetState) {
        this.assetState = assetState;
    }

    public TemplateAssetLimitModel getAssetLimit() {
        return assetLimit;
    }

    public void setAssetLimit(TemplateAssetLimitModel assetLimit) {
        this.assetLimit = assetLimit;
    }

    public RoundStampModel getRoundStamp() {
        return roundStamp;
    }

    public void setRoundStamp(RoundStampModel roundStamp) {
        this.roundStamp = roundStamp;
    }

    public String getRateOfReturnFrontPart() {
        return rateOfReturnFrontPart;
    }

    public void setRateOfReturnFrontPart(String rateOfReturnFrontPart) {
        this.rateOfReturnFrontPart = rateOfReturnFrontPart;
    }

    public String getRateOfReturnBackPart() {
        return rateOfReturnBackPart;
    }

    public void setRateOfReturnBackPart(String rateOfReturnBackPart) {
        this.rateOfReturnBackPart = rateOfReturnBackPart;
    }

    public float getRateOfReturn() {
        return rateOfReturn;
    }

    public void setRateOfReturn(float rateOfReturn) {
        this.rateOfReturn = rateOfReturn;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRateOfReturnDesc() {
        return rateOfReturnDesc;
    }

    public void setRateOfReturnDesc(String rateOfReturnDesc) {
        this.rateOfReturnDesc = rateOfReturnDesc;
    }

    public List<TemplateTagModel> getTags() {
        return tags;
    }

    public void setTags(List<TemplateTagModel> tags) {
        this.tags = tags;
    }

    /**
     * Reads false unless set, since the field has no initializer.
     */
    public boolean isSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length alike, and either case returns detailUrl. For
     * example, jumpUrl null with detailUrl "a" gives "a", while jumpUrl "b" gives "b" whatever
     * detailUrl holds. When both are unset the result is null.
     */
    public String getJumpUrl() {
        return TextUtils.isEmpty(jumpUrl) ? detailUrl : jumpUrl;
    }

    /**
     * Stores the value as given and applies the fallback only when read, so changing detailUrl
     * later still changes getJumpUrl while jumpUrl is empty.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * The field initializer sets false, so only an explicit true turns this on.
     */
    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }


    public String getAssetTypeTag() {
        return assetTypeTag;
    }

    public void setAssetTypeTag(String assetTypeTag) {
        this.assetTypeTag = assetTypeTag;
    }

    public String getAssetTypeIconUrl() {
        return assetTypeIconUrl;
    }

    public void setAssetTypeIconUrl(String assetTypeIconUrl) {
        this.assetTypeIconUrl = assetTypeIconUrl;
    }

    public String getInvestmentPeriodFrontPart() {
        return investmentPeriodFrontPart;
    }

    public void setInvestmentPeriodFrontPart(String investmentPeriodFrontPart) {
        this.investmentPeriodFrontPart = investmentPeriodFrontPart;
    }

    public String getInvestmentPeriodBackPart() {
        return investmentPeriodBackPart;
    }

    public void setInvestmentPeriodBackPart(String investmentPeriodBackPart) {
        this.investmentPeriodBackPart = investmentPeriodBackPart;
    }

    public String getInvestmentAmountFrontPart() {
        return investmentAmountFrontPart;
    }

    public void setInvestmentAmountFrontPart(String investmentAmountFrontPart) {
        this.investmentAmountFrontPart = investmentAmountFrontPart;
    }

    public String getInvestmentAmountBackPart() {
        return investmentAmountBackPart;
    }

    public void setInvestmentAmountBackPart(String investmentAmountBackPart) {
        this.investmentAmountBackPart = investmentAmountBackPart;
    }

    public String getAssetSloganFrontPart() {
        return assetSloganFrontPart;
    }

    public void setAssetSloganFrontPart(String assetSloganFrontPart) {
        this.assetSloganFrontPart = assetSloganFrontPart;
    }

    public String getAssetSloganBackPart() {
        return assetSloganBackPart;
    }

    public void setAssetSloganBackPart(String assetSloganBackPart) {
        this.assetSloganBackPart = assetSloganBackPart;
    }

    public String getAssetStatusTagFrontPart() {
        return assetStatusTagFrontPart;
    }

    public void setAssetStatusTagFrontPart(String assetStatusTagFrontPart) {
        this.assetStatusTagFrontPart = assetStatusTagFrontPart;
    }

    public String getAssetStatusTagBackPart() {
        return assetStatusTagBackPart;
    }

    public void setAssetStatusTagBackPart(String assetStatusTagBackPart) {
        this.assetStatusTagBackPart = assetStatusTagBackPart;
    }

    public String getAssetDescOnBottom() {
        return assetDescOnBottom;
    }

    public void setAssetDescOnBottom(String assetDescOnBottom) {
        this.assetDescOnBottom = assetDescOnBottom;
    }

    public String getAssetDescOnTop() {
        return assetDescOnTop;
    }

    public void setAssetDescOnTop(String assetDescOnTop) {
        this.assetDescOnTop = assetDescOnTop;
    }

    public String getAssetDescOnButton() {
        return assetDescOnButton;
    }

    public void setAssetDescOnButton(String assetDescOnButton) {
        this.assetDescOnButton = assetDescOnButton;
    }

    public String getAssetDescColorOnButton() {
        return assetDescColorOnButton;
    }

    public void setAssetDescColorOnButton(String assetDescColorOnButton) {
        this.assetDescColorOnButton = assetDescColorOnButton;
    }

    public String getAssetBgColorOnButton() {
        return assetBgColorOnButton;
    }

    public void setAssetBgColorOnButton(String assetBgColorOnButton) {
        this.assetBgColorOnButton = assetBgColorOnButton;
    }

    /**
     * Reads 0 when never set, with no mapping to operatingStatusString.
     */
    public int getOperatingStatus() {
        return operatingStatus;
    }

    public void setOperatingStatus(int operatingStatus) {
        this.operatingStatus = operatingStatus;
    }

    public String getOperatingStatusString() {
        return operatingStatusString;
    }

    public void setOperatingStatusString(String operatingStatusString) {
        this.operatingStatusString = operatingStatusString;
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        this.operatingTime = operatingTime;
    }

    /**
     * Reads 0 when never set; SubItemListTop holds its own separate templateType, and the two are
     * not linked.
     */
    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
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

    public String getDpAppendInfo() {
        return dpAppendInfo;
    }

    public void setDpAppendInfo(String dpAppendInfo) {
        this.dpAppendInfo = dpAppendInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Header for a nested group: a count, a template type, an event id and a list of full
     * TemplateModel cards. projectNum is stored independently and is not checked against the size
     * of banners.
     */
    public static class SubItemListTop{
        private int projectNum ;
        private int templateType;
        private String mtjEventId;
        private List<TemplateModel> banners;

        public int getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(int projectNum) {
            this.projectNum = projectNum;
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public String getMtjEventId() {
            return mtjEventId;
        }

        public void setMtjEventId(String mtjEventId) {
            this.mtjEventId = mtjEventId;
        }

        public List<TemplateModel> getBanners() {
            return banners;
        }

        public void setBanners(List<TemplateModel> banners) {
            this.banners = banners;
        }
    }


    /**
     * A tag text and its prefix text, either of which may be null.
     */
    public static class TemplateTagModel {

        private String tag;
        private String prefixTag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPrefixTag() {
            return prefixTag;
        }

        public void setPrefixTag(String prefixTag) {
            this.prefixTag = prefixTag;
        }
    }


    /**
     * One styled run of yield text. The color and font values are kept as raw strings, and the
     * baseline offset is an int that reads 0 when not set.
     */
    public static class TempRichYield {
        private String text;
        private String color;
        private String fontName;
        private String font;
        /**
         * 字体基线偏移
         */
        private int androidBaseLine;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFontName() {
            return fontName;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        /**
         * The accessor names differ from the field: getBaseLine and setBaseLine read and write
         * androidBaseLine.
         */
        public int getBaseLine() {
            return androidBaseLine;
        }

        public void setBaseLine(int baseLine) {
            this.androidBaseLine = baseLine;
        }
    }

    /**
     * Both flags are primitives that read false when never set; upperInfo and lowerInfo are the
     * stamp's two text strings, null until set.
     */
    public static class RoundStampModel {

        private boolean showRoundStamp;
        private boolean soldOut;
        private String upperInfo;
        private String lowerInfo;

        public boolean isShowRoundStamp() {
            return showRoundStamp;
        }

        public void setShowRoundStamp(boolean showRoundStamp) {
            this.showRoundStamp = showRoundStamp;
        }

        public boolean isSoldOut() {
            return soldOut;
        }

        public void setSoldOut(boolean soldOut) {
            this.soldOut = soldOut;
        }

        public String getUpperInfo() {
            return upperInfo;
        }

        public void setUpperInfo(String upperInfo) {
            this.upperInfo = upperInfo;
        }

        public String getLowerInfo() {
            return lowerInfo;
        }

        public void setLowerInfo(String lowerInfo) {
            this.lowerInfo = lowerInfo;
        }
    }

    /**
     * Purchase limit data held as primitives, so every field reads 0 when absent. Each value is
     * stored on its own, and any ratio built from them, such as sold over total, is left to
     * callers; dividing longs by a total of 0 throws ArithmeticException.
     */
    public static class TemplateAssetLimitModel {

        private long fixTime;
        private int assetLimitType;
        private long startTimeOfPanicBuying;
        private long endTimeOfPanicBuying;
        private long currentTimeOfPanicBuying;
        private long soldAmountOfPanicBuying;
        private long totalAmountOfPanicBuying;

        public long getFixTime() {
            return fixTime;
        }

        public void setFixTime(long fixTime) {
            this.fixTime = fixTime;
        }

        public int getAssetLimitType() {
            return assetLimitType;
        }

        public void setAssetLimitType(int assetLimitType) {
            this.assetLimitType = assetLimitType;
        }

        public long getStartTimeOfPanicBuying() {
            return startTimeOfPanicBuying;
        }

        public void setStartTimeOfPanicBuying(long startTimeOfPanicBuying) {
            this.startTimeOfPanicBuying = startTimeOfPanicBuying;
        }

        public long getEndTimeOfPanicBuying() {
            return endTimeOfPanicBuying;
        }

        public void setEndTimeOfPanicBuying(long endTimeOfPanicBuying) {
            this.endTimeOfPanicBuying = endTimeOfPanicBuying;
        }

        public long getCurrentTimeOfPanicBuying() {
            return currentTimeOfPanicBuying;
        }

        public void setCurrentTimeOfPanicBuying(long currentTimeOfPanicBuying) {
            this.currentTimeOfPanicBuying = currentTimeOfPanicBuying;
        }

        public long getSoldAmountOfPanicBuying() {
            return soldAmountOfPanicBuying;
        }

        public void setSoldAmountOfPanicBuying(long soldAmountOfPanicBuying) {
            this.soldAmountOfPanicBuying = soldAmountOfPanicBuying;
        }

        public long getTotalAmountOfPanicBuying() {
            return totalAmountOfPanicBuying;
        }

        public void setTotalAmountOfPanicBuying(long totalAmountOfPanicBuying) {
            this.totalAmountOfPanicBuying = totalAmountOfPanicBuying;
        }
    }


}
