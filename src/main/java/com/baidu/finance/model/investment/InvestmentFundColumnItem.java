package com.baidu.finance.model.investment;

import com.sylara.finance.app.model.ColumnListBean;

/**
 * copy of a home column list item
 */
public class InvestmentFundColumnItem extends ColumnListBean {
    /**
     * Depends entirely on the parent's copy constructor and adds no fields of its own.
     */
    public InvestmentFundColumnItem(ColumnListBean cloneBean) {
        super(cloneBean);
    }
}
