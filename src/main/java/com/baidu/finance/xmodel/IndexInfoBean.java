/*
 * Holds the sections of the home index: banners, a news list, navigation entries, skins, a
 * recommendation section, column sections, novice tasks and novice sections. It also holds user
 * fields: new-user and authed flags, a display name and a refresh interval. Every accessor stores
 * or returns its field unchanged, and the @Nullable marks tell callers which parts may be absent.
 * Several fields share the SectionBean type: operateRecommendInfo, each entry of indexColumns,
 * novice and p2pNovice.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.Nullable;

import com.baidu.finance.model.home.NewsListModel;

import java.util.List;

public class IndexInfoBean {
    @Nullable
    private List<BannersBean> banners;
    /**
     * Transient, so serialization that honours the modifier neither writes nor fills it; it stays
     * null until setNewsList is called.
     */
    @Nullable
    private transient NewsListModel.NewsListBean newsList;
    @Nullable
    private List<NavigationBarBean> navigationBar;
    @Nullable
    private SkinsBean skins;
    private boolean newUser;

    @Nullable
    private SectionBean operateRecommendInfo;
    @Nullable
    private List<SectionBean> indexColumns;
    @Nullable
    private List<NoviceTaskBean> noviceTasks;
    @Nullable
    private SectionBean novice;
    /**
     * Unlike novice, neither p2pNovice nor displayName carries a nullability mark; both are null
     * until set.
     */
    private SectionBean p2pNovice;
    private String displayName;
    /**
     * The field is named isAuthed, but the accessors are isAuthed and setAuthed, so bean-style
     * tools see the property as authed.
     */
    private boolean isAuthed;
    /**
     * Stays 0 when never set.
     */
    private int refreshInterval;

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

    public void setNewsList(NewsListModel.NewsListBean newsListBeen) {
        newsList = newsListBeen;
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

    public void setOperateRecommendInfo(@Nullable SectionBean operateRecommendInfo) {
        this.operateRecommendInfo = operateRecommendInfo;
    }

    @Nullable
    public List<SectionBean> getIndexColumns() {
        return indexColumns;
    }

    public void setIndexColumns(@Nullable List<SectionBean> indexColumns) {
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
