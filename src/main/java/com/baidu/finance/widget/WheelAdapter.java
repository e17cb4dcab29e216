/*
 * Supplies a wheel's items as strings by index, with their count and maximum length.
 */
package com.baidu.finance.widget;

public interface WheelAdapter {
    public int getItemsCount();
    public String getItem(int index);
    public int getMaximumLength();
}
