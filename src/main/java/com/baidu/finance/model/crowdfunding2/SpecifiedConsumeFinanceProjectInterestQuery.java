/*
 * Holds the result of a query for interest-bearing return details: a status code and message, a
 * total count, and a list of detail records. Only the nested detail types implement Parcelable, so
 * single records and their extension name/value pairs can pass through an Android Parcel, but the
 * outer result cannot. Each detail writes eleven strings and then its extension list. Its Parcel
 * constructor reads them back in exactly that order, so the two methods must always change
 * together.
 */
package com.baidu.finance.model.crowdfunding2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 回报类项目回报明细(有利息金)
 */

public class SpecifiedConsumeFinanceProjectInterestQuery {
    public int ret;
    public String ret_msg;
    public int total_trans_count;
    /**
     * The list itself is never parceled here; only its elements implement Parcelable.
     */
    public List<ConsumeFinanceInterestDetailInfo> trans_detail_list;

    /**
     * 回报类项目回报明细(有利息金)
     */

    public static class ConsumeFinanceInterestDetailInfo implements Parcelable {
        public String order_id;          //消费ID
        public String trans_type;          //消费类型
        public String trans_type_desc ;    //消费类型描述
        public String create_time;         //交易成功时间;
        public String amount;              //理财金额
        public String status;               //理财状态
        public String status_desc;             //理财状态描述
        public String project_name;        //项目名称
        public String pay_channel;         //支付渠道名称
        public String pay_time;   //支付时间
        public String consume_channel ;      //消费渠道
        public List<ExtTransInfo> ext_tans_info;     //扩展返回信息 []



        /**
         * Parcel stores values by position, not by field name. Reads therefore follow
         * writeToParcel's sequence exactly, and reordering either side silently shifts every later
         * value into the wrong field.
         */
        public ConsumeFinanceInterestDetailInfo(Parcel in){
            order_id = in.readString();
            trans_type = in.readString();
            trans_type_desc = in.readString();
            create_time = in.readString();
            amount = in.readString();
            status = in.readString();
            status_desc = in.readString();
            project_name = in.readString();
            pay_channel  = in.readString();
            pay_time = in.readString();
            consume_channel = in.readString();
            // readList fills the given list, so it has to exist first
            ext_tans_info = new ArrayList<ExtTransInfo>();
            // Each element was stored with its class name, which is resolved through this class
            // loader. A list that was written as null comes back here as an empty list, not as
            // null.
            in.readList(ext_tans_info, ExtTransInfo.class.getClassLoader());
        }

        /**
         * Android looks up this public static field by name when it rebuilds a record from a
         * Parcel, for example inside readList or when reading Bundle extras.
         */
        public static final Parcelable.Creator<ConsumeFinanceInterestDetailInfo> CREATOR
                = new Parcelable.Creator<ConsumeFinanceInterestDetailInfo>() {
            public ConsumeFinanceInterestDetailInfo createFromParcel(Parcel in) {
                return new ConsumeFinanceInterestDetailInfo(in);
            }

            public ConsumeFinanceInterestDetailInfo[] newArray(int size) {
                return new ConsumeFinanceInterestDetailInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means the written data contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(order_id);
            out.writeString(trans_type);
            out.writeString(trans_type_desc);
            out.writeString(create_time);
            out.writeString(amount);
            out.writeString(status);
            out.writeString(status_desc);
            out.writeString(project_name);
            out.writeString(pay_channel);
            out.writeString(pay_time);
            out.writeString(consume_channel);
            // The list is written last, so the constructor must read it last. writeList stores
            // each ExtTransInfo as its class name followed by its own writeToParcel output.
            out.writeList(ext_tans_info);
        }

        /**
         * 项目成功查询接口扩展返回数组信息
         */

        public static class ExtTransInfo implements Parcelable {
            public String field_name;   //消费项目扩展信息字段名称
            public String field_value;   //消费项目扩展信息字段值

            public ExtTransInfo() {

            }

            /**
             * Reads the name first and then the value, mirroring writeToParcel below.
             */
            public ExtTransInfo(Parcel in) {
                field_name = in.readString();
                field_value = in.readString();
            }

            /**
             * Used when readList in the outer constructor meets an ExtTransInfo entry.
             */
            public static final Parcelable.Creator<ExtTransInfo> CREATOR = new Parcelable.Creator<ExtTransInfo>() {
                public ExtTransInfo createFromParcel(Parcel in) {
                    return new ExtTransInfo(in);
                }

                public ExtTransInfo[] newArray(int size) {
                    return new ExtTransInfo[size];
                }
            };

            @Override
            public int describeContents() {
                // Zero, because only strings are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags) {
                out.writeString(field_name);
                out.writeString(field_value);
            }
        }
    }
}
