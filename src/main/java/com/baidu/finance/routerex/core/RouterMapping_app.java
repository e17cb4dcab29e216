/*
 * Passes each app route string to Routers.map, together with either an activity class or an inline
 * MethodInvoker, and an ExtraTypes object naming the extras typed as boolean or int. Screen routes
 * pass a class and a null invoker; the three inner call routes pass a null class and forward the
 * context and bundle to a handler method. Every ExtraTypes here has its transfer set to null.
 */
package com.baidu.finance.routerex.core;

import android.content.Context;
import android.os.Bundle;

import com.baidu.finance.MainActivity;
import com.baidu.finance.common.webview.WebActivity;
import com.baidu.finance.message.MessageActivity;
import com.baidu.finance.message.MessageListActivity;
import com.baidu.finance.news.NewsListActivity;
import com.baidu.finance.personal.activity.PersonCenterActivity;
import com.baidu.finance.settings.SettingsActivity;

import toast.AdRequestHandler;
import toast.NoticeAdRequestHandler;

public final class RouterMapping_app {
    final public static void map() {
        ExtraTypes personTypes = new ExtraTypes();
        personTypes.setTransfer(null);
        Routers.map("finance/person", PersonCenterActivity.class, null, personTypes);
        ExtraTypes settingsTypes = new ExtraTypes();
        settingsTypes.setTransfer(null);
        // The comma-separated names are split into an array, so "ISSAFE" yields a one-element
        // array; a string like "a,b" would declare two boolean extras.
        settingsTypes.setBooleanExtra("ISSAFE".split(","));
        Routers.map("finance/settings", SettingsActivity.class, null, settingsTypes);
        ExtraTypes noticeAdTypes = new ExtraTypes();
        noticeAdTypes.setTransfer(null);
        // No activity class is given here; the route carries an invoker that hands the context and
        // bundle to NoticeAdRequestHandler.
        Routers.map("finance/inner/call/requstnoticead", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle bundle) {
               NoticeAdRequestHandler.requestNoticeAd(context, bundle);
            }
        }, noticeAdTypes);
        ExtraTypes adOneTypes = new ExtraTypes();
        adOneTypes.setTransfer(null);
        Routers.map("finance/inner/call/requstad/1",null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle bundle) {
                AdRequestHandler.requestAdType1(context, bundle);
            }
        }, adOneTypes);
        ExtraTypes adThreeTypes = new ExtraTypes();
        adThreeTypes.setTransfer(null);
        // Same shape as the type 1 route, differing only in the last path segment and the handler
        // method.
        Routers.map("finance/inner/call/requstad/3",null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle bundle) {
                AdRequestHandler.requestAdType3(context, bundle);
            }
        }, adThreeTypes);
        ExtraTypes mainTypes = new ExtraTypes();
        mainTypes.setTransfer(null);
        // Declares tab as an int extra and NEED_CLEAR_TOP as a boolean extra for the main page
        // route.
        mainTypes.setIntExtra("tab".split(","));
        mainTypes.setBooleanExtra("NEED_CLEAR_TOP".split(","));
        Routers.map("finance/mainpage", MainActivity.class, null, mainTypes);//主页
        ExtraTypes messageListTypes = new ExtraTypes();
        messageListTypes.setTransfer(null);
        Routers.map("finance/messagelist", MessageListActivity.class, null, messageListTypes);//消息列表
        ExtraTypes messageTypes = new ExtraTypes();
        messageTypes.setTransfer(null);
        Routers.map("finance/message", MessageActivity.class, null, messageTypes);//消息页面
        ExtraTypes webTypes = new ExtraTypes();
        webTypes.setTransfer(null);
        webTypes.setBooleanExtra("IS_FROM_PUSH".split(","));
        Routers.map("finance/web", WebActivity.class, null, webTypes);
        ExtraTypes newsListTypes = new ExtraTypes();
        newsListTypes.setTransfer(null);
        Routers.map("finance/newslist", NewsListActivity.class, null, newsListTypes);
    }
}
