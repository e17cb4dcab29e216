package com.baidu.finance.mine;

/**
 * Told the title (statistics tag) of a row of the "mine" list each time the row is clicked.
 */
public interface ClickRecorder {
    void getPosition(String title);
}
