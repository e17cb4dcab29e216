// Stand-in for the Baidu passport (sign-in) SDK: clicks on a login page's title buttons.
package com.baidu.sapi2.callback;

public interface TitleBtnCallback {

    boolean onLeftBtnClick();

    boolean onRightClick();
}
