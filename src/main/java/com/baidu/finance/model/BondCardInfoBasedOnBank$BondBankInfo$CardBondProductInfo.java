package com.baidu.finance.model;

/**
 * Amount range of one item on one bound card; amounts are strings.
 */
public class BondCardInfoBasedOnBank$BondBankInfo$CardBondProductInfo {
			public String item_id;
			public String min_amount;
			public String max_amount;
			public String bank_card_all_success;   //是否支持所有银行1:是; 0:否;
			final BondCardInfoBasedOnBank$BondBankInfo owner;

			public BondCardInfoBasedOnBank$BondBankInfo$CardBondProductInfo(BondCardInfoBasedOnBank$BondBankInfo owner) {
				this.owner = owner;
			}
		}
