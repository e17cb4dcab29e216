/*
 * Carries an insurance product order query result as fifteen string fields and implements
 * Parcelable, so it can be written to a Parcel and rebuilt from one. writeToParcel writes every
 * field in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Parcel strings carry no names, so both lists must change together, or values
 * silently shift into the wrong fields.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceProductOrderQueryResult implements Parcelable{
    public String ret;
    public String ret_msg;
    public String item_name;
    public String expected_rate_of_return;
    public String finance_cycle;
    public String finance_duration;
    public String name;
    public String cert_type;
    public String cert_no;
    public String mobile;
    public String insured_man;
    public String product_name;
    public String effective_date;
    public String eneficail_owner;
    public String sp_id;
    
    /**
     * Rebuilds the object by reading fifteen strings in the order writeToParcel wrote them. For
     * example, the third string read becomes item_name because item_name was the third written.
     * Null fields round-trip as null, since Parcel writeString and readString accept null.
     */
    public InsuranceProductOrderQueryResult(Parcel src) {
        ret = src.readString();
        ret_msg = src.readString();
        item_name = src.readString();
        expected_rate_of_return = src.readString();
        finance_cycle = src.readString();
        finance_duration = src.readString();
        name = src.readString();
        cert_type = src.readString();
        cert_no = src.readString();
        mobile = src.readString();
        insured_man = src.readString();
        product_name = src.readString();
        effective_date = src.readString();
        eneficail_owner = src.readString();
        sp_id = src.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it must stay public and
     * static. It only delegates to the Parcel constructor and allocates arrays.
     */
    public static final Parcelable.Creator<InsuranceProductOrderQueryResult> CREATOR = new Creator<InsuranceProductOrderQueryResult>() {

        @Override
        public InsuranceProductOrderQueryResult[] newArray(int size) {
            return new InsuranceProductOrderQueryResult[size];
        }
        
        @Override
        public InsuranceProductOrderQueryResult createFromParcel(Parcel source) {
            return new InsuranceProductOrderQueryResult(source);
        }
    };
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. The order here is the read order in the constructor, so a new field
        // must go at the same position in both.
        dest.writeString(ret);
        dest.writeString(ret_msg);
        dest.writeString(item_name);
        dest.writeString(expected_rate_of_return);
        dest.writeString(finance_cycle);
        dest.writeString(finance_duration);
        dest.writeString(name);
        dest.writeString(cert_type);
        dest.writeString(cert_no);
        dest.writeString(mobile);
        dest.writeString(insured_man);
        dest.writeString(product_name);
        dest.writeString(effective_date);
        dest.writeString(eneficail_owner);
        dest.writeString(sp_id);
        
    }
    
}
