// Stand-in for the Baidu passport SDK's old request API: an answer from the passport server (never received here).
package com.baidu.sapi2.shell.response;

public class SapiResponse {
}
