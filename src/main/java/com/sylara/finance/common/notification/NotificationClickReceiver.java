/*
 * Handles taps on notifications posted by FNNotification, whose broadcast carries a type and, for
 * type 1, a serialized push custom content. onReceive unpacks the extras and hands the content to
 * handleCustomContent. That method first reports an open event with the push id, then acts on the
 * content's numeric type: it opens a web page, switches the main tab, or opens an asset or message
 * detail page. markMessageRead fires a read-mark request for web pushes flagged that way.
 */
package com.sylara.finance.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.app.model.PushModel;
import com.sylara.finance.utils.FinanceRouter;

import home.cards.AppLog;
import home.cards.StatEvent;
import home.cards.StatTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.appendToFile("onReceive:" + intent);
        if (null != intent) {
            try {
                // Only type 1 with a custom-content extra leads to any navigation; other types are
                // received and ignored.
                if (intent.hasExtra("NOTIFICATION_TYPE_KEY")) {
                    final int type = intent.getIntExtra("NOTIFICATION_TYPE_KEY", 0);
                    final boolean isCustom = type == 1;
                    if (isCustom && intent.hasExtra("NOTIFICATION_CUSTOM_KEY")) {
                        final PushModel.Description.CustomContent customContent = (PushModel.Description.CustomContent) intent.getSerializableExtra("NOTIFICATION_CUSTOM_KEY");
                        if (null != customContent) {
                            handleCustomContent(context, customContent);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown inside handleCustomContent, such as a non-numeric type or tab
                // index, end up here and are only logged.
                AppLog.logException(e);
            }
        }
    }

    /**
     * Builds the stat payload by string concatenation, e.g. pid "p9" and isOpen "1" give
     * {"pid":"p9","isOpen":"1"}; a null pid is written as the text null.
     */
    private void reportPushOpen(Context context, String pid, String isOpen) {
        String extInfo = "{\"pid\":\"" + pid
                + "\",\"isOpen\":\"" + isOpen
                + "\"}";
        StatTracker.track(context, new StatEvent.Builder()
                .setAction("A_Push_Open")
                .setTag("A_Push_Open")
                .setExtInfo(extInfo)
                .build());
    }

    /**
     * @param customContent 推送内容
     */
    private void handleCustomContent(Context context, PushModel.Description.CustomContent customContent) {
        String pid = "";
        if (null != customContent) {
            pid = customContent.getPid();
        }
        // isOpen is "1" for notification taps, the same value PushReceiver sends when a system
        // notification is clicked.
        reportPushOpen(context, pid, "1");
        // A non-numeric or null type throws here and is caught in onReceive, after the open event
        // has already been reported.
        int type = Integer.parseInt(customContent.getType());
        // Types outside 1 to 5 match no case and do nothing beyond the open event.
        switch (type) {
            case 1: // WEB
                String url = customContent.getUrl();
                String subType = customContent.getSubType();
                int subtype = -1;
                // Without a subType the URL is simply opened; an empty URL means nothing opens at
                // all.
                if (TextUtils.isEmpty(subType)) {
                    if (!TextUtils.isEmpty(url))
                        new WebBrowser.Builder(url).push(true).start(context.getApplicationContext());
                }else{
                    // subType "0" maps to subtype 1 and "1" maps to 0; any other value leaves -1,
                    // which takes the same path as "0".
                    if ("0".equals(subType)){
                        subtype = 1;
                    }else if ("1".equals(subType)){
                        subtype = 0;
                    }
                    // Only subType "1" sends a read mark before opening the page; the finally
                    // block opens the URL even if reading msgType or msgCode throws.
                    if (subtype == 0){
                        try {
                            final String msgType = customContent.getMsgType();
                            final String msgCode = customContent.getMsgCode();
                            if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(msgCode)){
                                markMessageRead(msgType, msgCode);
                            }
                        }catch (Exception e){
                        }finally {
                            if (!TextUtils.isEmpty(url))
                                new WebBrowser.Builder(url).push(true).start(context.getApplicationContext());

                        }
                    }else{
                        if (!TextUtils.isEmpty(url))
                            new WebBrowser.Builder(url).push(true).start(context.getApplicationContext());
                    }
                }
                break;
            case 2: // 切换页面
                // Unlike cases 3 to 5, this parse has no local catch, so a bad tabIndex is handled
                // by the catch in onReceive.
                int currentIndex = Integer.parseInt(customContent.getTabIndex());
                FinanceRouter.openMainTab(context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, currentIndex);
                break;
            case 3: // 存钱
                try {
                    int assetType = Integer.parseInt(customContent.getAssetType());
                    // Asset type 1 opens the fixed-product list page, 2 switches to main tab 2,
                    // and any other value does nothing.
                    if (assetType == 1) {
                        String fixedUrl = PageUrls.fixedListUrl;
                        if (!TextUtils.isEmpty(fixedUrl))
                            new WebBrowser.Builder(fixedUrl).push(true).start(context.getApplicationContext());
                    } else if (assetType == 2) {
                        FinanceRouter.openMainTab(context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, 2);
                    }
                } catch (Exception e) {
                    AppLog.errorThrowable(e, "push assets type is not number");
                }
                break;
            case 4: // 存钱Detail
                try {
                    int assetType = Integer.parseInt(customContent.getAssetType());
                    int assetId = Integer.parseInt(customContent.getAssetId());
                    String assetIdDetailUrl = "";
                    if (assetType == 1) {
                        // The id is parsed to int and printed back, so the prefix test runs on its
                        // decimal form: 8012 starts with "80" and uses fixedDetailUrl, while 1234
                        // uses fixedProductUrl.
                        if (!("" + assetId).startsWith("80") && !("" + assetId).startsWith("81")) {
                            assetIdDetailUrl = PageUrls.fixedProductUrl + assetId;
                        } else {
                            assetIdDetailUrl = PageUrls.fixedDetailUrl + assetId;
                        }
                    } else if (assetType == 2) {
                        assetIdDetailUrl = PageUrls.fundDetailUrl + assetId;
                    } else if (assetType == 0) {
                        assetIdDetailUrl = PageUrls.balanceDetailUrl + assetId;
                    }
                    // Asset types other than 0, 1 and 2 leave the URL empty, so no page opens.
                    if (!TextUtils.isEmpty(assetIdDetailUrl))
                        new WebBrowser.Builder(assetIdDetailUrl).push(true).start(context.getApplicationContext());
                } catch (Exception e) {
                    AppLog.errorThrowable(e, "push assets detail is not number");
                }
                break;
            case 5: // msg detail
                try {
                    // msgId must parse as an int; otherwise the error is logged and nothing opens.
                    final int msgId = Integer.parseInt(customContent.getMsgId());
                    String noticeDetailUrl = PageUrls.noticeUrl + msgId;
                    if (!TextUtils.isEmpty(noticeDetailUrl)){
                        new WebBrowser.Builder(noticeDetailUrl).push(true).start(context.getApplicationContext());
                    }
                } catch (Exception e) {
                    AppLog.errorThrowable(e, "push message is not number");
                }
                break;
        }
    }

    /**
     * Sends the read mark asynchronously and ignores both outcomes; a type that is not a number is
     * sent as 0.
     */
    private void markMessageRead(String type, String mesageId) {
        int typeId = 0;
        try {
            typeId = Integer.parseInt(type);
        } catch (Exception e) {

        }
        ApiFactory.INSTANCE.getBaseApiService()
                .sendMessageDetailRead(typeId, mesageId).enqueue(new Callback<MessageRead>() {
            @Override
            public void onFailure(Call<MessageRead> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {
            }
        });
    }
}
