// Stand-in for the Baidu wallet SDK: a payment request kept while its screens run.
package com.baidu.wallet.paysdk.datamodel;

public class PayRequest {

    private static int nextId;

    public String mGoodName;
    private String payFrom;
    private final String requestId;

    public PayRequest() {
        synchronized (PayRequest.class) {
            requestId = "key_pay_request_" + (++nextId);
        }
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getRequestId() {
        return requestId;
    }
}
