package com.baidu.finance.cms;

import java.util.List;

/**
 * The announcements of the old announcement page, each shown only to the app versions between
 * min_version and max_version.
 */
public class CmsAnnouncementConfig {

    public List<Announcement> announcements;

    public static class Announcement {
        public String title;
        public String content;
        public String time;
        public String url;
        public String min_version;
        public String max_version;
    }
}
