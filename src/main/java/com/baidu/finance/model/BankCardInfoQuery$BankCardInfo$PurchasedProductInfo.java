package com.baidu.finance.model;

import java.io.Serializable;

/**
 * Limits of one item on one card, linked to its owning card.
 */
public class BankCardInfoQuery$BankCardInfo$PurchasedProductInfo implements Serializable {
			private static final long serialVersionUID = 1L;
			public String item_id;
			public String item_name;
			public String bank_card_all_success;
			public String max_amount;
			public String min_amount;
			public String bank_single_limit;
			public String bank_day_limit;
			/**
			 * The card this entry was created for; it cannot be changed later.
			 */
			final BankCardInfoQuery$BankCardInfo owner;

			public BankCardInfoQuery$BankCardInfo$PurchasedProductInfo(BankCardInfoQuery$BankCardInfo owner) {
				this.owner = owner;
			}
		}
