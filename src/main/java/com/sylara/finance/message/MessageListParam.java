/*
 * Mutable paging and request state for one message list. MessageListActivity changes it and
 * MessageListPresenter reads it while a request is in flight; both hold the same instance.
 */
package com.sylara.finance.message;

public class MessageListParam {
    /**
     * DEFAULT is set for the first load and retries, DOWN for pull-down refresh, and UP for scroll
     * load-more.
     */
    public enum Mode {DEFAULT, UP, DOWN}

    private boolean hasMore = false;
    private boolean refreshing = false;
    /**
     * Fixed at 10 with no setter. It is sent as the request size and compared with the result size
     * to decide whether more pages exist.
     */
    private int pageSize = 10;
    private int page = 0;
    /**
     * An empty string sends no time cursor; pull-down refresh resets it to this value.
     */
    private String lastMessageTime = "";
    private int type = 0;
    private String event = "";
    /**
     * Null until the first load, which always sets DEFAULT before any request is made.
     */
    private Mode mode;

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean getRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
