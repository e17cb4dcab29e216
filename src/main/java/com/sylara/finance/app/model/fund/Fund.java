/*
 * Models the fund tab's page response: one Data object with the page texts, navigation entries,
 * notices, banners, the older Columns sections, the newColumns sections and the skin settings.
 * fromCache is transient, so it is left out of serialization. Whoever loads a cached copy sets it,
 * which tells a cached page from a fresh one. Notice and Columns.ThemeList are plain read-only
 * pairs of text or image and a link. Columns adds a topic list and a theme list to what
 * SectionBean already carries.
 */
package com.sylara.finance.app.model.fund;

import com.sylara.finance.app.model.BannersBean;
import com.sylara.finance.app.model.HotTopicModel;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The page of the fund (投资) tab: its title, navigation bar, notices, banners, sections and skin.
 */
public class Fund extends BaseModel {

    private Data data;
    /**
     * Set by whoever loads the model from the local cache; never read from JSON.
     */
    transient private boolean fromCache;

    public Data getData() {
        return data;
    }

    /**
     * True only after setFromCache(true). A model built from a response reads false, because the
     * transient field keeps its default.
     */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public static class Data {
        private String pageName;
        private String pageDesc;
        /**
         * Any of these lists may be null when the response omits it. Each getter returns the held
         * list itself, not a copy.
         */
        private List<NavigationBarBean> navigationBar;
        private List<Notice> notice;
        private List<BannersBean> banners;
        private List<Columns> columns;
        private List<NewColumns> newColumns;
        private SkinsBean skins;

        public String getPageName() {
            return pageName;
        }

        public String getPageDesc() {
            return pageDesc;
        }

        public List<NavigationBarBean> getNavigationBar() {
            return navigationBar;
        }

        public List<Notice> getNotice() {
            return notice;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<Columns> getColumns() {
            return columns;
        }

        public List<NewColumns> getNewColumns() {
            return newColumns;
        }

        public SkinsBean getSkins() {
            return skins;
        }

        /**
         * One line of the notice bar: its text and a detail link.
         */
        public static class Notice {
            private String title;
            private String detailUrl;

            public String getTitle() {
                return title;
            }

            public String getDetailUrl() {
                return detailUrl;
            }
        }

        /**
         * A section of the page; section type 21 carries hot topics, 22 theme banners.
         */
        public static class Columns extends SectionBean {
            /**
             * Items use HotTopicModel.HotTopicBean, the same item type the hot-topic model uses.
             */
            private List<HotTopicModel.HotTopicBean> topicList;
            private List<ThemeList> themeList;

            public List<HotTopicModel.HotTopicBean> getTopicList() {
                return topicList;
            }

            public List<ThemeList> getThemeList() {
                return themeList;
            }

            /**
             * One theme banner: an image and the link it leads to.
             */
            public static class ThemeList {
                private String imageUrl;
                private String detailUrl;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }
            }
        }
    }
}
