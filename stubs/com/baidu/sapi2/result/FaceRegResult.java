// Stand-in for the Baidu passport (sign-in) SDK: outcome of registering a face.
package com.baidu.sapi2.result;

public class FaceRegResult extends SapiResult {
}
