/*
 * Holds the filters and paging state for a fund ranking request and turns them into the string
 * query map that the list presenter sends. Only fund type, yield range, page size, page number and
 * any extra parameters go into the query. sortType, success and refreshing stay on the object, and
 * the presenter reads refreshing to choose its empty-result and error handling.
 */
package home.cards;

import java.util.HashMap;
import java.util.Map;

public final  class FundRankingParam {
    private String fundTypeCode = "";
    private String yieldRangeCode = "";
    private String sortType = "";
    /**
     * Fixed at 10 with no setter, so every query built from this class sends pageSize 10.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private boolean success = false;
    private boolean refreshing = false;
    /**
     * Merged last in toQueryMap, so an extra entry whose key is, for example, pageNo replaces the
     * built-in value. A null or empty map adds nothing.
     */
    private HashMap<String, String> extraParams;

    public String getFundTypeCode() {
        return fundTypeCode;
    }

    public void setFundTypeCode(String fundTypeCode) {
        this.fundTypeCode = fundTypeCode;
    }

    public String getYieldRangeCode() {
        return yieldRangeCode;
    }

    public void setYieldRangeCode(String yieldRangeCode) {
        this.yieldRangeCode = yieldRangeCode;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public Map<String, String> toQueryMap() {
        Map<String, String> map = new HashMap<>();
        map.put("fundTypeCode", fundTypeCode);
        map.put("yieldRangeCode", yieldRangeCode);
        map.put("pageSize", pageSize + "");
        map.put("pageNo", pageNo + "");
        if (extraParams != null && !extraParams.isEmpty()) {
            map.putAll(extraParams);
        }
        return map;
    }

    /**
     * Ignores the filters and extra parameters but still uses this object's pageSize and pageNo.
     * On a fresh instance that yields empty codes, pageSize 10 and pageNo 1.
     */
    public Map<String, String> toDefaultQueryMap() {
        Map<String, String> map = new HashMap<>();
        map.put("fundTypeCode", "");
        map.put("yieldRangeCode", "");
        map.put("pageSize", pageSize + "");
        map.put("pageNo", pageNo + "");
        return map;
    }

    @Override
    public String toString() {
        return "FundRankingParam{" +
                "kindCode='" + fundTypeCode + '\'' +
                ", profitRateType='" + yieldRangeCode + '\'' +
                ", page_size=" + pageSize +
                ", page_no=" + pageNo +
                ", success=" + success +
                '}';
    }
}
