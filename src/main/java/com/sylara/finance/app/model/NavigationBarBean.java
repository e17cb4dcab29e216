/*
 * Holds one navigation entry whose text fields start as empty strings. illegal flags entries that
 * lack an icon or a name, and equality and hashing use functionName alone.
 */
package com.sylara.finance.app.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class NavigationBarBean {

    /**
     * Because of the empty-string defaults, getters return non-null values until a setter stores
     * null, and the setters accept null.
     */
    private String functionIcon = "";// 导航图标
    private String functionName = "";// 导航名称
    private String functionDesc = "";// 导航描述
    private String jumpUrl = "";// 导航跳转
    private String floatText = "";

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

    public boolean illegal() {
        // An entry with an icon but a null or empty name counts as illegal; functionDesc, jumpUrl
        // and floatText are not checked.
        return TextUtils.isEmpty(functionIcon) || TextUtils.isEmpty(functionName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        NavigationBarBean that = (NavigationBarBean) obj;

        // Two entries with the same name but different icons or urls are equal, and so are two
        // with null names, which matches hashCode returning 0 for null.
        return functionName != null ? functionName.equals(that.functionName) : that.functionName == null;
    }

    @Override
    public int hashCode() {
        return functionName != null ? functionName.hashCode() : 0;
    }
}
