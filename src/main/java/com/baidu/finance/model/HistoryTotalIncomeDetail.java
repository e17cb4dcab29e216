/*
 * Reply with an integer ret code, its message and one income detail block.
 */
package com.baidu.finance.model;

public class HistoryTotalIncomeDetail {
    public int ret;
    public String ret_msg;
    public HistoryTotalIncomeRetInfo ret_info;
}
