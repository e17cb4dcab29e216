// Stand-in for the Baidu passport (sign-in) SDK: outcome of a change-password page.
package com.baidu.sapi2.result;

public class WebModifyPwdResult extends SapiResult {
}
