// Stand-in for the Baidu passport (sign-in) SDK: outcome of a login by face.
package com.baidu.sapi2.result;

public class FaceLoginResult extends SapiResult {
}
