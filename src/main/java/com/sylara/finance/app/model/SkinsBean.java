/*
 * Groups two optional skin descriptions, one for the footer and one for the header, each a nested
 * bean with plain accessors. FootSkinBean holds a footer type, a logo URL, front and back text, a
 * link image and URL, and an ad picture with its label and redirect link. HeadSkinBean holds a
 * background URL and an array of SkinInfo entries, each with a big, small and sub title. The
 * @Nullable and @NonNull marks on some getters are lint hints only; they neither check nor change
 * the values returned.
 */
package com.sylara.finance.app.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SkinsBean{
    /**
     * 皮肤相关
     */
    private FootSkinBean footSkin;//底部皮肤
    private HeadSkinBean headSkin;//头部皮肤


    @Nullable
    public FootSkinBean getFootSkin() {
        return footSkin;
    }

    public void setFootSkin(FootSkinBean footSkin) {
        this.footSkin = footSkin;
    }

    /**
     * Carries no annotation, but headSkin is likewise null until setHeadSkin is called, so the
     * same check applies.
     */
    public HeadSkinBean getHeadSkin() {
        return headSkin;
    }

    public void setHeadSkin(HeadSkinBean headSkin) {
        this.headSkin = headSkin;
    }

    public static class FootSkinBean{
        private String footLinkImg;

        public String getFootLinkImg() {
            return footLinkImg;
        }

        public String getFootLinkUrl() {
            return footLinkUrl;
        }

        //点击跳转的链接
        private String footLinkUrl;
        /**
         * An int that defaults to 0 when not set; this class gives its values no meaning.
         */
        private int footerType;
        private String footLogoUrl; //底部小图标
        private String footDescInfoFront; //底部文字正面
        private String footDescInfoBack; //底部文字反面
        private String picUrl;//底部广告图地址
        private String picLabel;//底部广告文字
        private String redirectUrl;//底部广告跳转链接

        public int getFooterType() {
            return footerType;
        }

        public void setFooterType(int footerType) {
            this.footerType = footerType;
        }

        public String getFootLogoUrl() {
            return footLogoUrl;
        }

        public void setFootLogoUrl(String footLogoUrl) {
            this.footLogoUrl = footLogoUrl;
        }

        public String getFootDescInfoFront() {
            return footDescInfoFront;
        }

        public void setFootDescInfoFront(String footDescInfoFront) {
            this.footDescInfoFront = footDescInfoFront;
        }

        public String getFootDescInfoBack() {
            return footDescInfoBack;
        }

        public void setFootDescInfoBack(String footDescInfoBack) {
            this.footDescInfoBack = footDescInfoBack;
        }

        @Nullable
        public String getPicUrl() {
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

    public static class HeadSkinBean{
        private String bgUrl;//背景地址
        /**
         * Null until setInfo is called and possibly empty after that, so index access such as
         * info[0] needs a null and length check first.
         */
        private SkinInfo[] info;

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        /**
         * Returns the stored array itself, so a caller writing into it changes this bean's titles.
         */
        public SkinInfo[] getInfo() {
            return info;
        }

        public void setInfo(SkinInfo[] info) {
            this.info = info;
        }

        //头部标题相关
        public static class SkinInfo{

            private String bigTitle;
            private String smallTitle;
            private String subTitle;

            public String getBigTitle() {
                return bigTitle;
            }

            public void setBigTitle(String bigTitle) {
                this.bigTitle = bigTitle;
            }

            public String getSmallTitle() {
                return smallTitle;
            }

            public void setSmallTitle(String smallTitle) {
                this.smallTitle = smallTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }
        }
    }
}
