/*
 * Immutable event pairing a numeric type code with the JavaObject it concerns and an optional
 * Bundle of extra data. The type constants are consecutive integers from 1 to 28, and receivers
 * compare the type field against them to decide what to do. Both constructors only assign the
 * three final fields, and the two-argument form leaves data null.
 */
package com.baidu.finance.common.webview;

import android.os.Bundle;

public class MessageEvent {
    /**
     * Each code is unique; a new event type needs an unused number, the next one here being 29.
     */
    public final static int TYPE_LOGIN = 1;
    public final static int TYPE_QRCODE = 2;
    public final static int TYPE_NATIVE = 3;
    public final static int TYPE_TITLEBAR = 4;
    public final static int TYPE_BANK = 5;
    public final static int TYPE_SHARE = 6;
    public final static int TYPE_GETDEVICEINFO = 7;
    public final static int TYPE_GUIDE = 8;
    public final static int TYPE_ACCOUNTINSURANCE = 9;
    public final static int TYPE_SAFESDK = 10;
    public final static int TYPE_NEWCUSTOMERPOPUPS = 11;
    public final static int TYPE_AWARD_DIALOG_SUCCESS_CALLBACK = 12;
    public final static int TYPE_WALLET_LANGBRIDGE = 13;
    public final static int TYPE_WEB_BACK = 14;
    public final static int TYPE_ON_HASH_CHANGE = 15;
    public final static int TYPE_WALLET_GET_PAY = 16;
    public final static int TYPE_WALLET_CHANGE_PAY = 17;
    public final static int TYPE_WALLET_PRE_ORDER_PAY = 18;
    public final static int TYPE_WEB_FINISH = 19;
    public final static int TYPE_PRE_DOWNLOAD_SHARE_IMAGE = 20;
    public final static int TYPE_LOAD_PDF = 21;
    public final static int TYPE_ADD_SELF_FUND = 22;      // 加关注
    public final static int TYPE_DELETE_SELF_FUND = 23;   // 去关注
    public final static int TYPE_RECORD_SUPER_VISION = 24;   // 保险行为记录超视
    public final static int TYPE_RECORD_SUPER_VISION_CALLBACK = 25;   // 保险行为记录超视回调
    public final static int TYPE_CALL_MARKET = 26;        // 进入到应用市场
    public final static int TYPE_CALL_NOTICE_DIALOG = 27; //调用弹框
    public final static int TYPE_ON_SCROLL = 28;          //滑动监听
    /**
     * All fields are final and set once in a constructor, so an event cannot change after
     * creation.
     */
    public final int type;
    public final JavaObject object;
    public final Bundle data;

    /**
     * data is null with this constructor, so readers of data must check for null.
     */
    public MessageEvent(int type, JavaObject object) {
        this.type = type;
        this.object = object;
        this.data = null;
    }

    public MessageEvent(int type, JavaObject object, Bundle data) {
        this.type = type;
        this.object = object;
        this.data = data;
    }
}
