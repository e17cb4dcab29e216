/*
 * The answer for one page of the projects a user has supported. total_project_count counts every
 * page, while my_project_info_list holds only this page. Each project is Parcelable: it writes its
 * eight strings in a fixed order and reads them back in that same order.
 */
package com.baidu.finance.model.crowdfunding2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The consume finance projects a user has supported, one page of them.
 */
public class PurchasedConsumeFinanceAssetQuery {

    public int ret;
    public String ret_msg;
    /**
     * The total across all pages; compare it with the list size to tell whether more pages remain.
     */
    public int total_project_count;
    public List<PurchasedProjectInfo> my_project_info_list;

    /**
     * One supported project; screens hand it to one another in intents.
     */
    public static class PurchasedProjectInfo implements Parcelable {

        public String project_code;
        public String project_name;
        public String project_status;
        public String profit_start_date;
        public String project_end_date;
        public String supported_amount;
        public String element_count;
        public String compensation;

        /**
         * A public no-argument constructor, so JSON parsing can create the object without a
         * Parcel.
         */
        public PurchasedProjectInfo() {
        }

        /**
         * Reads must follow writeToParcel exactly. Skipping the supported_amount read, for
         * example, would put element_count's value into supported_amount and shift every field
         * after it. A new field needs the same position in both methods.
         */
        PurchasedProjectInfo(Parcel in) {
            project_code = in.readString();
            project_name = in.readString();
            project_status = in.readString();
            profit_start_date = in.readString();
            project_end_date = in.readString();
            supported_amount = in.readString();
            element_count = in.readString();
            compensation = in.readString();
        }

        /**
         * Android looks for this CREATOR field to rebuild the object from a Parcel, for example
         * when it arrives in an intent.
         */
        public static final Creator<PurchasedProjectInfo> CREATOR = new Creator<PurchasedProjectInfo>() {
            @Override
            public PurchasedProjectInfo createFromParcel(Parcel in) {
                return new PurchasedProjectInfo(in);
            }

            @Override
            public PurchasedProjectInfo[] newArray(int size) {
                return new PurchasedProjectInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // The object holds no file descriptors, so there are no special contents to report.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(project_code);
            dest.writeString(project_name);
            dest.writeString(project_status);
            dest.writeString(profit_start_date);
            dest.writeString(project_end_date);
            dest.writeString(supported_amount);
            dest.writeString(element_count);
            dest.writeString(compensation);
        }
    }
}
