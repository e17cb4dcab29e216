// Stand-in for the Baidu passport (sign-in) SDK: outcome of a bind-phone/email page.
package com.baidu.sapi2.result;

public class WebBindWidgetResult extends SapiResult {
}
