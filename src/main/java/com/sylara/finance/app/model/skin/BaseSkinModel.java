package com.sylara.finance.app.model.skin;

/**
 * 皮肤数据对应的POJO类
 */

public class BaseSkinModel {

}
