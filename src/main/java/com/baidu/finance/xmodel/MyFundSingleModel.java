/*
 * ApiModel for one selected fund plus a flag for whether it is the first time a fund was added.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;

public class MyFundSingleModel extends ApiModel {

    private MyFundsBean selectedFund;
    private boolean firstTimeAdd;

    public MyFundsBean getSelectedFund() {
        return selectedFund;
    }


    public boolean isFirstTimeAdd() {
        return firstTimeAdd;
    }

    public void setFirstTimeAdd(boolean firstTimeAdd) {
        this.firstTimeAdd = firstTimeAdd;
    }
}
