/*
 * Models one red envelope record as a Parcelable of twelve strings. writeToParcel and the Parcel
 * constructor must use the same order. CREATOR gives reading to CrowdRedEnvelopeRecordCreator,
 * which calls the Parcel constructor.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CrowdRedEnvelopeRecord implements Parcelable {

    /**
     * Reads in write order, not in field declaration order. For example, element_counts comes
     * sixth here though it is declared fifth, so reordering either list to match the field list
     * would break round trips.
     */
    public CrowdRedEnvelopeRecord(Parcel parcel) {
        this.ret = parcel.readString();
        this.ret_msg = parcel.readString();
        this.element_name = parcel.readString();
        this.status = parcel.readString();
        this.status_desc = parcel.readString();
        this.element_counts = parcel.readString();
        this.tender_price = parcel.readString();
        this.create_time = parcel.readString();
        this.check_time = parcel.readString();
        this.package_code = parcel.readString();
        this.package_name = parcel.readString();
        this.project_name = parcel.readString();
    }

    public CrowdRedEnvelopeRecord() {
    }

    /**
     * Looked up by name by Android when rebuilding a record from a Parcel.
     */
    public static final Parcelable.Creator<CrowdRedEnvelopeRecord> CREATOR = new CrowdRedEnvelopeRecordCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are not read; every field, null or not, is written as a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.ret);
        dest.writeString(this.ret_msg);
        dest.writeString(this.element_name);
        dest.writeString(this.status);
        dest.writeString(this.status_desc);
        dest.writeString(this.element_counts);
        dest.writeString(this.tender_price);
        dest.writeString(this.create_time);
        dest.writeString(this.check_time);
        dest.writeString(this.package_code);
        dest.writeString(this.package_name);
        dest.writeString(this.project_name);

    }


    public String ret;
    public String ret_msg;
    public String element_name;
    public String package_name;
    public String element_counts;
    public String package_code;
    public String tender_price;
    public String status;
    public String status_desc;
    public String check_time;
    public String create_time;
    public String project_name;
}
