package com.baidu.finance.ui.mine.crowd;

/**
 * Build switches of the crowdfunding records: debug logging stays off.
 */
public class BaseMacro {

    public static final boolean FINANCE_DEBUG_ENABLE = false;
}
