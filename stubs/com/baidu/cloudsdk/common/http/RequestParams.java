// Stand-in for the Baidu cloud SDK's HTTP form: named text fields sent as a URL-encoded body.
package com.baidu.cloudsdk.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RequestParams {

    protected final Map<String, String> fields = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        fields.putAll(source);
    }

    public void put(String name, String value) {
        fields.put(name, value);
    }

    RequestBody toBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                builder.add(field.getKey(), field.getValue());
            }
        }
        return builder.build();
    }
}
