/*
 * Describes one item: display text as a plain string and as a Spanned, flags such as gray,
 * needLogin and tag, an icon, title and url, and position numbers in group and seat with separate
 * record copies. It also carries an optional list of SectionBean columns and an optional
 * other-asset entry. Each item keeps the MineState passed to its constructor, so items built with
 * the same MineState all see its later login and eye changes. Every other accessor only stores or
 * returns its field.
 */
package com.sylara.finance.app.model;

import android.text.Spanned;

import java.util.List;

public class MineItemsBean {

    /**
     * content and spannedContent are set separately; nothing here builds the Spanned from the
     * string, so the two can differ.
     */
    private String content;
    private boolean flag;
    private Spanned spannedContent;
    private boolean isGray;
    private boolean needLogin;
    private List<SectionBean> columns;
    /**
     * Set to false explicitly, which is the same value a boolean field gets by default.
     */
    private boolean tag = false;
    private String mtj;
    private String stat;
    private String icon;
    private String title;
    private String url;
    /**
     * seat and group pair with seatRecord and groupRecord. Each of the four has its own setter and
     * no method here copies one into another, so the record values change only when set directly.
     */
    private int seat;
    private int seatRecord;
    private int type;
    private int group;
    private int groupRecord;
    private int contentSource;
    /**
     * Set only by the constructor or setMineState; the reference is kept, not copied.
     */
    private MineState mineState;
    /**
     * Points at a MineBase.OtherAssetsBean and stays null unless setAssetsBean is called.
     */
    private MineBase.OtherAssetsBean assetsBean;

    public MineItemsBean(MineState mineState) {
        this.mineState = mineState;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    public Spanned getSpannedContent() {
        return spannedContent;
    }

    public void setSpannedContent(Spanned spannedContent) {
        this.spannedContent = spannedContent;
    }

    public int getGroupRecord() {
        return groupRecord;
    }

    public void setGroupRecord(int groupRecord) {
        this.groupRecord = groupRecord;
    }

    public int getSeatRecord() {
        return seatRecord;
    }

    public void setSeatRecord(int seatRecord) {
        this.seatRecord = seatRecord;
    }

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

    public MineBase.OtherAssetsBean getAssetsBean() {
        return assetsBean;
    }

    public void setAssetsBean(MineBase.OtherAssetsBean assetsBean) {
        this.assetsBean = assetsBean;
    }

    public List<SectionBean> getColumns() {
        return columns;
    }

    public void setColumns(List<SectionBean> columns) {
        this.columns = columns;
    }

    public int getContentSource() {
        return contentSource;
    }

    public void setContentSource(int contentSource) {
        this.contentSource = contentSource;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public String getMtj() {
        return mtj;
    }

    public void setMtj(String mtj) {
        this.mtj = mtj;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public MineState getMineState() {
        return mineState;
    }

    public void setMineState(MineState mineState) {
        this.mineState = mineState;
    }
}
