// Stand-in for the Baidu passport (sign-in) SDK's account: the fields the app reads off a session.
package com.baidu.sapi2;

import org.json.JSONObject;

public class SapiAccount {

    public String uid;
    public String bduss;
    public String displayname;
    public String username;
    public String ptoken;
    public String stoken;
    public String extra;

    /** Certificates that came with a login answer, kept as the answer gave them. */
    public static class DispersionCertification {

        private final JSONObject source;

        private DispersionCertification(JSONObject source) {
            this.source = source;
        }

        public static DispersionCertification fromJSONObject(JSONObject json) {
            return new DispersionCertification(json);
        }

        public JSONObject toJSONObject() {
            return source;
        }
    }
}
