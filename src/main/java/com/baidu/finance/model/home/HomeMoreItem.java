/*
 * Holds an int kind code in moreType; the one constant defined here is 1.
 */
package com.baidu.finance.model.home;

public class HomeMoreItem {
	public static final int MORE_NEWS_ITEM = 1;

	public int moreType;

}
