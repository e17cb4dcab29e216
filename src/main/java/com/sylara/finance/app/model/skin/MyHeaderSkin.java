/*
 * Combines the shared NormalSkin fields with one header asset set.
 */
package com.sylara.finance.app.model.skin;

public class MyHeaderSkin extends NormalSkin {
    public MyHeaderSkinAssets assets;
}
