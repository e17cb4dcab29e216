// Stand-in for the Baidu wallet SDK: an order paid with a pay code.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class O2OTransInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String pay_code;
    public String goods_name;
    public String notify;
    public String score_tip;
    public String paytype_desc;
}
