/*
 * Wraps an array of header skins, each carrying its own timing fields.
 */
package com.sylara.finance.app.model.skin;

public class MyHeaderSkinModel extends BaseSkinModel{
    public MyHeaderSkin[] myHeaderSkin;
}
