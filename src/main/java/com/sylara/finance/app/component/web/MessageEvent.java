/*
 * Immutable event value: an int type code drawn from the TYPE_ constants, the JavaObject it
 * concerns and an optional Bundle of extra data, all fixed at construction.
 */
package com.sylara.finance.app.component.web;

import android.os.Bundle;

public class MessageEvent {
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    /**
     * Holds one of the codes below, though neither constructor checks that it is one of them.
     */
    public final int type;
    public final JavaObject object;
    public final Bundle data;

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_QRCODE = 2;
    public static final int TYPE_NATIVE = 3;
    public static final int TYPE_TITLEBAR = 4;
    public static final int TYPE_BANK = 5;
    public static final int TYPE_SHARE = 6;
    public static final int TYPE_GETDEVICEINFO = 7;
    public static final int TYPE_GUIDE = 8;
    public static final int TYPE_ACCOUNTINSURANCE = 9;//账户扩展
    public static final int TYPE_SAFESDK = 10;//安锁
    public static final int TYPE_NEWCUSTOMERPOPUPS = 11;//新客弹窗
    public static final int TYPE_AWARD_DIALOG_SUCCESS_CALLBACK = 12;//奖励金对话框绑卡成功回调
    public static final int TYPE_WALLET_LANGBRIDGE = 13;//钱包Web端交互
    public static final int TYPE_WEB_BACK = 14;//传递h5返回键事件
    public static final int TYPE_ON_HASH_CHANGE = 15;//h5 #

    public static final int TYPE_WALLET_GET_PAY = 16;       //获取钱包Pay
    public static final int TYPE_WALLET_CHANGE_PAY = 17;    //选择钱包Pay
    public static final int TYPE_WALLET_PRE_ORDER_PAY = 18; //预支付订单
    public static final int TYPE_WEB_FINISH = 19;           //关闭当前Web页面

    public static final int TYPE_PRE_DOWNLOAD_SHARE_IMAGE = 20; // pre download share fund image
    public static final int TYPE_LOAD_PDF = 21; // 加载PDF
    public static final int TYPE_ADD_SELF_FUND = 22; // 添加自选基金

    public static final int TYPE_DELETE_SELF_FUND = 23; // 删除自选基金

    public static final int TYPE_RECORD_SUPER_VISION = 24; // 订阅基金超跌信息实时提醒
    public static final int TYPE_RECORD_SUPER_VISION_CALLBACK = 25; // 订阅基金超跌信息实时提醒callback

    public static final int TYPE_CALL_MARKET = 26; // 拉起外置市场

    public static final int TYPE_CALL_NOTICE_DIALOG = 27; // 调起事件提醒弹窗

    public static final int TYPE_ON_SCROLL = 28;// H5 Web页面 滑动回调

    public static final int TYPE_CALL_FINISH_WEBPAGE = 29; //关闭Web页面

    /**
     * Equals 4096, far above the highest listed code 29, so it cannot collide with the TYPE_
     * values.
     */
    public static final int SELF_TYPE = 1 << 12;


    /**
     * This form leaves data null, so receivers must null-check data before reading it.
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
