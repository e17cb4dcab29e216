/*
 * Rebuilds CrowdTradeStatusQuery objects from a Parcel through the Parcel constructor, and
 * allocates arrays of the given size with null slots.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CrowdTradeStatusQueryCreator implements Parcelable.Creator<CrowdTradeStatusQuery> {

    @Override
    public CrowdTradeStatusQuery createFromParcel(Parcel source) {
        return new CrowdTradeStatusQuery(source);
    }

    @Override
    public CrowdTradeStatusQuery[] newArray(int size) {
        return new CrowdTradeStatusQuery[size];
    }

}
