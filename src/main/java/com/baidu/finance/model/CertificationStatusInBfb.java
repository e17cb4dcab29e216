package com.baidu.finance.model;

import java.util.List;

/**
 * Certification state in Bfb; form holds the field values, display holds the post info.
 */
public class CertificationStatusInBfb {

	public int ret;

	public String ret_msg;
	public String current_date;
	public List<String> type1_list;
	public List<String> who1_list;
	public String page_title;
	public String display_name;
	public String login_name;
	public String token;

	public String bfb_is_authed;
	public String bfb_is_repaired;
	public CertificationStatusInBfb$FormCls form;
	public CertificationStatusInBfb$PostCls display;
}
