// Stand-in for the Baidu passport liveness SDK: outcome of a liveness check.
package com.baidu.sapi2.biometrics.liveness.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

public class LivenessRecogResult extends SapiBiometricResult {

    public String voiceCredential;
}
