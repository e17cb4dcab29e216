/*
 * Holds the paging state for a topic list request: a fixed page size of 10, the page number, the
 * selected id, a load mode and two status flags. toQueryMap turns the three paging values into
 * string query parameters.
 */
package com.sylara.finance.investment.hottopic.model;

import java.util.HashMap;
import java.util.Map;

public class HotTopicParam {
    public int selectedId = 262;
    private int pageSize = 10;
    private int pageNo = 1;
    private Mode mode;
    private boolean hasData = false;
    private boolean requested = false;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Builds a fresh map on each call. Numbers are turned into text by concatenation, so pageNo 2
     * becomes "2". The mode, hasData and requested fields are not sent.
     */
    public Map<String, String> toQueryMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "" + pageSize);
        map.put("pageNo", "" + pageNo);
        map.put("selectedId", "" + selectedId);
        return map;
    }

    /**
     * Records how the current load was started: DEFAULT for first load or retry, UP and DOWN for
     * the two pull directions.
     */
    public enum Mode {
        DEFAULT, // 0
        UP, // 1
        DOWN // 2
    }
}
