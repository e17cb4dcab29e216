/*
 * Groups help entries under a master title; both the title and the list of HelpInfoDetailListBean
 * entries may be null.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.Nullable;

import java.util.List;

public class HelpsBean {

    private String masterTitle;
    private List<HelpInfoDetailListBean> helpInfoDetailList;

    @Nullable
    public String getMasterTitle() {
        return masterTitle;
    }

    public void setMasterTitle(String masterTitle) {
        this.masterTitle = masterTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * bean.
     */
    @Nullable
    public List<HelpInfoDetailListBean> getHelpInfoDetailList() {
        return helpInfoDetailList;
    }

    public void setHelpInfoDetailList(List<HelpInfoDetailListBean> helpInfoDetailList) {
        this.helpInfoDetailList = helpInfoDetailList;
    }
}
