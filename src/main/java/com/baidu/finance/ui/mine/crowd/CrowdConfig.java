package com.baidu.finance.ui.mine.crowd;

/**
 * The crowdfunding records' constants: the answers' ret codes and the handler message of an
 * order whose contact or address was changed.
 */
public class CrowdConfig {

    public static final String CROWD_RET_SUCCESS = "0";

    public static final String CROWD_RET_FAILED = "1";

    public static final String CROWD_RET_PAY_RESULT_REDIRECTED_ERROR = "3";

    public static final int MODIFY_ORDER_ADDRESS_TEL_REQUEST = 1;
}
