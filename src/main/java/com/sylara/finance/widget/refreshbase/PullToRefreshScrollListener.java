package com.sylara.finance.widget.refreshbase;

/**
 * 监听滚动偏移量
 */
public interface PullToRefreshScrollListener {

	/**
	 *
	 * @param scrollValue scrollOffset <= 0, and 0 means is at head
	 */
	void onScrolled(int scrollValue);
}
