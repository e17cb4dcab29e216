// Stand-in for the Baidu passport (sign-in) SDK: outcome of replacing a face.
package com.baidu.sapi2.result;

public class FaceModifyResult extends SapiResult {
}
