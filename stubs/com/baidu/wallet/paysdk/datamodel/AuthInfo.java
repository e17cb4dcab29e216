// Stand-in for the Baidu wallet SDK: whether a payment still needs an identity check.
package com.baidu.wallet.paysdk.datamodel;

public class AuthInfo {

    public String need_verify;
    public String display_desc;
}
