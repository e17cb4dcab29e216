/*
 * Gathers index data in one bean: user flags, a refresh interval, several SectionBean blocks,
 * lists of columns, navigation items and banners, plus news and skins. Every accessor only stores
 * or returns its field. The @Nullable marks tell callers which values may be absent; they are
 * hints for tools and are not checked at run time.
 */
package com.sylara.finance.app.model;

import android.support.annotation.Nullable;

import com.sylara.finance.app.model.home.NewsListModel;

import java.util.List;

public class IndexInfoBean {
    private String displayName;  // 用户名
    /**
     * Read through isAuthed and written through setAuthed; a primitive, so it is false until set.
     */
    private boolean isAuthed;    // 是否实名认证
    private boolean newUser;
    /**
     * An int that is 0 when unset; no unit or bound is applied to it here.
     */
    private int refreshInterval;//刷新频率

    @Nullable
    private SectionBean operateRecommendInfo;
    @Nullable
    private SectionBean novice;
    private SectionBean p2pNovice;
    @Nullable
    private List<NoviceTaskBean> noviceTasks;//新手理财任务列表

    @Nullable
    private List<IndexColumns> indexColumns;

    @Nullable
    private List<NavigationBarBean> navigationBar;
    @Nullable
    private List<BannersBean> banners;

    /**
     * Marked transient, so Java serialization, and JSON mappers that honour the modifier, leave it
     * out; it holds only what setNewsList stored on this object.
     */
    @Nullable
    private transient NewsListModel.NewsListBean newsList;

    @Nullable
    private SkinsBean skins;


    private List<NewColumns> newColumns;

    public List<NewColumns> getNewColumns() {
        return newColumns;
    }

    public void setNewColumns(List<NewColumns> newColumns) {
        this.newColumns = newColumns;
    }



    @Nullable
    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    @Nullable
    public NewsListModel.NewsListBean getNewsList() {
        return newsList;
    }

    /**
     * Stores the reference as given; because the field is transient, this value lives only in the
     * in-memory object.
     */
    public void setNewsList(NewsListModel.NewsListBean newsList) {
        this.newsList = newsList;
    }

    @Nullable
    public List<NavigationBarBean> getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(List<NavigationBarBean> navigationBar) {
        this.navigationBar = navigationBar;
    }

    @Nullable
    public SkinsBean getSkins() {
        return skins;
    }

    public void setSkins(SkinsBean skins) {
        this.skins = skins;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    @Nullable
    public SectionBean getOperateRecommendInfo() {
        return operateRecommendInfo;
    }

    /**
     * Accepts null, as the field's mark allows, which clears any earlier value.
     */
    public void setOperateRecommendInfo(@Nullable SectionBean operateRecommendInfo) {
        this.operateRecommendInfo = operateRecommendInfo;
    }

    @Nullable
    public List<IndexColumns> getIndexColumns() {
        return indexColumns;
    }

    public void setIndexColumns(@Nullable List<IndexColumns> indexColumns) {
        this.indexColumns = indexColumns;
    }

    @Nullable
    public List<NoviceTaskBean> getNoviceTasks() {
        return noviceTasks;
    }

    public void setNoviceTasks(@Nullable List<NoviceTaskBean> noviceTasks) {
        this.noviceTasks = noviceTasks;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isAuthed() {
        return isAuthed;
    }

    public void setAuthed(boolean authed) {
        isAuthed = authed;
    }

    @Nullable
    public SectionBean getNovice() {
        return novice;
    }

    public void setNovice(@Nullable SectionBean novice) {
        this.novice = novice;
    }
    public SectionBean getP2pNovice() {
        return p2pNovice;
    }

    public void setP2pNovice(SectionBean p2pNovice) {
        this.p2pNovice = p2pNovice;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }
}
