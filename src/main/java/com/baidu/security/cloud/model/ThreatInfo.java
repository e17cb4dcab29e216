/*
 * Carries one threat's name, description, rating, and its risk and privacy lists, and implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is what the platform calls to
 * rebuild instances.
 */
package com.baidu.security.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: <br>
 * 木马详细信息<br>
 */
public class ThreatInfo implements Parcelable {

    /**
     * 威胁类型列表：风险
     */
    public List risk = new ArrayList();
    /**
     * 威胁类型列表：隐私
     */
    public List privacy = new ArrayList();
    /**
     * 威胁名称
     */
    public String name;
    /**
     * 木马描述
     */
    public String description;
    /**
     * 安全级别
     */
    public String rating;

    public ThreatInfo() {
    }

    /**
     * Handed to the threat list screen in an intent: the lists travel as lists of strings.
     */
    protected ThreatInfo(Parcel in) {
        // readList appends into the lists made by the field initializers, so they start empty; the
        // String class loader is enough for String elements.
        in.readList(risk, String.class.getClassLoader());
        in.readList(privacy, String.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        rating = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(risk);
        dest.writeList(privacy);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThreatInfo> CREATOR = new Creator<ThreatInfo>() {
        @Override
        public ThreatInfo createFromParcel(Parcel in) {
            return new ThreatInfo(in);
        }

        @Override
        public ThreatInfo[] newArray(int size) {
            return new ThreatInfo[size];
        }
    };
}
