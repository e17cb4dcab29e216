/*
 * Field-only holder for one banner's image and link values.
 */
package com.baidu.finance.model.investment;

public class InvestmentBanner {
    public String imageUrl;
    public String jumpUrl;
    public String openType;
    public String detailUrl;
}
