/*
 * Wraps one page of articles as newsList.data. Either level may be null when the response lacks
 * it, so callers check both.
 */
package com.sylara.finance.app.model.news;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * A page of the news list.
 */
public class NewsListData extends BaseModel {

    private NewsListBean newsList;

    public NewsListBean getNewsList() {
        return newsList;
    }

    public static class NewsListBean {
        private List<NewsInfo> data;

        public List<NewsInfo> getData() {
            return data;
        }
    }
}
