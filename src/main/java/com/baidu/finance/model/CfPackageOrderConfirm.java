/*
 * Carries a package order's name and description, plus its integer price, extra fee and remaining
 * count.
 */
package com.baidu.finance.model;

public class CfPackageOrderConfirm {
    public String projectName;
    public String packageDesc;
    public int tenderPrice;
    public int extraFee;
    public int remainCount;
}
