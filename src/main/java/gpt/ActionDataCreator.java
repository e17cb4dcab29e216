/*
 * Parcelable creator that reads fifteen strings from a parcel into a new StatisticsActionData, one
 * per setter, and makes typed arrays of it.
 */
package gpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.cloundsdk.social.statistics.StatisticsActionData;

/**
 * Rebuilds a StatisticsActionData from a parcel, reading the fields in the order writeToParcel wrote
 * them.
 */
public class ActionDataCreator implements Parcelable.Creator<StatisticsActionData> {

    @Override
    public StatisticsActionData createFromParcel(Parcel source) {
        // Reads must follow the write order exactly; moving or adding one field shifts every later
        // string into the wrong setter.
        StatisticsActionData data = new StatisticsActionData();
        data.setSource(source.readString());
        data.setMode(source.readString());
        data.setType(source.readString());
        data.setPlatform(source.readString());
        data.setTime(source.readString());
        data.setRemark(source.readString());
        data.setSdkVersion(source.readString());
        data.setResult(source.readString());
        data.setPkgName(source.readString());
        data.setAppVersion(source.readString());
        data.setSysPlatform(source.readString());
        data.setProductId(source.readString());
        data.setExtra(source.readString());
        data.setUrl(source.readString());
        data.setPathInfo(source.readString());
        return data;
    }

    @Override
    public StatisticsActionData[] newArray(int size) {
        // Returns an array of the given size filled with nulls, as the creator contract expects.
        return new StatisticsActionData[size];
    }
}
