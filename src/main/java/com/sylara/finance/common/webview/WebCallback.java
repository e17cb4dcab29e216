package com.sylara.finance.common.webview;

/**
 * Web Callback
 *
 */
public interface WebCallback {

	/**
	 * 添加一个新的webpage
	 *
	 * @param url 要加载的地址
	 * @param isForward 是否为前进打开
	 * @param isInvokeJsFunc 是否需要调用function
	 */
	void addWebPage(final String url, boolean isForward, boolean isInvokeJsFunc);

	/**
	 * 回退
	 *
	 * @param indexStep 小于0时回退的步数，否则刷新当前页
	 */
	void go(int indexStep);
}
