/*
 * Holds one agreement entry, with its name and link, from a PayOrderResponse's agreement_infos
 * list.
 */
package com.baidu.finance.ui.crowdfunding2;

import java.io.Serializable;

public class PayOrderResponse$Agreement implements Serializable {
        public String name;
        public String url;
	final PayOrderResponse outer;
	public PayOrderResponse$Agreement(PayOrderResponse outer) {
		this.outer = outer;
	}

}
