/*
 * Models one record of a crowdfunding package reply. It can be built from a JSONObject or passed
 * between Android components as a Parcelable. Both constructors fill the same flat string fields
 * plus two nested holders, user_info and delivery_address, which field initializers create with
 * this record as owner. writeToParcel and the Parcel constructor must keep one order of twenty
 * strings. CREATOR hands reading to CrowdInterestRecordCreator, which calls the Parcel
 * constructor.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CrowdInterestRecord implements Parcelable {
    /**
     * Leaves every string null and both nested holders empty, for callers that fill fields
     * directly.
     */
    public CrowdInterestRecord() {
    }

    /**
     * Reads a record answer; a missing field stays empty, a reply that is not a record throws.
     */
    public CrowdInterestRecord(JSONObject json) throws JSONException {
        this.ret = json.getString("ret");
        this.ret_msg = json.optString("ret_msg");
        this.element_code = json.optString("element_code");
        this.element_name = json.optString("element_name");
        this.counts = json.optString("counts");
        this.tender_price = json.optString("tender_price");
        this.status = json.optString("status");
        this.status_desc = json.optString("status_desc");
        this.check_time = json.optString("check_time");
        this.element_type = json.optString("element_type");
        this.package_code = json.optString("package_code");
        this.package_name = json.optString("package_name");
        this.create_time = json.optString("create_time");
        this.need_address = json.optString("need_address");
        this.need_mobile = json.optString("need_mobile");
        // Nested objects are optional: if user_info or delivery_address is absent or not an
        // object, that holder's fields stay null rather than becoming empty strings.
        JSONObject user = json.optJSONObject("user_info");
        if (user != null) {
            this.user_info.name = user.optString("name");
            this.user_info.mobile = user.optString("mobile");
        }
        JSONObject address = json.optJSONObject("delivery_address");
        if (address != null) {
            this.delivery_address.name = address.optString("name");
            this.delivery_address.mobile = address.optString("mobile");
            this.delivery_address.address = address.optString("address");
        }
    }

    /**
     * Reads the twenty strings in exactly the order writeToParcel writes them. A field added,
     * removed or moved on one side only shifts every later value into the wrong field. Strings
     * written as null are read back as null.
     */
    public CrowdInterestRecord(Parcel parcel) {
        this.ret = parcel.readString();
        this.ret_msg = parcel.readString();
        this.element_code = parcel.readString();
        this.element_name = parcel.readString();
        this.counts = parcel.readString();
        this.tender_price = parcel.readString();
        this.status = parcel.readString();
        this.status_desc = parcel.readString();
        this.check_time = parcel.readString();
        this.element_type = parcel.readString();
        this.package_code = parcel.readString();
        this.package_name = parcel.readString();
        this.create_time = parcel.readString();
        this.need_address = parcel.readString();
        this.need_mobile = parcel.readString();
        // Writing into user_info and delivery_address works here because field initializers run
        // before the constructor body, so both holders already exist.
        this.user_info.name = parcel.readString();
        this.user_info.mobile = parcel.readString();
        this.delivery_address.name = parcel.readString();
        this.delivery_address.mobile = parcel.readString();
        this.delivery_address.address = parcel.readString();

    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding records from a Parcel.
     */
    public static final Parcelable.Creator<CrowdInterestRecord> CREATOR = new CrowdInterestRecordCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fifteen flat fields first, then user_info's name and mobile, then
     * delivery_address's name, mobile and address.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

                    dest.writeString(this.ret);
                    dest.writeString(this.ret_msg);
                    dest.writeString(this.element_code);
                    dest.writeString(this.element_name);
                    dest.writeString(this.counts);
                    dest.writeString(this.tender_price);
                    dest.writeString(this.status);
                    dest.writeString(this.status_desc);
                    dest.writeString(this.check_time);
                    dest.writeString(this.element_type);
                    dest.writeString(this.package_code);
                    dest.writeString(this.package_name);
                    dest.writeString(this.create_time);
                    dest.writeString(this.need_address);
                    dest.writeString(this.need_mobile);
                    dest.writeString(this.user_info.name);
                    dest.writeString(this.user_info.mobile);
                    dest.writeString(this.delivery_address.name);
                    dest.writeString(this.delivery_address.mobile);
                    dest.writeString(this.delivery_address.address);

    }



    public String ret;
    public String ret_msg;

    /**
     * Created with this record as owner before any constructor body runs, so it is non-null unless
     * reassigned; the same holds for delivery_address.
     */
    public CrowdInterestRecordContractInfo user_info
            = new CrowdInterestRecordContractInfo(this);
    public String element_code;
    public String element_name;
    public String counts;
    public String tender_price;
    public String status;
    public String status_desc;
    public String check_time;
    public String element_type;
    public String package_code;
    public String package_name;
    public String create_time;


    public String need_address;
    public String need_mobile;
    public CrowdInterestRecordReceiverAddressInfo delivery_address
            = new CrowdInterestRecordReceiverAddressInfo(this);


}
