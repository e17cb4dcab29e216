// Stand-in for the Baidu passport (sign-in) SDK: outcome of removing a face.
package com.baidu.sapi2.result;

public class FaceDelResult extends SapiResult {
}
