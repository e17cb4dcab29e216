package com.baidu.finance.model.investment;

import com.sylara.finance.app.model.Item;

import java.util.List;

/**
 * model for fund item
 */
public class InvestmentFundItem implements Item {
    // values for type
    public static final int current = 0;
    /**
     * The type field holds one of these int codes, with current as 0.
     */
    public static final int fixed = 1;
    public static final int fund = 2;
    public static final int hot = 3;

    public static final String debt = "debt";
    public static final String gold = "gold";
    public static final String index = "index";
    public static final String mixed = "mixed";
    public static final String qdii = "qdii";

    // id
    public String itemId;

    // code
    public String fundCode;

    // project name
    public String fundName;

    // project type
    public String fundType;

    // item type
    public int type;

    // project bottom tag
    public String typeFund = "";

    // year result
    public float profitRateValue;
    /**
     * When Gson builds this through the no-arg constructor, absent fields keep their initial
     * values, for example projectStatus 10 and displayNeedLogin 1.
     */
    public String profitRateTypeDesc;

    // remark tags
    public List<String> tags;

    // safety tag
    public boolean isSafeAsset = false;

    // status
    public int projectStatus = 10;

    // is licai
    public boolean isLicai = false;

    // 售罄
    public String soldOutDisc = "";

    // 是否需要登录才显示
    public int displayNeedLogin = 1;

    // 产品持有中标签
    public String[] operateTagArray;
    // 存续期
    public int projectCycle;
    // 最小投资
    public long transMinLimit;
    // 标签
    public String[] profitTagArray;
    // 运作方式
    public String purchaseSellDesc;
    /**
     * Any field added to this class must also be copied in the InvestmentFundSubItem constructor,
     * or sub items will lose it.
     */
    public String profitDesc;
}
