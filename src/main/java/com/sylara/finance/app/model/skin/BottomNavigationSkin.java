/*
 * Combines the shared NormalSkin fields with one bottom-navigation asset set.
 */
package com.sylara.finance.app.model.skin;

public class BottomNavigationSkin extends NormalSkin {

    public BottomNavigationSkinAssets assets;
}
