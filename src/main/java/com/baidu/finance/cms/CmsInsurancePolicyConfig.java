package com.baidu.finance.cms;

/**
 * An insurance product's name and policy text.
 */
public class CmsInsurancePolicyConfig {

    public String product_name;
    public String insurance_policy_detail;
}
