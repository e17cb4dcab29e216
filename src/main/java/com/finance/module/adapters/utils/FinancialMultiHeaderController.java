/*
 * Callbacks for a refresh request and a position click.
 */
package com.finance.module.adapters.utils;

public interface FinancialMultiHeaderController {
    // 刷新回调
    void refreshViewByPosition();
    // 点击回调
    void onViewClick(int position);
}
