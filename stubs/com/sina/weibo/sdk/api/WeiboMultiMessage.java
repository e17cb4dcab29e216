// Stand-in for the Weibo SDK: a Weibo post of text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
