package com.baidu.finance.model;

import java.util.List;

/**
 * Amount range and usable banks for one item_id.
 */
public class BondCardById$BankListItem {
		public String item_id;
		public String min_amount;
		public String max_amount;
		public String bank_card_all_success; // 是否使用所有银行
		public List<BankInfo> bank_info;
		final BondCardById owner;

		public BondCardById$BankListItem(BondCardById owner) {
			this.owner = owner;
		}
	}
