/*
 * ApiModel subclass whose only payload is the public string field data.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;

public class EncryptBean extends ApiModel{
    public String data;
}
