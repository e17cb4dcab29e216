/*
 * Describes one product card in a list template, as a subclass of ApiModel. Most text comes as
 * front and back string pairs (period, amount, slogan, status tag, rate of return), stored side by
 * side for two-part display. Next to them sit a float rate, a rate description and a list of
 * styled TempRichYield segments. Nested types hold the richer pieces: TemplateTagModel for
 * prefix/tag pairs, RoundStampModel for stamp flags and text, TemplateAssetLimitModel for
 * purchase-limit times and amounts, and TempRichYield. Every accessor passes values through
 * unchanged, with no validation or defaults beyond the field types.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;

import java.util.List;

/**
 * 控制模版和分区模版属性的模型
 */
public class TemplateModel extends ApiModel {
    /**
     * assetState is an int that defaults to 0, the same value as STATE_UNSOLD, until it is set. No
     * method here compares it with these constants.
     */
    public static final int STATE_UNSOLD = 0;//未售罄
    public static final int STATE_SOLD = 1;//售罄

    /**
     * A text form kept next to the int operatingStatus declared further down. The two are set
     * separately, and nothing here derives one from the other.
     */
    private String operatingStatusString;

    //当前资产是否售卖
    private int assetState;

    //按钮标签描述
    private String assetDescOnButton;

    //标签文本描述1
    private String investmentPeriodFrontPart;
    //标签文本描述2
    private String investmentPeriodBackPart;
    //标签文本描述3
    private String investmentAmountFrontPart;
    //标签文本描述4
    private String investmentAmountBackPart;
    //标签slogan描述1
    private String assetSloganFrontPart;
    //标签slogan描述2
    private String assetSloganBackPart;
    //左上角标签描述1
    private String assetStatusTagFrontPart;
    //左上角标签描述2
    private String assetStatusTagBackPart;
    //右上角区域说明
    private String assetDescOnTop;
    //条状区域说明
    private String assetDescOnBottom;
    //是否需要登录
    private boolean needLogin;
    /**
     * itemId, jumpUrl, mtjEventId and strategyId are free strings that stay null until set.
     * needLogin is a separate boolean that no method in this class reads apart from its getter.
     */
    private String itemId;
    private String jumpUrl;
    private String mtjEventId;
    private String strategyId;
    //收益率描述1，分段展示
    private String rateOfReturnFrontPart;
    //收益率描述2，分段展示
    private String rateOfReturnBackPart;

    //收益率字段
    private String rateOfReturnDesc;
    //标签描述
    private List<TemplateTagModel> tags;
    // 四象限 标签
    private String assetTypeTag;
    //产品名称 四象限模板用
    private String displayName;
    //截流章数据model
    private RoundStampModel roundStamp;
    //风险提示语，显示保本
    private boolean safe;
    //列表中的模板种类
    private int templateType;
    //收益率富文本片段列表
    private List<TempRichYield> richYield;

    //资产限购模型
    private TemplateAssetLimitModel assetLimit;

    /**
     * Returns the stored segment list itself, so edits a caller makes through it change this
     * model; null if it has never been set.
     */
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

    /**
     * Null until set; when present, it carries the purchase-limit times and amounts of the nested
     * TemplateAssetLimitModel.
     */
    public TemplateAssetLimitModel getAssetLimit() {
        return assetLimit;
    }

    public void setAssetLimit(TemplateAssetLimitModel assetLimit) {
        this.assetLimit = assetLimit;
    }

    /**
     * Null until set, so a caller has to check the returned object before calling isShowRoundStamp
     * or isSoldOut on it.
     */
    public RoundStampModel getRoundStamp() {
        return roundStamp;
    }

    public void setRoundStamp(RoundStampModel roundStamp) {
        this.roundStamp = roundStamp;
    }

    /**
     * Neither rate part is derived from rateOfReturn or rateOfReturnDesc. Each is set on its own,
     * so a card that shows them together needs every one of them filled.
     */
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

    //收益率
    private float rateOfReturn;


    /**
     * A float kept apart from all the rate text fields. Setting it changes none of them, and it
     * defaults to 0.0 when the source gives no value.
     */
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

    /**
     * Returns the stored tag list itself, or null when none was set.
     */
    public List<TemplateTagModel> getTags() {
        return tags;
    }

    public void setTags(List<TemplateTagModel> tags) {
        this.tags = tags;
    }

    public boolean isSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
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

    public String getAssetTypeTag() {
        return assetTypeTag;
    }

    public void setAssetTypeTag(String assetTypeTag) {
        this.assetTypeTag = assetTypeTag;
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

    /**
     * operatingStatus and operatingTime are declared here, after many accessors, but they belong
     * to the same instance state as the fields above. operatingTime is a String, so its format is
     * whatever the setter receives.
     */
    private int operatingStatus;
    private String operatingTime;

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
     * An int defaulting to 0; this class defines no constants for its values.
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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * 标签描述model
     */
    public static class TemplateTagModel {
        /**
         * A tag is two independent strings, prefixTag and tag, and either may be null.
         */
        private String prefixTag;
        private String tag;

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
     * showRoundStamp and soldOut are independent flags, so a stamp can be marked sold out while it
     * is not shown. upperInfo and lowerInfo are two separate text fields, both null until set.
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
     * Every time and amount is a long that defaults to 0 and is stored exactly as given. This
     * class enforces no relation between them, such as start before end or sold within total.
     */
    public static class TemplateAssetLimitModel {
        private long fixTime;
        /**
         * A bare int type code; this class defines no constants for it.
         */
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

    /**
     * One styled piece of yield text: each segment carries its own text, color, font name, font
     * and an int baseline. The first four are strings stored as given.
     */
    public static class TempRichYield {
        private String text;
        private String color;
        private String fontName;
        private String font;
        /**
         * The field is named androidBaseLine, while its accessors are getBaseLine and setBaseLine,
         * so code working through the accessors uses the shorter name.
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

        public int getBaseLine() {
            return androidBaseLine;
        }

        public void setBaseLine(int androidBaseLine) {
            this.androidBaseLine = androidBaseLine;
        }
    }
}
