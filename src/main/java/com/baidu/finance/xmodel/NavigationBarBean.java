/*
 * One navigation entry: icon, jump URL, function name, description and float text. Equality and
 * hashing use only functionName.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NavigationBarBean {

    private String functionIcon;
    private String jumpUrl;
    private String functionName;
    private String functionDesc;
    private String floatText;

    public String getFloatText() {
        return floatText;
    }

    public void setFloatText(String floatText) {
        this.floatText = floatText;
    }

    @Nullable
    public String getFunctionIcon() {
        return functionIcon;
    }

    public void setFunctionIcon(String functionIcon) {
        this.functionIcon = functionIcon;
    }

    @NonNull
    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    @Nullable
    public String getFunctionDesc() {
        return functionDesc;
    }

    public void setFunctionDesc(String functionDesc) {
        this.functionDesc = functionDesc;
    }

    @Nullable
    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Two entries with the same functionName are equal even if their icon, URL or texts differ,
     * and two entries that both lack a name are equal. The getClass() check keeps subclasses from
     * matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationBarBean that = (NavigationBarBean) o;

        return functionName != null ? functionName.equals(that.functionName) : that.functionName == null;
    }

    /**
     * Matches equals by hashing only functionName, with 0 when it is null, so hashed collections
     * treat same-named entries as one.
     */
    @Override
    public int hashCode() {
        return functionName != null ? functionName.hashCode() : 0;
    }

}
