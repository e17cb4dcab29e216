// Stand-in for the Baidu apollon base SDK's request parameter: a name and a value.
package com.baidu.apollon.restnet;

public class RestNameValuePair {

    private final String name;
    private final String value;

    public RestNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
