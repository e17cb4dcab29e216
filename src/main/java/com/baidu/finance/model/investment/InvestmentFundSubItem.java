/*
 * Builds an InvestmentFundSubItem from an existing InvestmentFundItem by copying every field of
 * the parent class, so the subtype can stand in for the original item.
 */
package com.baidu.finance.model.investment;

/**
 * model for fund item
 */

public class InvestmentFundSubItem extends InvestmentFundItem {
    /**
     * Arrays and the tags list are assigned by reference, so both items share them; a field later
     * added to InvestmentFundItem must be copied here too or it keeps its default.
     */
    public InvestmentFundSubItem(InvestmentFundItem item) {
        itemId = item.itemId;
        fundCode = item.fundCode;
        fundName = item.fundName;
        fundType = item.fundType;
        type = item.type;
        typeFund = item.typeFund;
        profitRateValue = item.profitRateValue;
        profitRateTypeDesc = item.profitRateTypeDesc;
        tags = item.tags;
        isSafeAsset = item.isSafeAsset;
        projectStatus = item.projectStatus;
        isLicai = item.isLicai;
        soldOutDisc = item.soldOutDisc;
        displayNeedLogin = item.displayNeedLogin;
        operateTagArray = item.operateTagArray;
        projectCycle = item.projectCycle;
        transMinLimit = item.transMinLimit;
        profitTagArray = item.profitTagArray;
        purchaseSellDesc = item.purchaseSellDesc;
        profitDesc = item.profitDesc;
    }
}
