/*
 * Holds the paging state for a topic list request: a page number, a fixed page size of 10, a
 * selected id, flags for whether a page has loaded and whether more data exists, and the kind of
 * refresh that asked for it. Only the size, page number and selected id leave this object, through
 * toQueryMap; the flags and mode stay local.
 */
package com.baidu.finance.module.investment.hottopic.model;

import java.util.HashMap;
import java.util.Map;

public class HotTopicParam {
    public enum Mode{
        DEFAULT, UP, DOWN
    }

    public int selectedId = 262;

    private int  pageSize = 10;
    private int  pageNo = 1;
    private boolean loaded=false;
    private boolean hasMore=false;

    private Mode mode;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean getLoaded(){
        return loaded;
    }
    public void setLoaded(boolean loaded){
        this.loaded=loaded;
    }

    public void setSelectedId(int selectedId){
        this.selectedId = selectedId;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Builds a new map on each call with every value as a decimal string, e.g. the defaults give
     * pageSize "10", pageNo "1" and selectedId "262".
     */
    public Map<String, String> toQueryMap() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("pageSize", "" + pageSize);
        queryMap.put("pageNo", "" + pageNo);
        queryMap.put("selectedId","" + selectedId);
        return queryMap;
    }
}
