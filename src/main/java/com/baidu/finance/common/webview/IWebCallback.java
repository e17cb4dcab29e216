/*
 * Callbacks a web page host implements to show or hide its error view and to set its title from
 * the page.
 */
package com.baidu.finance.common.webview;

public interface IWebCallback {


    void showErrorView();

    void hideErrorView();

    void setH5Title(String title);
}
