/*
 * Models one crowdfunding transaction record as a Parcelable: an int ret, seventeen flat strings,
 * and two nested holders for contact and delivery details. Field initializers create both holders
 * with this record as owner. writeToParcel and the Parcel constructor share one order of one int
 * and twenty-three strings. CrowdTransRecordCreator calls the Parcel constructor to rebuild
 * records.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CrowdTransRecord implements Parcelable {
    /**
     * Leaves ret at zero, all strings null and both holders empty.
     */
    public CrowdTransRecord() {
    }

    /**
     * Reads readInt first, then the strings in write order. The nested reads work because
     * user_info and delivery_address already exist once field initializers have run. A field added
     * on one side only shifts the rest out of place.
     */
    public CrowdTransRecord(Parcel parcel){
        this.ret = parcel.readInt();
        this.ret_msg = parcel.readString();
        this.project_code = parcel.readString();
        this.project_name = parcel.readString();
        this.package_code = parcel.readString();
        this.package_name = parcel.readString();
        this.package_type = parcel.readString();
        this.package_brief = parcel.readString();
        this.package_desc = parcel.readString();
        this.order_status = parcel.readString();
        this.status_desc = parcel.readString();
        this.buy_time = parcel.readString();
        this.remain_pay_time = parcel.readString();
        this.bank_name = parcel.readString();
        this.total_amount = parcel.readString();
        this.counts = parcel.readString();
        this.need_address = parcel.readString();
        this.need_mobile = parcel.readString();
        this.user_info.name = parcel.readString();
        this.user_info.mobile = parcel.readString();
        this.delivery_address.name = parcel.readString();
        this.delivery_address.mobile = parcel.readString();
        this.delivery_address.zip_code = parcel.readString();
        this.delivery_address.address = parcel.readString();

    }
    /**
     * Android finds this static field by the name CREATOR to rebuild records.
     */
    public static final Parcelable.Creator<CrowdTransRecord> CREATOR = new CrowdTransRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ret, then the seventeen flat strings, then user_info's name and mobile, then
     * delivery_address's name, mobile, zip_code and address.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.ret_msg);
        dest.writeString(this.project_code);
        dest.writeString(this.project_name);
        dest.writeString(this.package_code);
        dest.writeString(this.package_name);
        dest.writeString(this.package_type);
        dest.writeString(this.package_brief);
        dest.writeString(this.package_desc);
        dest.writeString(this.order_status);
        dest.writeString(this.status_desc);
        dest.writeString(this.buy_time);
        dest.writeString(this.remain_pay_time);
        dest.writeString(this.bank_name);
        dest.writeString(this.total_amount);
        dest.writeString(this.counts);
        dest.writeString(this.need_address);
        dest.writeString(this.need_mobile);
        dest.writeString(this.user_info.name);
        dest.writeString(this.user_info.mobile);
        dest.writeString(this.delivery_address.name);
        dest.writeString(this.delivery_address.mobile);
        dest.writeString(this.delivery_address.zip_code);
        dest.writeString(this.delivery_address.address);
    }

    public int ret;
    public String ret_msg;
    public String project_code;
    public String project_name;
    public String package_code;
    public String package_name;
    public String package_type;
    public String package_brief;
    public String package_desc;
    public String order_status;
    public String status_desc;
    public String buy_time;
    public String remain_pay_time;
    /**
     * 支付银行
     */
    public String bank_name;
    /**
     * 总投标金额
     */
    public String total_amount;
    /**
     * 购买的数量
     */
    public String counts;

    public String need_address;
    public String need_mobile;
    /**
     * Created with this record as owner before any constructor body runs, so it is non-null unless
     * reassigned; the same holds for delivery_address.
     */
    public CrowdTransRecordContractInfo user_info
            = new CrowdTransRecordContractInfo(this);

    public CrowdTransRecordReceiverAddressInfo delivery_address
            = new CrowdTransRecordReceiverAddressInfo(this);




}
