/*
 * Plain holder for title-bar styling: color strings, an image theme number, and whether the
 * transparency changes on scroll and over what height.
 */
package com.baidu.finance.common.webview.common;

/**
 * WebTheme
 */
public class Theme {

    //背景色
    public String bgColor = "";
    //文字颜色
    public String textColor = "";
    //图片
    public double imageTheme;
    //是否是滑动时变换透明度
    public boolean isScroll;

    public String rightTextColor = "";

    //透明度高度
    public double scrollHeight;

}
