// Stand-in for the Baidu passport (sign-in) SDK: whether logins are shared between apps.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    DISABLED
}
