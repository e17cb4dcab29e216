// Stand-in for the Baidu passport (sign-in) SDK: a named parameter for a web page.
package com.baidu.sapi2.dto;

public class PassNameValuePair {

    private final String name;
    private final String value;

    public PassNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
