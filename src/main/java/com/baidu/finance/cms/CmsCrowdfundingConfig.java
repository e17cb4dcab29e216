package com.baidu.finance.cms;

/**
 * A crowdfunding project's video and share settings.
 */
public class CmsCrowdfundingConfig {

    public String movie_url;
    public String movie_small_url;
    public String share_img;
    public String share_content;
}
