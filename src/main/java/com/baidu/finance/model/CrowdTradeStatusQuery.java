/*
 * Models a trade status reply as a Parcelable: an int ret followed by three strings.
 * CrowdTradeStatusQueryCreator reads it back through the Parcel constructor.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CrowdTradeStatusQuery implements Parcelable {
    /**
     * The first read is readInt, matching writeInt; reading ret as a string would misalign every
     * later field.
     */
    public CrowdTradeStatusQuery(Parcel parcel) {
        this.ret = parcel.readInt();
        this.ret_msg = parcel.readString();
        this.order_status = parcel.readString();
        this.pay_time = parcel.readString();
    }

    public CrowdTradeStatusQuery() {
    }

    public static final Parcelable.Creator<CrowdTradeStatusQuery> CREATOR = new CrowdTradeStatusQueryCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.ret);
        dest.writeString(this.ret_msg);
        dest.writeString(this.order_status);
        dest.writeString(this.pay_time);

    }

    public int ret;
    public String ret_msg;
    public String order_status;
    public String pay_time;
}
