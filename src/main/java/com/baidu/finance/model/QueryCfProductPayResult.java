/*
 * Carries the answer to a pay-status query as a Parcelable so it can cross Android component
 * boundaries. writeToParcel flattens the five fields, and the Parcel constructor, reached through
 * CREATOR, rebuilds them in the same order.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryCfProductPayResult implements Parcelable {

    public int ret;

    public String ret_msg;

    public String order_status;

    public String pay_time;

    public String status_desc;

    public QueryCfProductPayResult() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int first, then four
     * strings. Adding or reordering a field on one side only misaligns every later read.
     */
    public QueryCfProductPayResult(Parcel in) {
        ret = in.readInt();
        ret_msg = in.readString();
        order_status = in.readString();
        pay_time = in.readString();
        status_desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeString(ret_msg);
        dest.writeString(order_status);
        dest.writeString(pay_time);
        dest.writeString(status_desc);
    }

    public static final Parcelable.Creator<QueryCfProductPayResult> CREATOR = new Parcelable.Creator<QueryCfProductPayResult>() {
        public QueryCfProductPayResult createFromParcel(Parcel in) {
            return new QueryCfProductPayResult(in);
        }

        public QueryCfProductPayResult[] newArray(int size) {
            return new QueryCfProductPayResult[size];
        }
    };
}
