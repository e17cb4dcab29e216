/*
 * Holds one listing of projects with a status code, message and a found-rows count, where each
 * project gives its code, name, brief, target and sold amounts, progress, status flags, purchase
 * count and remaining days as strings.
 */
package com.baidu.finance.model;

import java.util.List;

public class AllCfProduct {
    public int ret;
    public String ret_msg;
    public String sql_found_rows;

    public List<AllCfProduct.ProjectInfo> project_info_list;

    public static class ProjectInfo {

        public String project_code;
        public String project_name;
        public String project_brief;
        public String target_amount;
        public String sold_amount;
        public String project_progress;
        public String time_status;
        public String amount_status;
        public String purchase_counts;
        public String remain_days;

        @Override
        public String toString() {
            // Builds a one-line labeled summary of every project field for logging; null fields
            // show as the text null.
            return "project_info :  project_code " + project_code + " project_name " + project_name
            + " project_brief" + project_brief + " target_amount " + target_amount + " sold_amount " + sold_amount
            + " project_progress " + project_progress + " time_status " + time_status + " amount_status " +
            amount_status + "purchase_counts" + purchase_counts + " remain_days " + remain_days;
        }

    }
}
