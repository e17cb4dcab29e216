/*
 * Describes one entry in a profile list, with icon, title, url, content, login and flag switches,
 * a source, a type, an event id and a group and seat position. Instances come from Builder: its
 * constructor takes icon, title, url and a numeric type, optional setters chain the rest, and
 * build copies each builder value into a new bean through the private constructor. After building,
 * some fields have setters and others do not, so icon and content stay as built. OrderBean is a
 * separate small holder of type, group and seat.
 */
package com.sylara.finance.app.model;

public class MineIncreaseBean {
    private String icon;
    private String title;
    private String url;
    private String content;
    private boolean flag;
    private boolean needLogin;
    private int source;
    private int itemType;
    /**
     * type (a String) and itemType (an int) are separate fields: getStringType reads the first,
     * while getType and setType use the second.
     */
    private String type;
    private String mtjeventId;
    private int seat;
    private int group;
    /**
     * 1 when the server asks for icon, title, url and type to be checked before the item is used.
     */
    private int checkType;
    public String getStringType() {
        return type;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setSeat(int seat){
        this.seat = seat;
    }
    public int getGroup() {
        return group;
    }

    public int getSeat() {
        return seat;
    }

    public int getCheckType() {
        return checkType;
    }

    /**
     * Copies builder values one by one, so changing the builder afterwards does not affect this
     * bean.
     */
    private MineIncreaseBean(Builder builder) {
        icon = builder.getIcon();
        title = builder.getTitle();
        url = builder.getUrl();
        content = builder.getContent();
        flag = builder.isFlag();
        needLogin = builder.isNeedLogin();
        source = builder.getContentSource();
        itemType = builder.getType();
        mtjeventId = builder.getMtj();
        group = builder.getGroup();
        seat = builder.getSeat();
    }

    public String getMtj() {
        return mtjeventId;
    }

    /**
     * Replaces the event id that was given to the builder.
     */
    public void setMtj(String mSeq){
        this.mtjeventId = mSeq;
    }
    public String getIcon() {
        return icon;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public int getContentSource() {
        return source;
    }

    public void setContentSource(int source) {
        this.source = source;
    }

    public int getType() {
        return itemType;
    }

    public void setType(int type) {
        this.itemType = type;
    }

    /**
     * Defaults are empty content, flag and needLogin true, source 0, empty mtj, and group and seat
     * 0. Example: new Builder(icon, title, url, 2).build() gives a bean whose getType returns 2,
     * with needLogin true and empty content.
     */
    public static class Builder {
        private String icon;
        private String title;
        private String url;
        private String content = "";
        private boolean flag = true;
        private boolean needLogin = true;
        private int contentSource = 0;
        private int type = 0;
        private String mtj = "";
        private int group;
        private int seat;
        /**
         * The type passed here becomes itemType in the built bean, read back through getType.
         */
        public Builder(String icon, String title, String url, int type) {
            this.icon = icon;
            this.title = title;
            this.url = url;
            this.type = type;
        }

        public int getGroup() {
            return group;
        }

        public Builder setGroup(int group) {
            this.group = group;
            return this;
        }

        public int getSeat() {
            return seat;
        }

        public Builder setSeat(int seat) {
            this.seat = seat;
            return this;
        }

        public String getMtj() {
            return mtj;
        }

        public Builder setMtj(String mtj){
            this.mtj = mtj;
            return this;
        }

        public String getIcon() {
            return icon;
        }


        public String getTitle() {
            return title;
        }


        public String getUrl() {
            return url;
        }


        public String getContent() {
            return content;
        }

        public boolean isFlag() {
            return flag;
        }


        public boolean isNeedLogin() {
            return needLogin;
        }

        public int getContentSource() {
            return contentSource;
        }

        public int getType() {
            return type;
        }

        /**
         * Each call makes a new bean, so one builder can produce several beans, and later setter
         * calls affect only beans built after them.
         */
        public MineIncreaseBean build() {
            return new MineIncreaseBean(this);
        }

        public Builder setContentSource(int contentSource) {
            this.contentSource = contentSource;
            return this;
        }


        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }


        public Builder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

    }

    /**
     * Nested holder with no link to the enclosing bean's fields; type, group and seat default to
     * 0.
     */
    public static class OrderBean {
        private int type;
        private int group;
        private int seat;

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
