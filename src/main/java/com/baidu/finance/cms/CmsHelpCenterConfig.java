package com.baidu.finance.cms;

import java.util.List;

/**
 * The help center's questions, each with the page that answers it.
 */
public class CmsHelpCenterConfig {

    public List<CmsHelpCenterConfig.HelpItem> helpCenterList;

    public static class HelpItem {

        public String title;
        public String url;
    }
}
