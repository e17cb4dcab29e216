// Stand-in for the Baidu passport (sign-in) SDK: biometric checks the app may enable.
package com.baidu.sapi2.utils.enums;

public enum BiometricType {
    LIVENESS_RECOG
}
