/*
 * Holds a purchased project query as a string status, a message and a list of PurchasedProjectInfo
 * entries. Each entry is Parcelable. writeToParcel writes its ten string fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that order. The two
 * lists must therefore change together.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PurchasedCrowdAssetQuery {
    public static class PurchasedProjectInfo implements Parcelable {
        public String project_code;
        public String project_name;
        public String project_brief;
        public String project_progress;
        public String bonus_share_total_amounts;
        public String element_total_num;
        public String supported_total_amount;
        public String element_share_total_num;
        public String time_status;
        public String amount_status;
        
        /**
         * Reads project_progress before project_brief, matching writeToParcel. Changing that order
         * on only one side would swap the progress and brief texts.
         */
        public PurchasedProjectInfo(Parcel src) {
            project_code = src.readString();
            project_name = src.readString();
            project_progress = src.readString();
            project_brief = src.readString();
            bonus_share_total_amounts = src.readString();
            element_total_num = src.readString();
            supported_total_amount = src.readString();
            element_share_total_num = src.readString();
            time_status = src.readString();
            amount_status = src.readString();
        }
        
        /**
         * Android finds this field by the name CREATOR when unparceling, so it must stay public
         * and static.
         */
        public static final Parcelable.Creator<PurchasedProjectInfo> CREATOR
        = new Parcelable.Creator<PurchasedProjectInfo>() {
            public PurchasedProjectInfo createFromParcel(Parcel in) {
                return new PurchasedProjectInfo(in);
            }

            public PurchasedProjectInfo[] newArray(int size) {
                return new PurchasedProjectInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is ignored. A new field must be written here and read in the constructor at
            // the same position.
            dest.writeString(project_code);
            dest.writeString(project_name);
            dest.writeString(project_progress);
            dest.writeString(project_brief);
            dest.writeString(bonus_share_total_amounts);
            dest.writeString(element_total_num);
            dest.writeString(supported_total_amount);
            dest.writeString(element_share_total_num);
            dest.writeString(time_status);
            dest.writeString(amount_status);
        }
    }

    public String ret;// 错误代码
    public String ret_msg;
    public List<PurchasedProjectInfo> project_info_list;
}
