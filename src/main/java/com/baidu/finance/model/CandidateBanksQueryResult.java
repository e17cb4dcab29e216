/*
 * Holds two candidate bank lists, net bank and easypay, where each entry is a bank code and name,
 * plus a status code and message.
 */
package com.baidu.finance.model;

import java.util.List;

public class CandidateBanksQueryResult {

	public int ret;
	public String ret_msg;

	public List<CandidateBanksQueryResult.BankInfo> net_bank_list;
	public List<CandidateBanksQueryResult.BankInfo> easypay_bank_list;

	public static class BankInfo {

		public String bankCode;
		public String bankName;

	}
}
