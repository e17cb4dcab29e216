// Stand-in for the Baidu wallet SDK's statistics event names.
package com.baidu.wallet.base.stastics;

public class StatServiceEvent {

    public static final String REFRESH_PAYCODE_BY_TIMER = "refreshPayCodeByTimer";
    public static final String REFRESH_PAYCODE_BY_CHANGE_CARD = "refreshPayCodeByChangeCard";
    public static final String REFRESH_PAYCODE_BY_USER = "refreshPayCodeByUser";
    public static final String ENVENT_QUERY_PAYCODE_RESULT_RPT = "queryPayCodeResultRpt";
    public static final String ENVENT_QUERY_PAYCODE_RET_PUSH = "queryPayCodeRetPush";
    public static final String RESPONSE_OF_QUERY_PAYCODE_RESULT = "responseOfQueryPayCodeResult";
    public static final String HANDLE_QUERY_PAYCODE_RESULT = "handleQueryPayCodeResult";
    public static final String CLICK_SCAN_CODE_USER_HELP = "clickScanCodeUserHelp";
}
