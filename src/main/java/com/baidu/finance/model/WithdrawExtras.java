/*
 * Carries one withdrawal's item, bank, amount, quick-sell limits and tip texts between Android
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel and the Parcel
 * constructor reads them back. CREATOR hands each incoming Parcel to that constructor. Both use
 * the same order, which differs from the field declaration order, so the two lists must stay
 * aligned.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawExtras implements Parcelable {
    public String itemName;
    public String itemId;
    public String bankCode;
    public String product_t0_support;
    public String bank_t0_support;
    public String normal_sell_tips;
    public String quick_sell_tips;
    public String realtime_flag;
    public String redeemToOtherChannel;
    public double howMuchWithdraw;
    public double howMuchCanWithdraw;
    public double product_min_quick;
    public double product_max_quick;
    public double bank_min_quick;
    public double bank_max_quick;

    public WithdrawExtras() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so reordering, adding or removing a read on only one side would put values into the
     * wrong fields or misalign every read after it.
     */
    public WithdrawExtras(Parcel p) {
        itemName = p.readString();
        itemId = p.readString();
        bankCode = p.readString();
        redeemToOtherChannel = p.readString();
        product_t0_support = p.readString();
        bank_t0_support = p.readString();
        howMuchWithdraw = p.readDouble();
        quick_sell_tips = p.readString();
        normal_sell_tips = p.readString();
        realtime_flag = p.readString();
        howMuchCanWithdraw = p.readDouble();
        product_min_quick = p.readDouble();
        product_max_quick  = p.readDouble();
        bank_min_quick = p.readDouble();
        bank_max_quick = p.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position in
        // both sequences.
        dest.writeString(itemName);
        dest.writeString(itemId);
        dest.writeString(bankCode);
        dest.writeString(redeemToOtherChannel);
        dest.writeString(product_t0_support);
        dest.writeString(bank_t0_support);
        dest.writeDouble(howMuchWithdraw);
        dest.writeString(quick_sell_tips);
        dest.writeString(normal_sell_tips);
        dest.writeString(realtime_flag);
        dest.writeDouble(howMuchCanWithdraw);
        dest.writeDouble(product_min_quick);
        dest.writeDouble(product_max_quick);
        dest.writeDouble(bank_min_quick);
        dest.writeDouble(bank_max_quick);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, for
     * example when extras are read from an Intent.
     */
    public static final Creator<WithdrawExtras> CREATOR = new Creator<WithdrawExtras>() {
        @Override
        public WithdrawExtras createFromParcel(Parcel source) {
            return new WithdrawExtras(source);
        }

        @Override
        public WithdrawExtras[] newArray(int size) {
            return new WithdrawExtras[size];
        }
    };
}
