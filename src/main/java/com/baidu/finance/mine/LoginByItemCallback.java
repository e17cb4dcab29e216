package com.baidu.finance.mine;

/**
 * Logs the user in for a row clicked while logged out; the row's event runs once login succeeds.
 */
public interface LoginByItemCallback {
    void login(ItemClickEvent event);
}
