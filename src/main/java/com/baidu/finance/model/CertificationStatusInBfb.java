/*
 * Holds a certification status reply: a status code, message, current date, page texts, two option
 * lists, a token and two bfb flags. It also holds a form of three fields and the display post
 * info. Each form field is a FormDetail pairing a value with an enable flag. display wraps a
 * single Post entry that carries index, length, noise, mode and sign strings.
 */
package com.baidu.finance.model;

import java.util.List;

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
	public CertificationStatusInBfb.FormCls form;
	public CertificationStatusInBfb.PostCls display;

	public static class FormDetail {
		public String val;
		public String enable;
	}

	public static class Post {
		public String index;
		public String max_length;
		public String noise_values;
		public String mode;
		public String sign;
	}

	public static class FormCls {
		public CertificationStatusInBfb.FormDetail certificate_code;
		public CertificationStatusInBfb.FormDetail question1;
		public CertificationStatusInBfb.FormDetail true_name;
	}

	public static class PostCls {
		public CertificationStatusInBfb.Post post_info;
	}
}
