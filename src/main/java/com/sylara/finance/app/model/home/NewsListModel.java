package com.sylara.finance.app.model.home;

import com.sylara.finance.app.model.BannersBean;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.news.NewsInfo;

import java.util.List;

/**
 * The news block of the home page: its articles and banners.
 */
public class NewsListModel extends BaseModel {

    private NewsListBean newsList;
    /**
     * Set by whoever loads the model from the local cache; never read from JSON.
     */
    transient private boolean fromCache;

    public NewsListBean getNewsList() {
        return newsList;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public static class NewsListBean {
        private String newsColumnTitle;
        private String secondaryTitle;
        private List<NewsInfo> data;
        private List<BannersBean> banners;

        public String getNewsColumnTitle() {
            return newsColumnTitle;
        }

        public String getSecondaryTitle() {
            return secondaryTitle;
        }

        public List<NewsInfo> getData() {
            return data;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }
    }
}
