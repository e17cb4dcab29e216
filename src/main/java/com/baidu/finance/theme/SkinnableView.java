/*
 * Contract for views notified through onThemeChanged when the theme changes.
 */
package com.baidu.finance.theme;

public interface SkinnableView {
	void onThemeChanged();
}
