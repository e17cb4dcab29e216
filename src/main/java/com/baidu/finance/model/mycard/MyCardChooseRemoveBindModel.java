/*
 * Bare holder of a public title, content and int type, with no accessors.
 */
package com.baidu.finance.model.mycard;

public class MyCardChooseRemoveBindModel {
    public String title;
    public String content;
    public int type;
}
