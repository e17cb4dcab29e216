package com.baidu.finance.mine;

/**
 * What a row of the "mine" list does when it is clicked.
 */
public interface ItemClickEvent {
    void onItemClick();
}
