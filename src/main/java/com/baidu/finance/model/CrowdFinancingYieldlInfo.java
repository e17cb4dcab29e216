package com.baidu.finance.model;

import java.util.List;

/**
 * One page of a project's exclusive goods (elements) and their total count.
 */
public class CrowdFinancingYieldlInfo {

    public int ret;
    public String ret_msg;
    public int total_counts;
    public List<ElementInfo> element_list;

    public static class ElementInfo {
        public String element_code;
        public String element_name;
        public String element_desc;
        public String element_price;
        public String detail_url;
    }
}
