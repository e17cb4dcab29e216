// Stand-in for the Baidu passport (sign-in) SDK: answer to a portrait upload.
package com.baidu.sapi2.result;

public class SetPortraitResult extends SapiResult {
}
