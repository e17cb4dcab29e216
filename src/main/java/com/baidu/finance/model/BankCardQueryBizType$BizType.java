package com.baidu.finance.model;

import java.io.Serializable;
import java.util.List;

/**
 * One business type with its items grouped by type name.
 */
public class BankCardQueryBizType$BizType implements Serializable {
		private static final long serialVersionUID = 1L;
		public String sp_id; // eg: FUND
		public String biz_type_name; // eg: 基金
		public String items_profile; // eg: 本业务包括…
		public List<BankCardQueryBizType$BizType$TypedItem> typed_item_list;
		final BankCardQueryBizType owner;

		public BankCardQueryBizType$BizType(BankCardQueryBizType owner) {
			this.owner = owner;
		}
	}
