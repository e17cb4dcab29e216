/*
 * Holds one VIP dialog message as a BaseModel: an int type, a message id and a map of summary
 * strings. Equality and hashing use only type and messageId. Two beans with the same pair
 * therefore count as one in hash-based collections, even when their summary maps differ.
 */
package com.baidu.finance.xmodel;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.HashMap;

/**
 * VIP弹窗模型
 */
public class VipDialogBean extends BaseModel {

    private int type;
    private String messageId;
    private HashMap<String, String> summaryInfoMap;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a plain
        // VipDialogBean, even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        VipDialogBean that = (VipDialogBean) o;

        if (type != that.type) return false;
        // A null messageId equals only another null messageId. For example, type 1 with messageId
        // "a" equals another type 1 with "a", whatever their summaryInfoMap holds.
        return !(messageId != null ? !messageId.equals(that.messageId) : that.messageId != null);

    }

    @Override
    public int hashCode() {
        int result = type;
        // Trace for type 2 and a null messageId: result starts at 2, then 31*2+0 gives 62, then
        // 31*62 gives 1922. The result depends only on the fields that equals compares.
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        result = 31 * result;
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public HashMap<String, String> getSummaryInfoMap() {
        return summaryInfoMap;
    }

    public void setSummaryInfoMap(HashMap<String, String> summaryInfoMap) {
        this.summaryInfoMap = summaryInfoMap;
    }
}
