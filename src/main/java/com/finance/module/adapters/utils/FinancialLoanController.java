/*
 * Callback reporting a single selected position.
 */
package com.finance.module.adapters.utils;

/**
 * 单个点击监听
 */
public interface FinancialLoanController {

    void onPositionSelected(int position);
}
