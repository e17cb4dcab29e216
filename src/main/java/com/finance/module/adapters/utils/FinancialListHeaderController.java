/*
 * Single-method callback that asks for a list sort by an integer sort type code.
 */
package com.finance.module.adapters.utils;

public interface FinancialListHeaderController {
    void selectSort(int sortType);
}
