/*
 * Wraps an array of bottom-navigation skins, each carrying its own timing fields.
 */
package com.sylara.finance.app.model.skin;

public class BottomNavigationSkinModel extends BaseSkinModel {

    public BottomNavigationSkin[] bottomNavigation;
}
