/*
 * Rebuilds CrowdInterestRecord objects from a Parcel through the record's Parcel constructor, and
 * allocates arrays of the given size whose slots start null.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CrowdInterestRecordCreator implements Parcelable.Creator<CrowdInterestRecord> {

    @Override
    public CrowdInterestRecord createFromParcel(Parcel source) {
        return new CrowdInterestRecord(source);
    }

    @Override
    public CrowdInterestRecord[] newArray(int size) {
        return new CrowdInterestRecord[size];
    }

}
