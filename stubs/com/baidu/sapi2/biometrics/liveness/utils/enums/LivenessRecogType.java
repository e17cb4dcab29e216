// Stand-in for the Baidu passport liveness SDK: how the person to check is named (login, ID data or token).
package com.baidu.sapi2.biometrics.liveness.utils.enums;

public enum LivenessRecogType {
    RECOG_TYPE_BDUSS(1),
    RECOG_TYPE_CERTINFO(2),
    RECOG_TYPE_AUTHTOKEN(3);

    private final int recogTypeNum;

    LivenessRecogType(int recogTypeNum) {
        this.recogTypeNum = recogTypeNum;
    }

    public int getRecogTypeNum() {
        return recogTypeNum;
    }
}
