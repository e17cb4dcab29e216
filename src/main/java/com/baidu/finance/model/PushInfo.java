/*
 * Holds one push message's text, title, action fields and time, all strings.
 */
package com.baidu.finance.model;

public class PushInfo {
	public String info_body;
	public String title;
	public String id;
	public String name;
	public String action_type;
	public String action_url;
	public String time;
	public String jump_url;
}
