/*
 * Holds a user's asset answer: totals for income and assets, a prepay amount and one
 * PurchasedProduct per held item. Only the product rows are Parcelable, so a single product can be
 * handed to another Android component while the outer answer stays plain. The product's Parcel
 * constructor and writeToParcel share one fixed field order that CREATOR relies on.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserAssetQuery {

    public int ret; // 错误码

    public String ret_msg; // 错误信息

    public String total_income;

    public String income;

    public String total_asset;

    public List<PurchasedProduct> item_asset;

    /**
     * The outer prepay_amount is a string, while each product's prepay_amount is a long.
     */
    public String prepay_amount;

    /**
     * Static nested class, so products can be created and parcelled without an outer
     * UserAssetQuery.
     */
    public static class PurchasedProduct implements Parcelable {

        public String item_id;

        public String item_name;

        public String total_income; // 该产品总收益

        public int item_type;

        public int item_sub_code;

        public String income;

        public String asset;

        public String newest_income_date;

        public String newest_income;

        public String yesterdy_income;

        public String display_flag;

        public String realtime_flag;

        public long prepay_amount;

        // 身份证识别
        public int id_card_aware;

        // 身份证识别状态
        public int id_card_audit_status;

        // 身份证识别状态描述
        public String id_card_audit_status_desc;

        public String e_annualized_rate_of_return;

        public int finane_cycle;

        public String min_purchase_amount;

        /**
         * Reads nineteen values in exactly the order writeToParcel writes them, with the ints and
         * the long at fixed slots. A field added to one method and not the other shifts every
         * later read.
         */
        public PurchasedProduct(Parcel in) {
            item_id = in.readString();
            item_name = in.readString();
            total_income = in.readString();
            item_type = in.readInt();
            item_sub_code = in.readInt();
            income = in.readString();
            asset = in.readString();
            newest_income_date = in.readString();
            newest_income = in.readString();
            yesterdy_income = in.readString();
            display_flag = in.readString();
            realtime_flag = in.readString();
            prepay_amount = in.readLong();
            id_card_aware = in.readInt();
            id_card_audit_status = in.readInt();
            id_card_audit_status_desc = in.readString();
            e_annualized_rate_of_return = in.readString();
            finane_cycle = in.readInt();
            min_purchase_amount = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all nineteen fields; keep this sequence matched with the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(item_id);
            dest.writeString(item_name);
            dest.writeString(total_income);
            dest.writeInt(item_type);
            dest.writeInt(item_sub_code);
            dest.writeString(income);
            dest.writeString(asset);
            dest.writeString(newest_income_date);
            dest.writeString(newest_income);
            dest.writeString(yesterdy_income);
            dest.writeString(display_flag);
            dest.writeString(realtime_flag);
            dest.writeLong(prepay_amount);
            dest.writeInt(id_card_aware);
            dest.writeInt(id_card_audit_status);
            dest.writeString(id_card_audit_status_desc);
            dest.writeString(e_annualized_rate_of_return);
            dest.writeInt(finane_cycle);
            dest.writeString(min_purchase_amount);
        }

        /**
         * Parcel uses CREATOR to rebuild a PurchasedProduct, so a product read back from a Parcel
         * always goes through the constructor above.
         */
        public static final Parcelable.Creator<PurchasedProduct> CREATOR =
            new Parcelable.Creator<PurchasedProduct>() {

            public PurchasedProduct createFromParcel(Parcel in) {
                return new PurchasedProduct(in);
            }

            public PurchasedProduct[] newArray(int size) {
                return new PurchasedProduct[size];
            }
        };

        /**
         * Lists only the id, name, income and asset fields and realtime_flag, not the type codes,
         * prepay or id-card fields.
         */
        public String toString() {
            return "item_id:" + item_id + ", item_name:" + item_name + ", total_income:"
                + total_income + ", income:" + income + ", asset:" + asset + ", yesterdy_income:"
                + yesterdy_income + ", newest_income:" + newest_income + ", newest_income_date:"
                + newest_income_date + ", realtime_flag:" + realtime_flag;
        }
    }

    /**
     * Summary of the outer totals only; the product list in item_asset is left out.
     */
    @Override
    public String toString() {
        return "ret:" + ret + ", ret_msg:" + ret_msg + ", total_income:" + total_income
            + ", income:" + income + ", total_asset:" + total_asset + ", prepay_amount"
            + prepay_amount;
    }
}
