/*
 * Header data for the mine screen: a MineData, a MineState and a notice flag.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.model.mine.MineData;

public class MineHeaderBean {
    private MineData mineData;
    private MineState mineState;
    private boolean hasNotice;

    public boolean isHasNotice() {
        return hasNotice;
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    public MineData getMineData() {
        return mineData;
    }

    public void setMineData(MineData mineData) {
        this.mineData = mineData;
    }

    public MineState getMineState() {
        return mineState;
    }

    public void setMineState(MineState mineState) {
        this.mineState = mineState;
    }

    /**
     * Stores the given MineState reference, not a copy, so the header sees changes made through
     * any other holder of the same instance.
     */
    public MineHeaderBean(MineState mineState) {
        this.mineState = mineState;
    }
}
