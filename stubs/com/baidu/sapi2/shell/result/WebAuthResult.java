// Stand-in for the Baidu passport (sign-in) SDK: outcome of a web login page.
package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

public class WebAuthResult extends SapiResult {
}
