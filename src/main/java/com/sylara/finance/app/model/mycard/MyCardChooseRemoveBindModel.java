package com.sylara.finance.app.model.mycard;

/**
 * 疑似出售账户选择框（搜索框）
 */
public class MyCardChooseRemoveBindModel {
    /**
     * Only 0 (multiple choice) and 1 (single choice) are described. Any other value has no defined
     * meaning here.
     */
    public int type;// 交互类型,0 复选，1 单选
    public String title;
    public String content;//内容
}
