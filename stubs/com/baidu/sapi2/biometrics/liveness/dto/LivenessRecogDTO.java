// Stand-in for the Baidu passport liveness SDK: who a liveness check is for.
package com.baidu.sapi2.biometrics.liveness.dto;

import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

public class LivenessRecogDTO {

    public LivenessRecogType livenessType;
    public String bduss;
    public String stoken;
    public String realName;
    public String idCardNum;
    public String authToken;
    public String passProductId;
}
