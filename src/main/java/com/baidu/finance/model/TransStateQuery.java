/*
 * Carries a transaction-state answer of ten string fields as a Parcelable, so it can be passed
 * between Android components. CREATOR calls the Parcel constructor, which reads the fields back in
 * writeToParcel's order.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransStateQuery implements Parcelable {

    public String ret; // 错误码

    public String ret_msg; // 错误信息

    public String confirm_time;

    public String effective_date;

    public String expired_date;

    public String result_desc;

    public String pay_time;

    public String has_receive_money_way;

    public String display_income_time;

    public String income_receive_date;

    /**
     * The read order (ret, ret_msg, confirm_time, display_income_time, then the rest) differs from
     * the declaration order. It must match writeToParcel step for step, or every later string
     * lands in the wrong field.
     */
    public TransStateQuery(Parcel in) {
        ret = in.readString();
        ret_msg = in.readString();
        confirm_time = in.readString();
        display_income_time = in.readString();
        pay_time = in.readString();
        has_receive_money_way = in.readString();
        result_desc = in.readString();
        effective_date = in.readString();
        expired_date = in.readString();
        income_receive_date = in.readString();
    }

    /**
     * No-argument constructor that leaves every field null until it is set.
     */
    public TransStateQuery() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ret);
        dest.writeString(ret_msg);
        dest.writeString(confirm_time);
        dest.writeString(display_income_time);
        dest.writeString(pay_time);
        dest.writeString(has_receive_money_way);
        dest.writeString(result_desc);
        dest.writeString(effective_date);
        dest.writeString(expired_date);
        dest.writeString(income_receive_date);
    }

    /**
     * Required by Parcelable; newArray only allocates the array and fills no slots.
     */
    public static final Parcelable.Creator<TransStateQuery> CREATOR = new Parcelable.Creator<TransStateQuery>() {
        public TransStateQuery createFromParcel(Parcel in) {
            return new TransStateQuery(in);
        }

        public TransStateQuery[] newArray(int size) {
            return new TransStateQuery[size];
        }
    };
}
