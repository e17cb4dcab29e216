// Stand-in for the Baidu passport (sign-in) SDK: outcome of the account center page.
package com.baidu.sapi2.result;

public class AccountCenterResult extends SapiResult {
}
