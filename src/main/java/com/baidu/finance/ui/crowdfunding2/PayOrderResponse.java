/*
 * A serializable holder for the fields of a payment-service reply. Numeric values such as limits,
 * rates and counts arrive as strings and are parsed by the caller.
 */
package com.baidu.finance.ui.crowdfunding2;

import java.io.Serializable;
import java.util.List;

public class PayOrderResponse implements Serializable {
    public String ret;
    public String ret_msg;
    //投钱单位限额(以分为单位)
    public String trans_min_limit;
    public String single_limit;

    //投钱金额限制范围
    public String person_day_limit;
    public String trans_max_limit;
    public String button_status;

    public String pay_time;

    public String increase_amount;
    public String create_time;

    //投钱订单号
    public String order_id;
    public List<PayOrderResponse$Agreement> agreement_infos;



    //预计收益率
    public String estimated_rate_of_yield;

    public String element_count;
}
