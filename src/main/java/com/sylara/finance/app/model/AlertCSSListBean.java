/*
 * Describes how a keyword inside a dialog subtitle is styled: where it starts, how many characters
 * it covers, and its size and color. Two instances are equal when all four values match, and
 * hashCode combines the same four values so the two methods agree.
 */
package com.sylara.finance.app.model;

/**
 * AlertCSSListBean 弹窗标题返回值
 */
public class AlertCSSListBean {
    private int startIndex; //关键字起始位置，有前置空格，从0开始
    private int length; //关键字的字符长度
    private int fontSize; //字体大小， 单位sp
    private String colorValue; //关键字颜色取值， 如#EC4634

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlertCSSListBean that = (AlertCSSListBean) o;

        if (startIndex != that.startIndex) return false;
        if (length != that.length) return false;
        if (fontSize != that.fontSize) return false;
        // A null colorValue equals only another null colorValue, so two styles that both omit the
        // color still compare equal.
        return colorValue != null ? colorValue.equals(that.colorValue) : that.colorValue == null;

    }

    @Override
    public int hashCode() {
        // Example: startIndex 2, length 3, fontSize 14 and a null color give ((2*31+3)*31+14)*31+0
        // = 62899.
        int result = startIndex;
        result = 31 * result + length;
        result = 31 * result + fontSize;
        result = 31 * result + (colorValue != null ? colorValue.hashCode() : 0);
        return result;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
