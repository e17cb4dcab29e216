/*
 * A serializable data holder for one record's connection, identity and callback fields, plus
 * string status codes that callers compare against.
 */
package com.baidu.finance.record.common;

import java.io.Serializable;

public class Record implements Serializable{

	/**
	 * A fixed serial version keeps already serialized records readable as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String fields start as empty strings, unlike reqUrl, callbackID and androidPPI, which start
	 * null.
	 */
	public String ip = "";
	public String port = "";
	public int bId;
	public int hId;
	public String icon = "";
	public String name = "";
	public String isReview = "";
	public String businessId = "";
	public String hallId = "";
	public String itemId = "";
    public String extend = "";
    public String callbackName = "";
    public String reqUrl;
    public String callbackID;
	public String androidPPI;

    public static final String NOT_PASS = "0";
    public static final String PASS = "1";
    public static final String EXAMINE_PASS = "2";
    public static final String EXAMINE = "3";
    public static final String NO_PERMISSION = "-4";
    public static final String SERVER_ERROR = "-1";
    public static final String NOT_NEED_EXAMINE = "-3";
    public static final String EXIT = "-2";
    public static final String BRIDGE_ARGS_ERROR = "-5";
    public static final String NETWORK_ERROR = "-6";
    public static final String NOT_LOGIN_ERROR = "-7";

}
