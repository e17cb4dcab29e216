/*
 * Models an ad-skin response: the inherited status plus one DataBean with an ad URL, tip strings,
 * a display type and image sets for two platforms. IosAdImageRes offers a small and a big image,
 * and AndroidAdImageRes offers four, big and small, each in a top and a bottom form. Every image
 * is an ImageRes pairing a URL with an MD5. The nested classes are inner classes, not static ones,
 * so each instance is bound to an enclosing HomeSkinAd; the constructor creates its DataBean
 * through the current instance.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class HomeSkinAd extends BaseModel {
    /**
     * adTips is handed back as the same array that was stored, so changes a caller makes to its
     * elements show up in this bean.
     */
    public class DataBean {
        private IosAdImageRes iosAdImageRes;

        private AndroidAdImageRes androidAdImageRes;

        private String adUrl;

        private String[] adTips;

        private String showAdType;

        public String getShowAdType() {
            return showAdType;
        }

        public void setShowAdType(String showAdType) {
            this.showAdType = showAdType;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public String[] getAdTips() {
            return adTips;
        }

        public void setAdTips(String[] adTips) {
            this.adTips = adTips;
        }

        public AndroidAdImageRes getAndroidAdImageRes() {
            return androidAdImageRes;
        }

        public void setAndroidAdImageRes(AndroidAdImageRes androidAdImageRes) {
            this.androidAdImageRes = androidAdImageRes;
        }

        public IosAdImageRes getIosAdImageRes() {
            return iosAdImageRes;
        }

        public void setIosAdImageRes(IosAdImageRes iosAdImageRes) {
            this.iosAdImageRes = iosAdImageRes;
        }
    }

    public class IosAdImageRes {
        private ImageRes small;
        private ImageRes big;

        public ImageRes getBig() {
            return big;
        }

        public void setBig(ImageRes big) {
            this.big = big;
        }

        public ImageRes getSmall() {
            return small;
        }

        public void setSmall(ImageRes small) {
            this.small = small;
        }
    }

    public class AndroidAdImageRes {
        private ImageRes bigTop;

        private ImageRes bigBot;

        private ImageRes smallTop;

        private ImageRes smallBot;

        public ImageRes getBigTop() {
            return bigTop;
        }

        public void setBigTop(ImageRes bigTop) {
            this.bigTop = bigTop;
        }

        public ImageRes getBigBot() {
            return bigBot;
        }

        public void setBigBot(ImageRes bigBot) {
            this.bigBot =  bigBot;
        }

        public ImageRes getSmallTop() {
            return smallTop;
        }

        public void setSmallTop(ImageRes smallTop) {
            this.smallTop = smallTop;
        }

        public ImageRes getSmallBot() {
            return smallBot;
        }

        public void setSmallBot(ImageRes smallBot) {
            this.smallBot = smallBot;
        }
    }

    /**
     * Pairs an image URL with its MD5; neither value is checked here.
     */
    public class ImageRes {
        private String url;
        private String md5;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    private HomeSkinAd.DataBean data;

    /**
     * Starts with ret "0", ret_msg "ok" and an empty DataBean, as ExtraDatas does, so getData() is
     * non-null until setData replaces it.
     */
    public HomeSkinAd() {
        ret = "0";
        ret_msg = "ok";
        data = new HomeSkinAd.DataBean();
    }

    public HomeSkinAd.DataBean getData() {
        return data;
    }

    public void setData(HomeSkinAd.DataBean data) {
        this.data = data;
    }
}
