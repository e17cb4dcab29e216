// Stand-in for the Baidu passport (sign-in) SDK: tokens by product name.
package com.baidu.sapi2.result;

import java.util.HashMap;
import java.util.Map;

public class GetTplStokenResult extends SapiResult {

    public Map<String, String> tplStokenMap = new HashMap<String, String>();
}
