// Stand-in for the Baidu passport (sign-in) SDK's base of server clients: settings, HTTP client, domain and signing.
package com.baidu.sapi2;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.security.MD5Util;
import com.baidu.cloudsdk.common.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractService {

    protected final SapiConfiguration configuration;
    protected final String sdkVersion;
    protected final DomainRetry domainRetry;
    protected AsyncHttpClient asyncHttpClient;

    public AbstractService(SapiConfiguration configuration, String sdkVersion) {
        this.configuration = configuration;
        this.sdkVersion = sdkVersion;
        this.domainRetry = new DomainRetry(configuration.environment.getURL());
    }

    protected String getUaInfo() {
        return "tpl:" + configuration.tpl + ";android_sapi_v" + sdkVersion + ";device_model:" + Build.MODEL;
    }

    /** The answer's "errno", or -202 when the answer is not JSON. */
    protected int getErrorCode(String content) {
        try {
            return Integer.parseInt(new JSONObject(content).optString("errno", "-202"));
        } catch (JSONException | NumberFormatException e) {
            return -202;
        }
    }

    /** MD5 of the sorted, URL-encoded parameters followed by the product line's key. */
    protected String calculateSig(Map<String, String> params, String appKey) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append('=');
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    text.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            text.append('&');
        }
        text.append("sign_key=").append(appKey);
        return MD5Util.toMd5(text.toString().getBytes(), false);
    }

    protected SapiAccount parseAccount(JSONObject json) throws JSONException {
        SapiAccount account = new SapiAccount();
        account.uid = json.getString("uid");
        account.bduss = json.getString("bduss");
        account.displayname = json.optString("displayname");
        account.username = json.optString("username");
        account.ptoken = json.optString("ptoken");
        account.stoken = json.optString("stoken");
        return account;
    }

    /** The passport hosts to try in turn; the stand-in knows one per environment. */
    public static class DomainRetry {

        private final List<String> domains = new ArrayList<String>();
        private int index;

        DomainRetry(String domain) {
            domains.add(domain);
        }

        public String getDomain() {
            return domains.get(index);
        }

        public boolean isShouldRetry() {
            return index < domains.size() - 1;
        }

        public void retry() {
            if (isShouldRetry()) {
                index++;
            }
        }

        public void reset() {
            index = 0;
        }
    }
}
