package com.baidu.finance.model;

import java.io.Serializable;

/**
 * Id and name of one item under a type; owner is fixed.
 */
public class BankCardQueryBizType$BizType$TypedItem$ItemInfo implements Serializable {
				private static final long serialVersionUID = 1L;
				public String item_id;
				public String item_name;
				final BankCardQueryBizType$BizType$TypedItem owner;

				public BankCardQueryBizType$BizType$TypedItem$ItemInfo(BankCardQueryBizType$BizType$TypedItem owner) {
					this.owner = owner;
				}
			}
