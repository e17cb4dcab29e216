/*
 * Serializable holder for a record session's request, server and callback parameters, plus string
 * status codes such as "1" and "0" for pass or fail, "2" and "3" for review states, and negative
 * codes for exit and error conditions.
 */
package com.sylara.finance.record.common;

import java.io.Serializable;

public class Record implements Serializable {
    public static final String PASS = "1";
    public static final String NOT_PASS = "0";

    //  审核通过
    public static final String EXAMINE_PASS = "2";
    public static final String EXAMINE = "3";// 审核中
    public static final String EXIT = "-2";  //退出
    public static final String NOT_NEED_EXAMINE = "-3"; // 不需要审核
    public static final String BRIDGE_ARGS_ERROR = "-5"; // js参数异常
    public static final String SERVER_ERROR = "-1"; //服务端异常

    public static final String NO_PERMISSION = "-4"; // 不符合审批要求
    public static final String NETWORK_ERROR = "-6"; // 网络异常
    public static final String NOT_LOGIN_ERROR = "-7"; // APP未登录

    /**
     * Fixed at 1, so Java serialization compares against this declared value instead of one
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * reqUrl, waitTime and the callback fields other than callbackName start as null, while the
     * other strings start empty.
     */
    public String reqUrl;
    public String businessId = "";
    public String hallId = "";
    public String itemId = "";
    public String extend = "";
    public String ip = "";
    public String port = "";
    public String icon = "";
    public String name = "";
    public String waitTime;
    public String isReview = "";
    public int hId;
    public int wTime;
    public int bId;

    //回调参数
    public String callbackToken;
    public String callbackName = "";
    public String callbackID;
    public String logUrl;
    public String isUpLoadLog;
    public String androidPPI;

    public String closeP2PLocalChange;
}
