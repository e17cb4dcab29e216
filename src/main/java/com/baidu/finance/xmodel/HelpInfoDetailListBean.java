/*
 * One help entry: a title, an introduction and a detail URL, each stored and returned as given.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class HelpInfoDetailListBean {

    private String title;
    private String introduce;
    private String detailUrl;

    @NonNull
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Nullable
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
