package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The virtual-view templates the server offers: for each template type, the file to download, its
 * MD5 and the fields a card's data must fill for the template to be used.
 */
public class PowerTemplate extends BaseModel {

    private List<Data> data;
    /**
     * Set by whoever loads the model from the local cache; never read from JSON.
     */
    transient private boolean fromCache;

    public List<Data> getData() {
        return data;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public static class Data {
        private int templateType;
        private int containerType;
        private String outIdentifier;
        private String url;
        private String md5;
        private List<ValidFormat> validFormat;
        /**
         * Where the downloaded file is kept on the device.
         */
        private String localUrl;

        public int getTemplateType() {
            return templateType;
        }

        public int getContainerType() {
            return containerType;
        }

        public String getOutIdentifier() {
            return outIdentifier;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public List<ValidFormat> getValidFormat() {
            return validFormat;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        /**
         * A field of the card data that must not be empty; itemValid applies to its value, or to
         * each element when the value is a list.
         */
        public static class ValidFormat {
            private String name;
            private boolean skipNone;
            private List<ValidFormat> itemValid;

            public String getName() {
                return name;
            }

            public boolean isSkipNone() {
                return skipNone;
            }

            public List<ValidFormat> getItemValid() {
                return itemValid;
            }
        }
    }
}
