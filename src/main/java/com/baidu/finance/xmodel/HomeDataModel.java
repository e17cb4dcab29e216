/*
 * ApiModel for home data that carries one IndexInfoBean plus a flag set through setFromCache.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;

public class HomeDataModel extends ApiModel {

    /**
     * Transient, so serialization that honours the modifier skips it; it stays false until
     * setFromCache is called.
     */
    private transient boolean fromCache;
    private IndexInfoBean indexItem;

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public IndexInfoBean getIndexItem() {
        return indexItem;
    }

    public void setIndexItem(IndexInfoBean indexItem) {
        this.indexItem = indexItem;
    }
}
