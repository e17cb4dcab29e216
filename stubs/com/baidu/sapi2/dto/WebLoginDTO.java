// Stand-in for the Baidu passport (sign-in) SDK: options of the web login page.
package com.baidu.sapi2.dto;

public class WebLoginDTO {

    public int openEnterAnimId;
    public int openExitAnimId;
    public int closeEnterAnimId;
    public int closeExitAnimId;
    public String loginType;
}
