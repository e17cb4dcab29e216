package com.baidu.finance.model;

/**
 * Channel check reply; the limits and the mobile are unparsed strings.
 */
public class BankChannelAvailaleQuery {
	public String ret; // 0 swcc; -1 unkown err; -3 为双渠道账号; need_switch_channel 为1;  -209: 不支持的类型(余利宝)
	public String ret_msg;
	public String mobile;
	public String bank_single_limit;
	public String bank_date_limit;
	public String need_switch_channel; // 0 not need;  1 need
}
