package com.sylara.finance.app.model.news;

/**
 * One news article. The news list also keeps articles in a local table, where id orders them:
 * a later save gets a higher id.
 */
public class NewsInfo {
    public int id;
    private String title;
    private String newsdetailurl;
    /**
     * Epoch milliseconds; 0 when unknown.
     */
    private long crawltime;
    /**
     * Comma-separated "name:colour" pairs.
     */
    private String tags;
    /**
     * 1 when the article is pinned.
     */
    private int top;

    public String getTitle() {
        return title;
    }

    public String getNewsdetailurl() {
        return newsdetailurl;
    }

    public long getCrawltime() {
        return crawltime;
    }

    public String getTags() {
        return tags;
    }

    public int isTop() {
        return top;
    }
}
