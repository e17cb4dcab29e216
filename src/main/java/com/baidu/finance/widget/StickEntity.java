/*
 * Holds one double value; the no-argument constructor leaves it 0.0.
 */
package com.baidu.finance.widget;

public class StickEntity {

    private double value;

    public StickEntity(double value) {
        this.value = value;
    }

    public StickEntity() {
    }

    public double getValue() {
        return value;
    }

    /**
     * Takes a float, so values set here carry only float precision.
     */
    public void setValue(float value) {
        this.value = value;
    }
}
