/*
 * Wraps the skin data for the bottom tab in one FootSkinBean, which holds an image URL, a corner
 * label and a redirect route, each stored and returned as set.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SkinsBean {

    private FootSkinBean footSkin;

    /**
     * @return 底Tab对应皮肤
     */
    @Nullable
    public FootSkinBean getFootSkin() {
        // Null until setFootSkin is called, so callers need a null check before reading the nested
        // fields.
        return footSkin;
    }

    public void setFootSkin(FootSkinBean footSkin) {
        this.footSkin = footSkin;
    }

    public static class FootSkinBean {
        //图片地址
        private String picUrl;
        //左上角标签（NEW、推荐)
        private String picLabel;
        //跳转路由
        private String redirectUrl;

        @Nullable
        public String getPicUrl() {
            // Returns the stored URL unchanged, which is null when it has never been set.
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        @Nullable
        public String getPicLabel() {
            return picLabel;
        }

        public void setPicLabel(String picLabel) {
            this.picLabel = picLabel;
        }

        @NonNull
        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

}
