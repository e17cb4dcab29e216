/*
 * Holds a background image string and an array of per-tab styles, each with text, two colours and
 * two icons.
 */
package com.sylara.finance.app.model.skin;

public class BottomNavigationSkinAssets {

    public String navigation_bg; //背景图片

    public Navigation[] navigation;//每一个Tab样式


    public class Navigation{
      public String text;//文字
      public String text_color;
      public String text_selected_color;
      public String icon;
      public String selected_icon;
    }
}
