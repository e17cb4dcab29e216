package com.baidu.finance.model;

/**
 * Card details as listed in the BondCard and BondCardById replies.
 */
public class BankInfo {

	public String display_account_no;      //卡号
	public String bank_code;               //银行码
	public String bank_name;               //银行名称
	public String bank_city_code;          //银行所在城市
	public String bank_province_code;      //银行所在省
	public String branch_name;             //银行分行名称
	/**
	 * Both amounts are strings and must be parsed before they are compared.
	 */
	public String max_amount;              //银行单笔限额
	public String min_amount;              //银行单笔最低限额
	public String need_bank_sign;          //是否需要签约
	/**
	 * Bind status is a string code, not a number.
	 */
	public String bind_status;             //银行绑定状态 : 未签约:0, 2未银行绑定, 3已银行绑定
	public String account_no;              //银行开户号（id_no_not_pay、bank_sign_id_no）
	public String default_or_not;          //是否用以给该银行做支付{'0':否, '1':是}

}
