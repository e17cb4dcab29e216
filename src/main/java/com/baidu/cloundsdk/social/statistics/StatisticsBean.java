/*
 * Wraps an action record in an outer statistics envelope of app, data, category and action ids.
 * toJsonString renders it as JSON of the form {"data":{...,"actiondata":{...}}} and gets the inner
 * object from StatisticsActionData.toJson. writeToParcel writes the five id strings and then nests
 * the action record with writeParcelable.
 */
package com.baidu.cloundsdk.social.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import gpt.BeanCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsBean implements Parcelable {

    /**
     * Not written to the JSON or to the parcel.
     */
    private boolean enabled = false;
    private String appId = "";
    private String dataId = "1";
    private String cateId = "";
    private String actionId = "";
    private String actionType = "1";
    /**
     * Starts as a fresh record, so toJsonString and writeToParcel have a non-null object unless
     * assignActionData passes null.
     */
    private StatisticsActionData actionData = new StatisticsActionData();

    private void setActionData(StatisticsActionData actionData) {
        this.actionData = actionData;
    }

    /**
     * Static entry point for replacing the nested record, because the instance setter is private.
     */
    public static void assignActionData(StatisticsBean bean, StatisticsActionData actionData) {
        bean.setActionData(actionData);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public static final Parcelable.Creator CREATOR = new BeanCreator();

    public StatisticsActionData getActionData() {
        return actionData;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * On JSONException the stack trace is printed and parentObject is returned as it stands. That
     * is "{}" if the failure came before "data" was attached, because that put runs last.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        JSONObject parentObject = new JSONObject();
        try {
            object.put("appid", appId);
            object.put("dataid", dataId);
            object.put("cateid", cateId);
            object.put("actionid", actionId);
            object.put("actiontype", actionType);
            object.put("actiondata", actionData.toJson());
            parentObject.put("data", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(dataId);
        dest.writeString(cateId);
        dest.writeString(actionId);
        dest.writeString(actionType);
        // The nested record is written after the five strings, with flags 0.
        dest.writeParcelable(actionData, 0);
    }
}
