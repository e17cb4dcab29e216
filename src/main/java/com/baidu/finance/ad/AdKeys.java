package com.baidu.finance.ad;

/**
 * Preference keys of the home ad dialog.
 */
public class AdKeys {
    /** Set once the app has been in the background long enough for a "show after background" ad. */
    public static final String BACKGROUND_SHOW_FLAG = "ad_background_show_flag";
}
