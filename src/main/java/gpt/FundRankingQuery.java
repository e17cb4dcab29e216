package gpt;

import java.util.HashMap;
import java.util.Map;

/**
 * What the old fund ranking page asks for: one fund kind, one yield range (date code), one page of
 * ten. The next page is asked for only after the last load succeeded and brought funds.
 */
public class FundRankingQuery {

    public static final int PAGE_SIZE = 10;

    private String kindCode;
    private String dateCode;
    private int pageNo = 1;
    private boolean loadSucceeded;
    private boolean hasData;

    public String getKindCode() {
        return kindCode;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }

    public String getDateCode() {
        return dateCode;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setLoadSucceeded(boolean loadSucceeded) {
        this.loadSucceeded = loadSucceeded;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean shouldLoadNextPage() {
        return loadSucceeded && hasData;
    }

    /**
     * The request's parameters; a kind or range not chosen yet is left out (the server's first).
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (kindCode != null) {
            params.put("kindCode", kindCode);
        }
        if (dateCode != null) {
            params.put("dateCode", dateCode);
        }
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return params;
    }
}
