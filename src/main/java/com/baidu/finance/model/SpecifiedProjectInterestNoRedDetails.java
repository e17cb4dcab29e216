package com.baidu.finance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SpecifiedProjectInterestNoRedDetails {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public int sql_found_rows;

    /**
     * The paging view of the answer, for the screens that page through it.
     */
    public int total;

    public int counts;

    public List<ElementNoRedDetailInfo> infos;

    public SpecifiedProjectInterestNoRedDetails() {
    }

    /**
     * Reads an answer: total is sql_found_rows, infos the rows of element_detail_list and counts their
     * number; an answer without sql_found_rows throws.
     */
    public SpecifiedProjectInterestNoRedDetails(JSONObject json) throws JSONException {
        this.ret = json.optInt("ret");
        this.ret_msg = json.optString("ret_msg");
        this.sql_found_rows = json.getInt("sql_found_rows");
        JSONArray rows = json.optJSONArray("element_detail_list");
        this.element_detail_list = rows == null ? new ArrayList<ElementNoRedDetailInfo>()
                : new Gson().<List<ElementNoRedDetailInfo>>fromJson(rows.toString(), new TypeToken<List<ElementNoRedDetailInfo>>() { }.getType());
        this.total = sql_found_rows;
        this.infos = element_detail_list;
        this.counts = infos.size();
    }

    public List<ElementNoRedDetailInfo> element_detail_list;

    /**
     * Same shape as CrowdInterestDetailInfo minus bank_name, with the count field named counts
     * rather than element_counts.
     */
    public class ElementNoRedDetailInfo {

        public String create_time;

        public String tender_price;

        public int element_type;

        public String element_code;

        public String url;

        public String counts;

        public String element_name;

        public String status_desc;

        public String order_id;

        public String status;
    }
}
