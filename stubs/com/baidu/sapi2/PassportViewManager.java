// Stand-in for the Baidu passport (sign-in) SDK's page look: no login page is shown, so the title settings go unused.
package com.baidu.sapi2;

import android.graphics.drawable.Drawable;

import com.baidu.sapi2.callback.TitleBtnCallback;

public class PassportViewManager {

    private static final PassportViewManager INSTANCE = new PassportViewManager();

    public static PassportViewManager getInstance() {
        return INSTANCE;
    }

    public void configTitle(TitleViewModule titleViewModule) {
    }

    public void setTitleBtnCallback(TitleBtnCallback callback) {
    }

    public static class TitleViewModule {

        public String titleText;
        public int titleTextColor;
        public float titleTextSize;
        public int leftBtnImgVisible;
        public Drawable leftBtnDrawableLeft;
    }
}
