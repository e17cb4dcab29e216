/*
 * Holds a paged product list reply with status, message, a found-rows count, pn, ps and the
 * product entries. Each ProductInfo can travel between Android components in a Parcel:
 * writeToParcel writes the fields, CREATOR hands the incoming Parcel to ProductInfoCreator, and
 * that calls the Parcel constructor to read them back. The write side and the read side must keep
 * the same field order and types, because a Parcel carries no field names.
 */
package com.baidu.finance.model;

import java.util.List;
import android.os.Parcelable;
import android.os.Parcel;

public class AllProduct {
    public int ret;
    public String ret_msg;
    public String sql_found_rows;
    public String pn;
    public String ps;
    public List<AllProduct.ProductInfo> ret_info;

    public static class ProductInfo implements Parcelable {
        public String item_id;
        public String item_name;
        public String summary;
        public long item_type;
        public int item_sub_code;
        public long item_unit;
        public String item_sold;
        public String sold_out_flag;
        public String item_code;
        public String company_name;
        public String fund_name;
        public String min_purchase_amount;
        public String item_duration;
        public String income_type;
        public String e_annualized_rate_of_return;

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all fifteen fields in declaration order, with item_type and item_unit as longs
         * and item_sub_code as an int; the flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.item_id);
            out.writeString(this.item_name);
            out.writeString(this.summary);
            out.writeLong(this.item_type);
            out.writeInt(this.item_sub_code);
            out.writeLong(this.item_unit);
            out.writeString(this.item_sold);
            out.writeString(this.sold_out_flag);
            out.writeString(this.item_code);
            out.writeString(this.company_name);
            out.writeString(this.fund_name);
            out.writeString(this.min_purchase_amount);
            out.writeString(this.item_duration);
            out.writeString(this.income_type);
            out.writeString(this.e_annualized_rate_of_return);
        }

        /**
         * Prints a labeled summary for logging; sold_out_flag, income_type and
         * e_annualized_rate_of_return are not part of it.
         */
        @Override
        public String toString() {
            return "AllProductResponse [" + "item_id: " + this.item_id + " item_name: " + this.item_name
            + " summary: " + this.summary + " item_type: " + this.item_type
            + "item_sub_code:" + this.item_sub_code + " item_unit: " + this.item_unit +
            " item_sold: " + this.item_sold + " item_code:" + this.item_code
            + " company_name:" + this.company_name + " fund_name:" + this.fund_name +
            " min_purchase_amount" + this.min_purchase_amount + " item_duration:" + this.item_duration +

            "]";
        }

        /**
         * Android looks up this field by the name CREATOR when it unparcels a ProductInfo, so it
         * must stay public, static and named exactly so.
         */
        public static final Parcelable.Creator<AllProduct.ProductInfo> CREATOR = new ProductInfoCreator();

        /**
         * Reads in the same order writeToParcel writes. If, say, the long item_type and the int
         * item_sub_code were swapped on one side only, every later field would be read from the
         * wrong bytes.
         */
        public ProductInfo(Parcel in) {
            this.item_id = in.readString();
            this.item_name = in.readString();
            this.summary = in.readString();
            this.item_type = in.readLong();
            this.item_sub_code = in.readInt();
            this.item_unit = in.readLong();
            this.item_sold = in.readString();
            this.sold_out_flag = in.readString();
            this.item_code = in.readString();
            this.company_name = in.readString();
            this.fund_name = in.readString();
            this.min_purchase_amount = in.readString();
            this.item_duration = in.readString();
            this.income_type = in.readString();
            this.e_annualized_rate_of_return = in.readString();
        }

    }
}
