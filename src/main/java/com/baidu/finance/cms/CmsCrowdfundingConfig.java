package com.baidu.finance.cms;

/**
 * Per-project settings of a crowdfunding page: its movies (small one for low-density screens) and
 * what a share shows.
 */
public class CmsCrowdfundingConfig {

    public String movie_url;
    public String movie_small_url;
    public String share_img;
    public String share_content;
}
