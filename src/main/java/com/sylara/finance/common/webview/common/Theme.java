/*
 * Plain holder for title-bar styling values; the strings start empty rather than null, isScroll
 * starts false and both doubles start at zero until assigned.
 */
package com.sylara.finance.common.webview.common;

public class Theme {
    public String bgColor; //状态栏颜色
    public String textColor;//状态栏文字颜色
    public String rightTextColor;//状态栏右上方内容文字颜色
    public boolean isScroll = false;//判断是否有滚动
    public double scrollHeight;//触发滚动的高度
    public double imageTheme; //图片标识
    public Theme() {
        bgColor = "";
        textColor = "";
        rightTextColor = "";
    }
}
