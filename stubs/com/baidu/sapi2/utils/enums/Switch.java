// Stand-in for the Baidu passport (sign-in) SDK: an on/off setting.
package com.baidu.sapi2.utils.enums;

public enum Switch {
    ON,
    OFF
}
