/*
 * Wraps one IndexInfoBean beside the inherited BaseModel fields and adds a fromCache flag. Because
 * the flag is transient, Java serialization skips it, and a deserialized copy reads false unless
 * the flag is set again.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class HomeDataModel extends BaseModel {
    private IndexInfoBean indexItem;
    transient private boolean fromCache;//是否来自本地缓存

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
