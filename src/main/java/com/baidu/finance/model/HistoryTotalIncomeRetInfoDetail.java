/*
 * One row's settlement time and income amount as strings, linked to its owning
 * HistoryTotalIncomeRetInfo.
 */
package com.baidu.finance.model;

public class HistoryTotalIncomeRetInfoDetail {

    // Inner reference
    final HistoryTotalIncomeRetInfo owner;
    public HistoryTotalIncomeRetInfoDetail(HistoryTotalIncomeRetInfo owner) {
        this.owner = owner;
    }

    public String settlement_time;
    public String total_sp_income_amount;
}
