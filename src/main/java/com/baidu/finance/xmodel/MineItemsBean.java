/*
 * Describes one item of the mine screen: title, icon, URL, text content with an optional Spanned
 * form, a login requirement, type, flag, statistics fields and a grey state. When tag is true, the
 * item stands for one of MineBase's other assets, and assetsBean holds that asset. When tag is
 * false, the item is one of the general asset controls. Each item keeps the MineState reference
 * given at construction, so items built with the same instance share login and eye state.
 */
package com.baidu.finance.xmodel;

import android.text.Spanned;

public class MineItemsBean {
    private String content;
    private String icon;
    private boolean needLogin;
    private String title;
    private int type;
    private String url;
    private boolean flag;
    /**
     * Set separately from content; neither setter updates the other.
     */
    private Spanned spannedContent;
    /*其他资产*/
    private MineBase.OtherAssetsBean assetsBean;
    /**
     * false代表通用资产里面自己的控件
     * true为otherAssets里面控件
     */
    private boolean tag = false;
    /*资产状态*/
    private int contentSource;
    /**
     * 统计数据
     */
    private String mtj;
    /**
     * 楼层统计
     */
    private String stat;

    /**
     * The field is named isGray, but the accessors are isGray and setGray, so bean-style tools
     * name the property gray.
     */
    private boolean isGray;

    /**
     * 置灰状态
     */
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

    private MineState mineState;
    /**
     * for statistics
     */
    private int groupRecord;
    private int seatRecord;
    private int group;
    private int seat;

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

    /**
     * This is the only constructor, so every item is created with a MineState; nothing checks it
     * for null.
     */
    public MineItemsBean(MineState mineState) {
        this.mineState = mineState;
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

    /**
     * Replacing the state detaches this item from any instance it shared with other beans.
     */
    public void setMineState(MineState mineState) {
        this.mineState = mineState;
    }
}
