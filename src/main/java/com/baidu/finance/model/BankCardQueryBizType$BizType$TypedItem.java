package com.baidu.finance.model;

import java.io.Serializable;
import java.util.List;

/**
 * Items grouped under one type_name; owner is the enclosing business type.
 */
public class BankCardQueryBizType$BizType$TypedItem implements Serializable {
			private static final long serialVersionUID = 1L;
			public String type_name; // eg: 货币基金
			public List<BankCardQueryBizType$BizType$TypedItem$ItemInfo> item_list;
			final BankCardQueryBizType$BizType owner;

			public BankCardQueryBizType$BizType$TypedItem(BankCardQueryBizType$BizType owner) {
				this.owner = owner;
			}
		}
