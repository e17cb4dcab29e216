/*
 * Holds a banner's image URL, detail URL and open-type string, stored and returned exactly as set.
 */
package com.sylara.finance.app.model;

import android.support.annotation.NonNull;

public class BannersBean {
    private String imageUrl;
    private String detailUrl;
    private String openType;


    @NonNull
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @NonNull
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @NonNull
    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }
}
