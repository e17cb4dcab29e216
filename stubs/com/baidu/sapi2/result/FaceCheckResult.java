// Stand-in for the Baidu passport (sign-in) SDK: whether an account has a registered face.
package com.baidu.sapi2.result;

public class FaceCheckResult extends SapiResult {

    public String faceId;
    public String uid;
    public boolean hasFace;
    public boolean isTrusted;
    public String authId;
    public String authToken;
}
