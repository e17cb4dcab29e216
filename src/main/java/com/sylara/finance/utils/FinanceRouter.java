package com.sylara.finance.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylara.finance.routerex.core.Routers;

import java.util.Locale;

/**
 * 页面跳转工具类
 */
public class FinanceRouter {
    /**
     * 跳转提示页
     */
    public static void openTip(Context context, String title, String subTitle, String msg) {
        // Uri.Builder encodes each query value, so a message or title holding "&" or spaces
        // arrives intact on the tip page.
        Uri uri = new Uri.Builder().scheme("bdlicai").authority("finance").appendPath("tip")
                .appendQueryParameter("intent_tip_content", msg)
                .appendQueryParameter("intent_tip_title", title)
                .appendQueryParameter("intent_tip_sub_title", subTitle)
                .build();

        Routers.open(context, uri);
    }

    /**
     * A null context makes this a no-op.
     */
    public static void openMessage(Context context) {
        if (context != null) {
            Routers.open(context, "bdlicai://finance/message");
        }
    }

    /**
     * 跳转消息列表
     */
    public static void openMessageList(Context context, int type, String title, String eventId) {
        if (context != null) {
            // Locale.CHINA fixes how %d is written. title and eventId are URL encoded before
            // insertion.
            Routers.open(context, String.format(Locale.CHINA, "bdlicai://finance/messagelist?type=%d&title=%s&event=%s",
                    type, Uri.encode(title), Uri.encode(eventId)));

        }
    }

    /**
     * 跳转mainPage
     */
    public static void openMainWithFlags(Context context,int flag){
        // addFlags ORs the caller's flags into those already on the resolved Intent.
        Intent intent = Routers.resolve(context, "bdlicai://finance/mainpage");
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * 跳转mainpage指定tab
     */
    public static void openMainTab(Context context, int flag, int index){
        Intent toHome = Routers.resolve(context, "bdlicai://finance/mainpage");
        // The page receives the tab index under "tab" and a "main_push" marker set to true.
        toHome.putExtra("tab", index);
        toHome.putExtra("main_push", true);
        toHome.addFlags(flag);
        context.startActivity(toHome);
    }
}
