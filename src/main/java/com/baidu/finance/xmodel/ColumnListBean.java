/*
 * Holds one product row for listing screens. It carries names and labels, a float profit rate,
 * status codes with their text, purchase and cycle descriptions, time-limited and quota-limited
 * sale fields, rate-raise and coupon fields, and fund-of-funds status. Almost every field has a
 * plain getter and setter; isSafeItem has only a getter, and the three public arrays have no
 * accessors and are read or written directly. The copy constructor duplicates a fixed subset of
 * fields, so a new field must be added there if copies should carry it. Nothing here converts,
 * validates or links one field to another.
 */
package com.baidu.finance.xmodel;

import com.google.gson.annotations.Expose;

public class ColumnListBean
{
    private String itemName;
    private String fundTag;
    private String itemLabel;
    private String profitRateName;
    /**
     * Held as a float, so a value such as 4.35 is stored as about 4.3499999, and printing it
     * without rounding can show extra digits.
     */
    private float profitRateValue;
    private String operateTag;
    private String promote;
    /**
     * pageType and itemType are plain ints with no range check; any value passes through the
     * setters and the copy constructor.
     */
    private int pageType;
    @Expose
    public String[] operateTagArray;
    @Expose
    public String[] promoteArray;
    @Expose
    public String[] fundItemLabelArrays;

    private String itemId;

    /**
     * Stored as given; no URL parsing or checking happens in this class.
     */
    private String detailUrl;
    private int itemType;
    /**
     * Within this class only the copy constructor assigns this field, since it has no setter.
     */
    private boolean isSafeItem;
    private boolean canShowDetail;
    /**
     * The int status and project_status_desc are set independently; nothing here keeps the code
     * and its text in agreement.
     */
    private int project_status;
    /**
     * item_start_time is text while the rob start and end times below are longs, and nothing here
     * converts between the two forms.
     */
    private String item_start_time;
    private String project_status_desc;
    private String licai_tab_desc;
    private String projectCycle;
    private String projectCycleDesc;
    /**
     * Amounts and cycles are held as text, so comparing or summing them needs parsing first. As
     * strings, "10" sorts before "9".
     */
    private String minPurchaseAmount;
    private String minPurchaseAmountDesc;
    private String purchaseSellDesc;
    private String profitDesc;
    private String purchaseSellDescLabel;
    private String minPurchaseAmountLable;
    private String shineItemLabel;
    private int licaiType;
    /**
     * timeLimitRobFlag and the three longs below are stored side by side, and this class compares
     * none of them. currentTime is a stored value, not read from the clock, so a copy keeps the
     * source's value.
     */
    private boolean timeLimitRobFlag;
    private long currentTime;
    private long robStartTime;
    private long robEndTime;
    private boolean limitRobFlag;
    /**
     * The total and sold amounts are separate longs. No remaining amount is derived or checked
     * here, and nothing stops the sold figure from exceeding the total.
     */
    private long limitTotalAmount;
    private long limitSoldTotalAmount;
    /**
     * raiseRateFlag and raiseRateNumerical are independent; a zero numerical value with the flag
     * set is accepted as is.
     */
    private boolean raiseRateFlag;
    private float raiseRateNumerical;
    /**
     * defaultOperateTag sits beside operateTag and operateTagArray, and the class never chooses
     * one of them over the others.
     */
    private String defaultOperateTag;

    private long fixTime;
    private float raiseXRateNumerical;
    private int profitType;
    /**
     * Held as text, unlike the float profitRateValue; nothing here parses or converts between
     * them.
     */
    private String secondaryProfitRateValue;
    private String profitChangeTime;

    /**
     * The coupon type, value and label are stored apart, with no mapping from type codes to text.
     */
    private int couponReturnType;
    private String couponReturnValue;
    private String couponRateLabel;

    private String fundTypeLabel;
    private String recommendReason;
    private String firstMinPurchaseAmountLabel;
    private String assetTypeDotItemName;
    /**
     * fofStatus and isFof are independent, and fofStatusLabel and fofRunLabel are not derived from
     * either.
     */
    private int fofStatus;
    private boolean isFof;
    private String fofRunLabel;
    private String fofStatusLabel;
    private String strategyId;//策略id


    /**
     * Leaves every field at its Java default: references null, numbers 0, booleans false.
     */
    public ColumnListBean()
    {

    }

    /**
     * Copies a fixed subset of fields from bean, which must not be null or a NullPointerException
     * is thrown. Not copied, and so left at their defaults: fundTag, fundItemLabelArrays, fixTime,
     * raiseXRateNumerical, profitType, secondaryProfitRateValue, profitChangeTime,
     * couponReturnType, couponReturnValue, couponRateLabel, firstMinPurchaseAmountLabel,
     * assetTypeDotItemName, fofStatus, isFof, fofRunLabel and fofStatusLabel.
     */
    public ColumnListBean(ColumnListBean bean)
    {
        this.itemName = bean.itemName;
        this.itemLabel = bean.itemLabel;
        this.profitRateName = bean.profitRateName;
        this.profitRateValue = bean.profitRateValue;
        this.operateTag = bean.operateTag;
        this.promote = bean.promote;
        this.pageType = bean.pageType;
        this.itemId = bean.itemId;
        this.detailUrl = bean.detailUrl;
        this.itemType = bean.itemType;
        this.isSafeItem = bean.isSafeItem;
        this.canShowDetail = bean.canShowDetail;
        this.project_status = bean.project_status;
        this.item_start_time = bean.item_start_time;
        this.project_status_desc = bean.project_status_desc;
        this.licai_tab_desc = bean.licai_tab_desc;
        this.projectCycle = bean.projectCycle;
        this.projectCycleDesc = bean.projectCycleDesc;
        this.minPurchaseAmount = bean.minPurchaseAmount;
        this.minPurchaseAmountDesc = bean.minPurchaseAmountDesc;
        this.profitDesc = bean.profitDesc;
        this.purchaseSellDesc = bean.purchaseSellDesc;
        this.defaultOperateTag = bean.defaultOperateTag;
        this.purchaseSellDescLabel = bean.purchaseSellDescLabel;
        this.minPurchaseAmountLable = bean.minPurchaseAmountLable;
        // Copies array references, not contents, so both beans share the same arrays, and an
        // element changed through one is seen by the other.
        this.operateTagArray = bean.operateTagArray;
        this.promoteArray = bean.promoteArray;
        this.licaiType = bean.licaiType;
        this.shineItemLabel = bean.shineItemLabel;
        this.timeLimitRobFlag = bean.timeLimitRobFlag;
        this.currentTime = bean.currentTime;
        this.robStartTime = bean.robStartTime;
        this.robEndTime = bean.robEndTime;
        this.limitRobFlag = bean.limitRobFlag;
        this.limitTotalAmount = bean.limitTotalAmount;
        this.limitSoldTotalAmount = bean.limitSoldTotalAmount;
        this.raiseRateFlag = bean.raiseRateFlag;
        this.raiseRateNumerical = bean.raiseRateNumerical;
        this.fundTypeLabel = bean.fundTypeLabel;
        this.recommendReason = bean.recommendReason;
        this.strategyId = bean.strategyId;
    }

    public String getFundTag()
    {
        return fundTag;
    }

    public void setFundTag(String fundTag)
    {
        this.fundTag = fundTag;
    }

    public int getLicaiType()
    {
        return licaiType;
    }

    public void setLicaiType(int licaiType)
    {
        this.licaiType = licaiType;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public String getItemLabel()
    {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel)
    {
        this.itemLabel = itemLabel;
    }

    public String getProfitRateName()
    {
        return profitRateName;
    }

    public void setProfitRateName(String profitRateName)
    {
        this.profitRateName = profitRateName;
    }

    public float getProfitRateValue()
    {
        return profitRateValue;
    }

    public void setProfitRateValue(float profitRateValue)
    {
        this.profitRateValue = profitRateValue;
    }

    public String getOperateTag() { return operateTag; }

    public void setOperateTag(String operateTag) { this.operateTag = operateTag; }

    public String getPromote() { return promote; }

    public void setPromote(String promote) { this.promote = promote; }

    public int getPageType() { return pageType; }

    public void setPageType(int pageType) { this.pageType = pageType; }

    public String getItemId() { return itemId; }

    public void setItemId(String itemId) { this.itemId = itemId; }

    public String getDetailUrl() { return detailUrl; }

    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }

    public int getItemType() { return itemType; }

    public void setItemType(int itemType) { this.itemType = itemType; }

    public boolean isSafeItem() { return isSafeItem; }

    public boolean isCanShowDetail() { return canShowDetail; }

    public void setCanShowDetail(boolean canShowDetail) { this.canShowDetail = canShowDetail; }

    public String getItem_start_time() { return item_start_time; }

    public void setItem_start_time(String item_start_time) { this.item_start_time = item_start_time; }

    public String getProject_status_desc() { return project_status_desc; }

    public void setProject_status_desc(String project_status_desc) { this.project_status_desc = project_status_desc; }

    public int getProject_status() { return project_status; }

    public void setProject_status(int project_status) { this.project_status = project_status; }

    public String getLicai_tab_desc() { return licai_tab_desc; }

    public void setLicai_tab_desc(String licai_tab_desc) { this.licai_tab_desc = licai_tab_desc; }

    public String getProjectCycle() { return projectCycle; }

    public void setProjectCycle(String projectCycle) { this.projectCycle = projectCycle; }

    public String getProjectCycleDesc() { return projectCycleDesc; }

    public void setProjectCycleDesc(String projectCycleDesc) { this.projectCycleDesc = projectCycleDesc; }

    public String getMinPurchaseAmount() { return minPurchaseAmount; }

    public void setMinPurchaseAmount(String minPurchaseAmount) { this.minPurchaseAmount = minPurchaseAmount; }

    public String getMinPurchaseAmountDesc() { return minPurchaseAmountDesc; }

    public void setMinPurchaseAmountDesc(String minPurchaseAmountDesc) { this.minPurchaseAmountDesc = minPurchaseAmountDesc; }

    public String getPurchaseSellDesc() { return purchaseSellDesc; }

    public void setPurchaseSellDesc(String purchaseSellDesc) { this.purchaseSellDesc = purchaseSellDesc; }

    public String getProfitDesc() { return profitDesc; }

    public void setProfitDesc(String profitDesc) { this.profitDesc = profitDesc; }

    public String getPurchaseSellDescLabel()
    {
        return purchaseSellDescLabel;
    }

    public void setPurchaseSellDescLabel(String purchaseSellDescLabel)
    {
        this.purchaseSellDescLabel = purchaseSellDescLabel;
    }

    public String getMinPurchaseAmountLable()
    {
        return minPurchaseAmountLable;
    }

    public void setMinPurchaseAmountLable(String minPurchaseAmountLable)
    {
        this.minPurchaseAmountLable = minPurchaseAmountLable;
    }

    public String getShineItemLabel()
    {
        return shineItemLabel;
    }

    public void setShineItemLabel(String shineItemLabel)
    {
        this.shineItemLabel = shineItemLabel;
    }

    public boolean isTimeLimitRobFlag()
    {
        return timeLimitRobFlag;
    }

    public void setTimeLimitRobFlag(boolean timeLimitRobFlag)
    {
        this.timeLimitRobFlag = timeLimitRobFlag;
    }

    public long getCurrentTime()
    {
        return currentTime;
    }

    public void setCurrentTime(long currentTime)
    {
        this.currentTime = currentTime;
    }

    public long getRobStartTime()
    {
        return robStartTime;
    }

    public void setRobStartTime(long robStartTime)
    {
        this.robStartTime = robStartTime;
    }

    public long getRobEndTime()
    {
        return robEndTime;
    }

    public void setRobEndTime(long robEndTime)
    {
        this.robEndTime = robEndTime;
    }

    public boolean isLimitRobFlag()
    {
        return limitRobFlag;
    }

    public void setLimitRobFlag(boolean limitRobFlag)
    {
        this.limitRobFlag = limitRobFlag;
    }

    public long getLimitTotalAmount()
    {
        return limitTotalAmount;
    }

    public void setLimitTotalAmount(long limitTotalAmount)
    {
        this.limitTotalAmount = limitTotalAmount;
    }

    public long getLimitSoldTotalAmount()
    {
        return limitSoldTotalAmount;
    }

    public void setLimitSoldTotalAmount(long limitSoldTotalAmount)
    {
        this.limitSoldTotalAmount = limitSoldTotalAmount;
    }

    public boolean isRaiseRateFlag()
    {
        return raiseRateFlag;
    }

    public void setRaiseRateFlag(boolean raiseRateFlag)
    {
        this.raiseRateFlag = raiseRateFlag;
    }

    public float getRaiseRateNumerical()
    {
        return raiseRateNumerical;
    }

    public void setRaiseRateNumerical(float raiseRateNumerical)
    {
        this.raiseRateNumerical = raiseRateNumerical;
    }

    public String getDefaultOperateTag() { return defaultOperateTag; }

    public void setDefaultOperateTag(String defaultOperateTag) { this.defaultOperateTag = defaultOperateTag; }

    public long getFixTime()
    {
        return fixTime;
    }

    public void setFixTime(long fixTime)
    {
        this.fixTime = fixTime;
    }

    public float getRaiseXRateNumerical()
    {
        return raiseXRateNumerical;
    }

    public void setRaiseXRateNumerical(float raiseXRateNumerical)
    {
        this.raiseXRateNumerical = raiseXRateNumerical;
    }

    public int getProfitType()
    {
        return profitType;
    }

    public void setProfitType(int profitType)
    {
        this.profitType = profitType;
    }

    public String getSecondaryProfitRateValue()
    {
        return secondaryProfitRateValue;
    }

    public void setSecondaryProfitRateValue(String secondaryProfitRateValue) { this.secondaryProfitRateValue = secondaryProfitRateValue; }

    public String getProfitChangeTime() { return profitChangeTime; }

    public void setProfitChangeTime(String profitChangeTime) { this.profitChangeTime = profitChangeTime; }

    public int getCouponReturnType()
    {
        return couponReturnType;
    }

    public void setCouponReturnType(int couponReturnType)
    {
        this.couponReturnType = couponReturnType;
    }

    public String getCouponReturnValue()
    {
        return couponReturnValue;
    }

    public void setCouponReturnValue(String couponReturnValue)
    {
        this.couponReturnValue = couponReturnValue;
    }

    public String getCouponRateLabel()
    {
        return couponRateLabel;
    }

    public void setCouponRateLabel(String couponRateLabel)
    {
        this.couponRateLabel = couponRateLabel;
    }

    public String getFundTypeLabel()
    {
        return fundTypeLabel;
    }

    public void setFundTypeLabel(String fundTypeLabel)
    {
        this.fundTypeLabel = fundTypeLabel;
    }

    public String getRecommendReason()
    {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason)
    {
        this.recommendReason = recommendReason;
    }

    public String getFirstMinPurchaseAmountLabel()
    {
        return firstMinPurchaseAmountLabel;
    }

    public void setFirstMinPurchaseAmountLabel(String firstMinPurchaseAmountLabel)
    {
        this.firstMinPurchaseAmountLabel = firstMinPurchaseAmountLabel;
    }

    public String getAssetTypeDotItemName()
    {
        return assetTypeDotItemName;
    }

    public void setAssetTypeDotItemName(String assetTypeDotItemName)
    {
        this.assetTypeDotItemName = assetTypeDotItemName;
    }

    public int getFofStatus()
    {
        return fofStatus;
    }

    public void setFofStatus(int fofStatus)
    {
        this.fofStatus = fofStatus;
    }

    public boolean isFof()
    {
        return isFof;
    }

    public void setFof(boolean fof)
    {
        isFof = fof;
    }

    public String getFofRunLabel()
    {
        return fofRunLabel;
    }

    public void setFofRunLabel(String fofRunLabel)
    {
        this.fofRunLabel = fofRunLabel;
    }

    public String getFofStatusLabel()
    {
        return fofStatusLabel;
    }

    public void setFofStatusLabel(String fofStatusLabel)
    {
        this.fofStatusLabel = fofStatusLabel;
    }

    public String getStrategyId()
    {
        return strategyId;
    }

    public void setStrategyId(String strategyId)
    {
        this.strategyId = strategyId;
    }
}
