/*
 * Holds an insurance policy order query: a string status, a message and a list of orders, each
 * with time, amount and bank name.
 */
package com.baidu.finance.model;

import java.util.List;

public class InsurancePolicyInfo {
    public class InsurancePolicyDetail {
        public String order_time;
        public String amount;
        public String bank_name;
    }
    
    public String ret;
    public String ret_msg;
    public List<InsurancePolicyDetail> order_info;
}
