// Stand-in for the Baidu passport (sign-in) SDK: options of the account center page.
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class AccountCenterDTO {

    public static final String REFER_ACCOUNT_CENTER = "account_center";
    public static final String REFER_ACCOUNT_CHECK = "account_check";
    public static final PassNameValuePair HIDE_REAL_NAME = new PassNameValuePair("hidereal", "1");

    public String bduss;
    public String refer;
    public List<PassNameValuePair> paramsList = new ArrayList<PassNameValuePair>();
}
