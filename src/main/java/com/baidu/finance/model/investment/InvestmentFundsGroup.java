package com.baidu.finance.model.investment;

import java.util.List;

/**
 * one tab info
 */
public class InvestmentFundsGroup {
    // 类型
    public String selectedTitle;
    // 代号
    public String selectedId;
    // 文字描述
    public String selectedDesc;

    // fund Details
    public List<InvestmentFundItem> itemList;
}
