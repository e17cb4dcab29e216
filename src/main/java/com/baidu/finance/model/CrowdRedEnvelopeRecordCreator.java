package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds records through the parcel constructor; newArray leaves every slot null.
 */
final class CrowdRedEnvelopeRecordCreator implements Parcelable.Creator<CrowdRedEnvelopeRecord> {

    @Override
    public CrowdRedEnvelopeRecord createFromParcel(Parcel source) {
        return new CrowdRedEnvelopeRecord(source);
    }

    @Override
    public CrowdRedEnvelopeRecord[] newArray(int size) {
        return new CrowdRedEnvelopeRecord[size];
    }

}
