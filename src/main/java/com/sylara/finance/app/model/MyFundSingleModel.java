/*
 * Carries one fund, selectedFund, and a firstTimeAdd flag. selectedFund has a getter but no setter
 * in this class, and firstTimeAdd is false until set.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class MyFundSingleModel extends BaseModel {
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
