/*
 * Integer view-type codes for adapters, held as compile-time int constants so they can serve as
 * switch labels. The values run without gaps from 0 to 76, and no two constants share a value. The
 * class holds no state and no methods.
 */
package com.finance.module.adapters.utils;

/**
 * Only static constants are declared here. A new code needs a value no existing constant uses, or
 * two views would be indistinguishable wherever these ints are compared.
 */
public class AdapterType {
    /**
     * Zero is the lowest code and is named INVALID, so a zero type never matches any of the other
     * constants.
     */
    public static final int INVALID = 0;
    public static final int ACTIVITY_CARD_ADAPTER_TYPE = 1;
    public static final int HOME_CARD_ADAPTER_TYPE = 2;
    public static final int BANNER_ADAPTER_TYPE = 3;
    public static final int HORIZONTAL_ADAPTER_TYPE = 4;

    /**
     * Blank lines only group the constants visually; numbering continues straight across them, so
     * the grouping carries no meaning in the values.
     */
    public static final int NOVICE_ADAPTER_TYPE = 5;
    public static final int ACTIVITY_ITEM_ADAPTER_TYPE = 6;
    public static final int HOME_HEADER_ADAPTER_TYPE = 7;
    public static final int FINANCE_ADAPTER_TYPE = 8;
    public static final int MULTI_HEADER_ADAPTER = 9;
    public static final int SINGLE_RECOMMEND_ADAPTER = 10;
    public static final int FUND_ITEM_ADAPTER_TYPE = 11;
    public static final int HEADER_ITEM_ADAPTER_TYPE = 12;

    public static final int MORE_ITEM_VIEW_TYPE = 13;
    public static final int FOOTER_SKIN_ADAPTER_TYPE = 14;
    public static final int HOT_TOPIC_ADAPTER_TYPE = 15;
    public static final int SINGLE_ENTRANCE_ADAPTER = 16;
    public static final int NOVICE_TASK_ADAPTER_TYPE = 17;
    public static final int MARQUEE_ADAPTER_TYPE = 18;
    public static final int SINGLE_BANNER_ADAPTER_TYPE = 19;
    public static final int HOME_NAVIGATOR_SPAN_VIEW_TYPE = 20;
    public static final int HOME_NAVIGATOR_VERT_VIEW_TYPE = 21;
    public static final int NEWS_VIEW_TYPE = 22;

    public static final int FINANCE_COLUMN_SUBTITLE = 23;

    public static final int FINANCE_LIST_HEADER = 24;
    public static final int MULTI_BANNER_ADAPTER_TYPE = 25;
    public static final int COMMON_BOTTOM_ADAPTER_TYPE = 26;
    public static final int SUB_TOPIC_ADAPTER_TYPE = 27;
    public static final int LINE_ADAPTER_TYPE = 28;
    public static final int BLANK = 29;
    public static final int MULTI_BANNER_ADAPTER_SINGLE_TYPE = 30;
    public static final int NOVICE_ADAPTER_NOTASK_TYPE = 31;
    public static final int FINANCIAL_BOTTOM_ADAPTER = 32;

    /**
     * The MINE_ codes 33 to 38 are consecutive, but MINE_CARD_TYPE and MINE_LOGIN_HEADER are
     * numbered later, at 56 and 57.
     */
    public static final int MINE_HEADER_UNLOGIN = 33;
    public static final int MINE_HEADER_LOGIN = 34;
    public static final int MINE_NOTICE_TYPE = 35;
    public static final int MINE_ITEM_TYPE = 36;
    public static final int MINE_BOTTOM_TYPE = 37;
    public static final int MINE_DIVIDER_TYPE = 38;
    public static final int MARQUEE_ADAPTER_NET_ERROR = 39;
    public static final int COMMON_BRAND_TYPE = 40;
    public static final int FUND_FOF_TYPE = 41;
    public static final int INVESTMENT_SINGLE_RECOMMEND_TYPE = 42;

    public static final int HOME_FOF_TYPE = 43;

    public static final int TEMPLATE_A = 44;
    public static final int TEMPLATE_B = 45;
    public static final int TEMPLATE_C = 46;
    public static final int TEMPLATE_D = 47;
    public static final int TEMPLATE_E = 48;
    public static final int TEMPLATE_F = 49;
    public static final int TEMPLATE_G = 50;
    public static final int TEMPLATE_H = 51;
    public static final int TITLE_ADAPTER_TYPE = 52;
    public static final int SEARCH_ADAPTER_TYPE = 53;

    public static final int TEMPLATE_I = 54;
    public static final int NOVICE_TYPE = 55;
    public static final int MINE_CARD_TYPE = 56;
    public static final int MINE_LOGIN_HEADER = 57;
    public static final int PUSH_MESSAGE_TYPE = 58;
    public static final int MESSAGE_CENTER_TYPE = 59;
    public static final int MESSAGE_LIST_TYPE = 60;
    public static final int TEMPLATE_J = 61;
    /**
     * The MY_FUND_ codes, including INVESTMENT_MY_FUNDS, occupy 62 to 69 in a single run.
     */
    public static final int INVESTMENT_MY_FUNDS = 62;
    public static final int MY_FUND = 63;
    public static final int MY_FUND_TITLE = 64;
    public static final int MY_FUND_HOT_TITLE = 65;
    public static final int MY_FUND_HOT = 66;
    public static final int MY_FUND_BLANK = 67;
    public static final int MY_FUND_ADD = 68;
    public static final int MY_FUND_INDICATOR = 69;
    public static final int TEMPLATE_K = 70;
    public static final int TEMPLATE_L = 71;
    public static final int TEMPLATE_M = 72;
    public static final int TEMPLATE_N = 73;
    public static final int LOAN_ADAPTER = 74;
    public static final int BLANK_ADAPTER = 75;
    /**
     * 76 is the highest value in use, so a code appended at the end needs 77 or more to stay
     * unique.
     */
    public static final int LOAN_SOLDOUT_ADAPTER = 76;
}
