/*
 * Extends ColumnListBean with four int sort positions, one per ordering; each is 0 until it is
 * set.
 */
package com.baidu.finance.xmodel;

import com.sylara.finance.app.model.ColumnListBean;

public class FinancialListBean extends ColumnListBean {
    public int defaultSortedNo;

    public int profitYieldSortedNo;
    public int holdsDaysSortedNo;
    public int minAmountSortedNo;
}
