/*
 * Holds the result of a query for return-project trade details: a status code and message, a total
 * count, and a list of detail records. Each detail record and its delivery address implement
 * Parcelable. A detail writes thirteen strings and then nests its address with writeParcelable.
 * Its Parcel constructor reads those values back in the same sequence. Here pay_time sits before
 * amount, unlike the interest-bearing record, so the two record layouts are not interchangeable.
 */
package com.baidu.finance.model.crowdfunding2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 回报类项目回报明细(项目包含有利息金项目)
 */

public class SpecifiedConsumeFinanceProjectTradeQuery {
    public int ret;
    public String ret_msg;
    public int total_trans_count;
    /**
     * Elements are parceled one record at a time; the surrounding result is not Parcelable.
     */
    public List<ConsumeFinanceTransDetailInfo> trans_detail_list;

    /**
     * 回报类项目回报明细(项目不包含有利息金项目)
     */

    public static class ConsumeFinanceTransDetailInfo implements Parcelable {
        public String order_id;          //消费ID
        public String trans_type ;         //消费类型
        public String trans_type_desc;    //消费类型描述
        public String create_time;        //交易成功时间;
        public String pay_time;   //支付时间
        public String amount;              //交易金额
        public String status;           //付款状态 / 消费理财状态
        public String status_desc;             	// 付款状态描述 / 消费理财状态描述
        public String project_name;        //项目名称
        public String pay_channel;        //支付渠道
        public String project_type;     //项目类型
        /**
         * Held as a string, not a boolean, so both the constructor and writeToParcel treat it like
         * every other text field.
         */
        public String need_address;    //是否需要收货地址
        public String goods_name;      //商品名称
        /**
         * This may be null. writeParcelable writes a null marker, and readParcelable turns that
         * marker back into null.
         */
        public DeliveryAddress delivery_address;       //收货地址信息



        /**
         * Lets callers build a record field by field instead of from a Parcel.
         */
        public ConsumeFinanceTransDetailInfo() {

        }

        /**
         * Reads in writeToParcel's order: pay_time at position five, amount at six, and the
         * address last. Any field added to one method must be added at the same position in the
         * other.
         */
        public ConsumeFinanceTransDetailInfo(Parcel in){
            order_id = in.readString();
            trans_type = in.readString();
            trans_type_desc = in.readString();
            create_time = in.readString();
            pay_time = in.readString();
            amount = in.readString();
            status = in.readString();
            status_desc = in.readString();
            project_name = in.readString();
            pay_channel  = in.readString();
            project_type = in.readString();
            need_address = in.readString();
            goods_name = in.readString();
            // readParcelable uses this loader to find DeliveryAddress.CREATOR from the class name
            // that writeParcelable stored before the address fields.
            delivery_address = in.readParcelable(DeliveryAddress.class.getClassLoader());
        }

        /**
         * Android finds this public static field by its exact name when unparceling a detail
         * record.
         */
        public static final Parcelable.Creator<ConsumeFinanceTransDetailInfo> CREATOR
                = new Parcelable.Creator<ConsumeFinanceTransDetailInfo>() {
            public ConsumeFinanceTransDetailInfo createFromParcel(Parcel in) {
                return new ConsumeFinanceTransDetailInfo(in);
            }

            public ConsumeFinanceTransDetailInfo[] newArray(int size) {
                return new ConsumeFinanceTransDetailInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero, because neither this record nor its nested address writes file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(order_id);
            out.writeString(trans_type);
            out.writeString(trans_type_desc);
            out.writeString(create_time);
            out.writeString(pay_time);
            out.writeString(amount);
            out.writeString(status);
            out.writeString(status_desc);
            out.writeString(project_name);
            out.writeString(pay_channel);
            out.writeString(project_type);
            out.writeString(need_address);
            out.writeString(goods_name);
            // Writes the address class name and then calls the address's writeToParcel with the
            // same flags, which that method ignores.
            out.writeParcelable(delivery_address, flags);
        }
    }

    /**
     * 网筹收货地址
     */

    public static class DeliveryAddress implements Parcelable {
        public String name;         //收货人
        public String mobile;       //收货人手机号
        public String address;       //收货人地址
        public String phone;         //收货人电话
        public String zip_code;      //收货人邮编
        public String delivery_memo;      //备注

        public DeliveryAddress() {

        }

        /**
         * Reads the six contact strings in the order writeToParcel emits them.
         */
        public DeliveryAddress(Parcel in) {
            name = in.readString();
            mobile = in.readString();
            address = in.readString();
            phone = in.readString();
            zip_code = in.readString();
            delivery_memo = in.readString();
        }

        /**
         * Found through the class loader passed in ConsumeFinanceTransDetailInfo's constructor.
         */
        public static final Parcelable.Creator<DeliveryAddress> CREATOR = new Parcelable.Creator<DeliveryAddress>() {
            public DeliveryAddress createFromParcel(Parcel in) {
                return new DeliveryAddress(in);
            }

            public DeliveryAddress[] newArray(int size) {
                return new DeliveryAddress[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // This write order defines the layout that DeliveryAddress(Parcel) expects to read.
            out.writeString(name);
            out.writeString(mobile);
            out.writeString(address);
            out.writeString(phone);
            out.writeString(zip_code);
            out.writeString(delivery_memo);
        }
    }
}
