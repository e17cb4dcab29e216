package com.baidu.finance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SpecifiedCrowdProjectTradeDetail {

    public int ret; //  错误码

    public String ret_msg; //  错误信息

    public int sql_found_rows;

    /**
     * The paging view of the answer, for the screens that page through it.
     */
    public int total;

    public int counts;

    public List<CrowdTransDetailInfo> infos;

    public SpecifiedCrowdProjectTradeDetail() {
    }

    /**
     * Reads an answer: total is sql_found_rows, infos the rows of trans_detail_list and counts their
     * number; an answer without sql_found_rows throws.
     */
    public SpecifiedCrowdProjectTradeDetail(JSONObject json) throws JSONException {
        this.ret = json.optInt("ret");
        this.ret_msg = json.optString("ret_msg");
        this.sql_found_rows = json.getInt("sql_found_rows");
        JSONArray rows = json.optJSONArray("trans_detail_list");
        this.trans_detail_list = rows == null ? new ArrayList<CrowdTransDetailInfo>()
                : new Gson().<List<CrowdTransDetailInfo>>fromJson(rows.toString(), new TypeToken<List<CrowdTransDetailInfo>>() { }.getType());
        this.total = sql_found_rows;
        this.infos = trans_detail_list;
        this.counts = infos.size();
    }

    public List<CrowdTransDetailInfo> trans_detail_list;

    /**
     * trans_amount is a string. Parse it before summing or comparing amounts.
     */
    public class CrowdTransDetailInfo {

        public String package_name;

        public String buy_time;

        public String trans_amount;

        public String status_desc;

        public String order_status;

        public String order_id;
    }
}
