/*
 * Holds the mutable paging and request state for the message list: mode, page, page size, last
 * message time, message type and two progress flags. One instance lives in the activity and is
 * passed to the presenter on every load.
 */
package com.baidu.finance.message;

public class MessageListParam {
    private Mode mode;
    /**
     * True after a successful page and false after a failure; it decides whether load-more moves
     * to the next page.
     */
    private boolean requested = false;
    private boolean completed = false;
    /**
     * Has no setter. The activity checks for full pages against its own literal 10.
     */
    private int pageSize = 10;
    private int page = 0;
    /**
     * Starts empty and is cleared again on each pull-down.
     */
    private String lastMessageTime = "";
    private int type = 0;

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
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

    /**
     * DEFAULT is used for first and retry loads, DOWN for pull-down and UP for load-more.
     */
    public static enum Mode {
        DEFAULT, UP, DOWN
    }
}
