/*
 * Integer sort codes; each ORDER constant is even and its DESC partner is the next odd value, e.g.
 * PROFIT_RATE_ORDER 2 and PROFIT_RATE_DESC 3.
 */
package com.finance.module.adapters.utils;

public class FinancialSortType {
    public static final int DEFAULT_SORT = 0;
    public static final int DEFAULT_SORT2 = 1;
    public static final int PROFIT_RATE_DESC = 3;
    public static final int PROFIT_RATE_ORDER = 2;
    public static final int INVEST_RANGE_DESC = 5;
    public static final int INVEST_RANGE_ORDER = 4;
    public static final int INVEST_AMOUNT_DESC = 7;
    public static final int INVEST_AMOUNT_ORDER = 6;

}
