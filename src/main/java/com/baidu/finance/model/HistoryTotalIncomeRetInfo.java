/*
 * Income detail rows plus ft and tt strings, linked to the owning HistoryTotalIncomeDetail.
 */
package com.baidu.finance.model;

import java.util.List;

public class HistoryTotalIncomeRetInfo {
    // Inner reference
    final HistoryTotalIncomeDetail owner;
    public HistoryTotalIncomeRetInfo(HistoryTotalIncomeDetail owner) {
        this.owner = owner;
    }

    public List<HistoryTotalIncomeRetInfoDetail> arr_sql_rows;
    public String ft;
    public String tt;

    /**
     * Returns the same fixed text whatever the fields hold.
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("IncomeDetailResponse []");
        return sb.toString();

    }
}
