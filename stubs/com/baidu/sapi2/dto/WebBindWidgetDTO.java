// Stand-in for the Baidu passport (sign-in) SDK: options of a bind-phone/email page.
package com.baidu.sapi2.dto;

import com.baidu.sapi2.utils.enums.BindWidgetAction;

public class WebBindWidgetDTO {

    public BindWidgetAction bindWidgetAction;
    public String bduss;
}
