// Stand-in for the Baidu passport (sign-in) SDK: end of a bind-phone/email page.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.WebBindWidgetResult;

public interface WebBindWidgetCallback {

    void onFinish(WebBindWidgetResult result);
}
