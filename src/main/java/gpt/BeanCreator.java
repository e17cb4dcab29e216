/*
 * Creator for StatisticsBean parcels: it reads five strings and then the action data, in this
 * fixed order, and returns a new bean. Swapping any two reads would put each value into the wrong
 * field.
 */
package gpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.cloundsdk.social.statistics.StatisticsActionData;
import com.baidu.cloundsdk.social.statistics.StatisticsBean;

/**
 * Rebuilds a StatisticsBean from a parcel, reading the fields in the order writeToParcel wrote them.
 */
public class BeanCreator implements Parcelable.Creator<StatisticsBean> {

    @Override
    public StatisticsBean createFromParcel(Parcel source) {
        StatisticsBean bean = new StatisticsBean();
        bean.setAppId(source.readString());
        bean.setDataId(source.readString());
        bean.setCateId(source.readString());
        bean.setActionId(source.readString());
        bean.setActionType(source.readString());
        // The class loader is passed so that readParcelable can find the creator of
        // StatisticsActionData.
        StatisticsActionData actionData = source.readParcelable(StatisticsActionData.class.getClassLoader());
        StatisticsBean.assignActionData(bean, actionData);
        return bean;
    }

    @Override
    public StatisticsBean[] newArray(int size) {
        // newArray returns an array of empty slots that the parcel framework fills in itself.
        return new StatisticsBean[size];
    }
}
