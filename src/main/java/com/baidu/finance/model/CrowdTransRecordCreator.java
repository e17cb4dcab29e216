/*
 * Rebuilds CrowdTransRecord objects from a Parcel through the Parcel constructor, and allocates
 * arrays of the given size with null slots.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CrowdTransRecordCreator implements Parcelable.Creator<CrowdTransRecord> {

    @Override
    public CrowdTransRecord createFromParcel(Parcel source) {
        return new CrowdTransRecord(source);
    }

    @Override
    public CrowdTransRecord[] newArray(int size) {
        return new CrowdTransRecord[size];
    }
}
