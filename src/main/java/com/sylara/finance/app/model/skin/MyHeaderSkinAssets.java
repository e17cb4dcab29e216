/*
 * Groups header styling strings: colours, an arrow image, a background array, and four nested
 * groups for the tab tip, level badge, person centre and each header tab. Every field is public
 * and unchecked, so any of them, and any array slot, may be null.
 */
package com.sylara.finance.app.model.skin;

public class MyHeaderSkinAssets {
    public String header_logout_name_arrow;
    public String header_name_color;
    public String header_portrait_color;

    public HeaderTabTip header_tabs_tip;
    public HeaderLevelIcon header_level_icon;
    public String[] header_bg;//背景图
    public PersonCenter person_center;

    public HeaderTab[] header_tabs;

    public class PersonCenter{
        public String person_bg;
        public String  person_level_bg;
        public String  person_level_name_color;
        public String  person_name_color;
    }

    public class HeaderTab{
        /**
         * Plain int with no constants here; it reads 0 when the source gave no value.
         */
        public int type;
        public String icon;
        public String text_color;
    }

    public class HeaderTabTip{
        public String tips_bg;
        public String  tips_color; // 提示文字色值
        public String  redDot_border_color;
        public String  redDot_color;
    }

    public class HeaderLevelIcon{
        public String level_bg;
        public String  level_arrow;
        public String  text_color;
    }



}
