/*
 * Response wrapper that carries a DomainConfigBean as its data payload, on top of the fields it
 * inherits from ApiModel.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;

public class DomainBean extends ApiModel {
    private DomainConfigBean data;

    public DomainConfigBean getData() {
        return data;
    }

    public void setData(DomainConfigBean data) {
        this.data = data;
    }
}
