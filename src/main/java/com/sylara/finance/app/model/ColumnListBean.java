/*
 * Holds one product or activity item shown in a home or list column. It covers names and labels,
 * rate and coupon values, purchase and sale texts, project status, limited rush-sale timing and
 * amounts, and FOF texts. Apart from the two constructors, each method reads or writes a single
 * field, so the class adds no rules of its own over the values. The copy constructor builds a new
 * item from an existing one for a subset of the fields, and the three public String arrays carry
 * Gson's Expose annotation.
 */
package com.sylara.finance.app.model;

import com.google.gson.annotations.Expose;

/**
 * When Gson fills this class, it matches JSON keys to field names directly and bypasses the
 * setters. Renaming a field such as project_status or isFof therefore changes the key it is read
 * from.
 */
public class ColumnListBean {
    private String itemName;          //string  产品名称
    private long fixTime;             //long  借款时间（机构）
    /**
     * This class never divides by 100. getRaiseXRateNumerical returns the stored float as sent,
     * for example 1.02, and turning that into 0.0102 is left to the caller.
     */
    private float raiseXRateNumerical;//float 体验金活动-翻倍利率，参考1.02，需要除100
    private String itemLabel;         //string  产品标签
    private String profitRateName;    //string  收益率角标文字展示
    private float profitRateValue;    //float   收益率（用于刷新收益的请求）
    private int profitType;           //int  收益利率类型0:年化收益/7日年化/浮动净值/1:已调增利率/2:已调减利率/3:已下降/4:预期年化
    private String secondaryProfitRateValue;//string 其他机构产品则展示其他利率
    private String profitChangeTime;       //string 利率变更时间，对应产品利率变更展示时间String；HH:mm
    private int couponReturnType;         // int     优惠券收益类型0-未设置，1-固定利率，2-浮动利率
    private String couponReturnValue;     //string    优惠券收益的数值
    private String couponRateLabel;       //string    优惠券利率角标
    private String operateTag;        //string  钱包运营语：老用户不同金额提示语
    @Expose
    public String[] operateTagArray;   //string数组 安卓，ios使用；需求[“专享:100000-200000元”]
    /**
     * promote and promoteArray are stored independently; nothing here derives one from the other
     * or keeps them in step.
     */
    private String promote;           //operateTagArray中需要标红的文字
    @Expose
    public String[] promoteArray;   //数组 需要标红的文字
    private int pageType;             //	number	项目所属页面
    /**
     * Kept as one string such as "123|3|0". This class never splits it, so any code reading the
     * id, product type or jump type parses the string itself.
     */
    private String itemId;            //string	 产品ID：标的id + “|”+ 产品类型  + “|” + 跳转类型，跳转类型：0：标的，2:钱包 3:公式行情 4营销活动
    private String detailUrl;         //string	 产品详情页Url
    private int itemType;             //number	 产品类型 1.活期，2.短期 3.定期  4.提高活期 5.期限活期
    private boolean isSafeItem;       //boolean	 是否保本保息产品，true：保本保息，false：非保本保息
    private boolean canShowDetail;    //boolean 是否显示详情，true：显示；false：不显示
    private int project_status;       //项目状态
    /**
     * Plain display text, not a timestamp. Unlike robStartTime and robEndTime, it is never parsed
     * or compared here.
     */
    private String item_start_time;   //募集开始时间 例如2017/08/25 15:45 之后
    private String project_status_desc; //项目状态描述
    private String licai_tab_desc;      //理财tab描述
    private String projectCycle;       //项目投资周期
    private String projectCycleDesc;   //项目投资周期描述
    private String minPurchaseAmount;  //起投金额
    private String minPurchaseAmountDesc;//起投金额描述
    private String minPurchaseAmountLable;//起投金额标签
    private String profitDesc;        //收益描述
    private String purchaseSellDesc;  //标的可售 info
    private String purchaseSellDescLabel;//标的可售 标签
    private String defaultOperateTag;  //项目TAG 默认楼层显示
    private String shineItemLabel;        //标签
    private boolean timeLimitRobFlag;     //秒杀相关：是否抢标后自动锁定，true 是 false 否
    /**
     * currentTime, robStartTime and robEndTime are epoch milliseconds, so a one-hour rush window
     * has robEndTime minus robStartTime equal to 3600000.
     */
    private long currentTime;             //秒杀相关：当前时间，时间戳（毫秒）
    private long robStartTime;            //秒杀相关：抢标时间起点，时间戳（毫秒）
    private long robEndTime;              //秒杀相关：抢标时间终点，时间戳（毫秒）
    private boolean limitRobFlag;         //秒杀相关：是否限量抢标，TRUE是
    /**
     * Both limit amounts are integer fen held in a long, so 1000000 means 10,000.00 yuan and no
     * float rounding enters these values.
     */
    private long limitTotalAmount;        //秒杀相关：限量抢标总额度，单位:分
    private long limitSoldTotalAmount;    //秒杀相关：已卖出额度，单位:分
    private boolean raiseRateFlag;        //秒杀相关：标的是否加息，TRUE是
    /**
     * Stored as a float, like profitRateValue and raiseXRateNumerical, so a value such as 0.1 is
     * held only approximately.
     */
    private float raiseRateNumerical;     //秒杀相关：智能加息金额，用利率显示
    private String fundTypeLabel;      // string; 机构标签
    private boolean isFof;             //是否FOF产品
    private int fofStatus;
    private String assetTypeDotItemName; //string 资产类型点开项目收益计算弹窗-依赖项目名称
    private String firstMinPurchaseAmountLabel; //string 首次起投金额文案
    private String recommendReason;    //推荐理由，如“老客户专享”
    private String fofRunLabel;        //string FOF投资文案-运行中
    private String fofStatusLabel;        //string FOF结果文案
    private String strategyId;        //string 策略id
    @Expose
    public String[] fundItemLabelArrays;//array 机构标签数组


    /**
     * Leaves every field at its default of 0, false or null. Gson uses a no-argument constructor
     * like this one when it creates instances.
     */
    public ColumnListBean() {
    }


    /**
     * Makes a shallow copy of the fields assigned below. Fields not assigned here keep their
     * defaults in the new item: fixTime, raiseXRateNumerical, profitType,
     * secondaryProfitRateValue, profitChangeTime, the three coupon fields, fundTag, isFof,
     * fofStatus, assetTypeDotItemName, firstMinPurchaseAmountLabel, fofRunLabel, fofStatusLabel
     * and fundItemLabelArrays. A null source throws NullPointerException on the first read.
     */
    public ColumnListBean(ColumnListBean source) {
        this.itemName = source.itemName;
        this.itemLabel = source.itemLabel;
        this.profitRateName = source.profitRateName;
        this.profitRateValue = source.profitRateValue;
        this.operateTag = source.operateTag;
        this.promote = source.promote;
        this.pageType = source.pageType;
        this.itemId = source.itemId;
        this.detailUrl = source.detailUrl;
        this.itemType = source.itemType;
        this.isSafeItem = source.isSafeItem;
        this.canShowDetail = source.canShowDetail;
        this.project_status = source.project_status;
        this.item_start_time = source.item_start_time;
        this.project_status_desc = source.project_status_desc;
        this.licai_tab_desc = source.licai_tab_desc;
        this.projectCycle = source.projectCycle;
        this.projectCycleDesc = source.projectCycleDesc;
        this.minPurchaseAmount = source.minPurchaseAmount;
        this.minPurchaseAmountDesc = source.minPurchaseAmountDesc;
        this.profitDesc = source.profitDesc;
        this.purchaseSellDesc = source.purchaseSellDesc;
        this.defaultOperateTag = source.defaultOperateTag;
        this.purchaseSellDescLabel = source.purchaseSellDescLabel;
        this.minPurchaseAmountLable = source.minPurchaseAmountLable;
        // Array references are copied, not the arrays themselves. The new item and the source
        // share operateTagArray and promoteArray, so an element changed through one shows in the
        // other.
        this.operateTagArray = source.operateTagArray;
        this.promoteArray = source.promoteArray;
        // licaiType is declared further down the class; Java allows a constructor to use a field
        // whose declaration appears later.
        this.licaiType = source.licaiType;
        this.shineItemLabel = source.shineItemLabel;
        this.timeLimitRobFlag = source.timeLimitRobFlag;
        this.currentTime = source.currentTime;
        this.robStartTime = source.robStartTime;
        this.robEndTime = source.robEndTime;
        this.limitRobFlag = source.limitRobFlag;
        this.limitTotalAmount = source.limitTotalAmount;
        this.limitSoldTotalAmount = source.limitSoldTotalAmount;
        this.raiseRateFlag = source.raiseRateFlag;
        this.raiseRateNumerical = source.raiseRateNumerical;
        this.fundTypeLabel = source.fundTypeLabel;
        this.recommendReason = source.recommendReason;
        this.strategyId = source.strategyId;

    }

    /**
     * fundTag and licaiType sit among the methods rather than with the other fields; their
     * placement has no effect on behavior.
     */
    private String fundTag;

    public String getFundTag() {
        return fundTag;
    }

    public void setFundTag(String fundTag) {
        this.fundTag = fundTag;
    }

    private int licaiType;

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
     * Returned as the raw float. The class keeps no separate display string for it, unlike
     * secondaryProfitRateValue, which is already a string.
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

    /**
     * Returned as stored, with no URL validation. canShowDetail is a separate flag and is not
     * derived from whether this value is empty.
     */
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

    /**
     * isSafeItem has no setter, so it gets a value only through the copy constructor or
     * reflection-based filling such as Gson.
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

    /**
     * Returned as stored. This class does not define what each status value means, and
     * project_status_desc is held separately, so the two can differ.
     */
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

    public String getProjectCycleDesc() {
        return projectCycleDesc;
    }

    public void setProjectCycleDesc(String projectCycleDesc) {
        this.projectCycleDesc = projectCycleDesc;
    }

    public String getMinPurchaseAmount() {
        return minPurchaseAmount;
    }

    public void setMinPurchaseAmount(String minPurchaseAmount) {
        this.minPurchaseAmount = minPurchaseAmount;
    }

    public String getMinPurchaseAmountDesc() {
        return minPurchaseAmountDesc;
    }

    public void setMinPurchaseAmountDesc(String minPurchaseAmountDesc) {
        this.minPurchaseAmountDesc = minPurchaseAmountDesc;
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

    /**
     * Returns the value stored with the item, not the device clock; it does not advance after the
     * item is filled.
     */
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

    /**
     * Returns fen, not yuan. For example, 250000 is 2,500.00 yuan, and no conversion happens in
     * this class.
     */
    public long getLimitTotalAmount() {
        return limitTotalAmount;
    }

    public void setLimitTotalAmount(long limitTotalAmount) {
        this.limitTotalAmount = limitTotalAmount;
    }

    /**
     * Also in fen. The class stores sold and total amounts separately and never computes a
     * remaining amount or checks that sold does not exceed total.
     */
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

    /**
     * Returns the raw code; values outside 0 to 4 are stored and returned without any check.
     */
    public int getProfitType() {
        return profitType;
    }

    public void setProfitType(int profitType) {
        this.profitType = profitType;
    }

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

    /**
     * Returns the raw code described in the note above the field; the class does not check it
     * against the 0, 1 or 2 listed there.
     */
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

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getFirstMinPurchaseAmountLabel() {
        return firstMinPurchaseAmountLabel;
    }

    public void setFirstMinPurchaseAmountLabel(String firstMinPurchaseAmountLabel) {
        this.firstMinPurchaseAmountLabel = firstMinPurchaseAmountLabel;
    }

    public String getAssetTypeDotItemName() {
        return assetTypeDotItemName;
    }

    public void setAssetTypeDotItemName(String assetTypeDotItemName) {
        this.assetTypeDotItemName = assetTypeDotItemName;
    }

    public int getFofStatus() {
        return fofStatus;
    }

    public void setFofStatus(int fofStatus) {
        this.fofStatus = fofStatus;
    }

    /**
     * The getter and setter drop the "is" prefix of the field isFof, as isSafeItem does for its
     * getter; Gson still uses the field name isFof.
     */
    public boolean isFof() {
        return isFof;
    }

    public void setFof(boolean fof) {
        isFof = fof;
    }

    public String getFofRunLabel() {
        return fofRunLabel;
    }

    public void setFofRunLabel(String fofRunLabel) {
        this.fofRunLabel = fofRunLabel;
    }

    public String getFofStatusLabel() {
        return fofStatusLabel;
    }

    public void setFofStatusLabel(String fofStatusLabel) {
        this.fofStatusLabel = fofStatusLabel;
    }

    /**
     * Copied by the copy constructor, unlike the FOF fields just above it.
     */
    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
