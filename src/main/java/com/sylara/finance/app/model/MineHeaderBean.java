/*
 * Pairs a MineState, supplied at construction, with MineData that stays null until setMineData
 * runs. The constructor keeps the MineState reference, so later changes to that object show
 * through getMineState.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.mine.MineData;

public class MineHeaderBean {
    private MineState mineState;
    private MineData mineData;

    public MineHeaderBean(MineState mineState) {
        this.mineState = mineState;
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
}
