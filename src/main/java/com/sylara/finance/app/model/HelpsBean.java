/*
 * Groups a section heading with its list of HelpInfoDetailListBean entries. Both getters are
 * @Nullable, so a caller must handle a missing heading or a null list as well as an empty one.
 */
package com.sylara.finance.app.model;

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

    @Nullable
    public List<HelpInfoDetailListBean> getHelpInfoDetailList() {
        return helpInfoDetailList;
    }

    public void setHelpInfoDetailList(List<HelpInfoDetailListBean> helpInfoDetailList) {
        this.helpInfoDetailList = helpInfoDetailList;
    }

}
