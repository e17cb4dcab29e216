// Stand-in for the Baidu wallet SDK: the server's answer on a pay code's payment.
package com.baidu.wallet.paysdk.datamodel;

import com.baidu.wallet.paysdk.payresult.datamodel.PayResultContent;

public class QueryPayResultResponse {

    public int trans_status;
    public String trans_err_msg;
    public O2OTransInfo trans_info;
    public PayResultContent pay_result;
    public AuthInfo auth_info;

    public boolean checkResponseValidity() {
        return trans_info != null;
    }
}
