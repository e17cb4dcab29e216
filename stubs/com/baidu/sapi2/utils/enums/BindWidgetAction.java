// Stand-in for the Baidu passport (sign-in) SDK: what a bind page is opened for.
package com.baidu.sapi2.utils.enums;

public enum BindWidgetAction {
    BIND_MOBILE,
    REBIND_MOBILE,
    UNBIND_MOBILE,
    BIND_EMAIL,
    REBIND_EMAIL,
    UNBIND_EMAIL
}
