package com.baidu.finance.model.investment;

import com.baidu.finance.model.HomeDataModel;

/**
 * copy of a home column list item
 */
public class InvestmentFundColumnItem extends HomeDataModel.IndexInfoBean.ColumnsBean.ColumnListBean {
    /**
     * Depends entirely on the parent's copy constructor and adds no fields of its own.
     */
    public InvestmentFundColumnItem(HomeDataModel.IndexInfoBean.ColumnsBean.ColumnListBean cloneBean) {
        super(cloneBean);
    }
}
