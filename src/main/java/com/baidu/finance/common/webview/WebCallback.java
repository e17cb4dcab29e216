/*
 * Callbacks a web host offers its helpers: full-screen or common layout, titles, loading, error
 * and page visibility, reload, back navigation, hash changes and network detection; WebActivity
 * overrides each one.
 */
package com.baidu.finance.common.webview;

public interface WebCallback {

    void loadFullScreenLayout();

    void loadCommonLayout();

    void setH5Title(String title);

    void resetTitle();

    void setEmptyTitle();

    void showLoadingView();

    void hideLoadingView();

    void showWebView();

    void hideWebView();

    void reload();

    void back();

    void setBackUrl(String url);

    void setWebTitle(String title);

    void showErrorView(int err, String desc, String hint);

    void hideErrorView();

    boolean isShowErrorView();

    void onHashChange();

    void detect();
}
