/*
 * Receives the push SDK's callbacks and turns them into app behavior. Bind and unbind results
 * update the stored channel id through PushHelper, and failures go to the crash reporter; tag
 * callbacks are only logged. Pass-through messages are parsed with Gson into a PushModel, turned
 * into a NotificationData and posted through FNNotification, sometimes after Glide loads a big
 * picture, while an in-app prompt is shown at once. A system notification's arrival shows the same
 * prompt. Taps on the notification or the prompt both go to handleClickPayload, which reports an
 * open event and navigates according to the JSON custom content.
 */
package com.sylara.finance.common.push;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.app.model.PushModel;
import com.sylara.finance.common.notification.FNNotification;
import com.sylara.finance.common.notification.NotificationData;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.lock.LockActivity;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;
import com.sylara.finance.utils.FinanceRouter;
import com.google.gson.Gson;

import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushReceiver extends PushMessageReceiver {
    /**
     * 绑定账号
     * @param context
     * @param errorCode
     * @param appid
     * @param userId
     * @param channelId
     * @param requestId
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        AppLog.appendToFile("onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
        // The channel id is cleared first, so it stays empty when binding fails and is set only on
        // success.
        PushHelper.setChannelId("");
        if (errorCode == 0) {
            AppLog.debug("绑定成功");
            PushHelper.setChannelId(channelId);   // 保存推SDK服务端下发的channel id
            AppLog.debug("push register first --------------");
            // Registration uses the channel id just received, after it has been stored.
            PushHelper.registerPush(context.getApplicationContext(), channelId);
        } else {
            // Failure details travel as extras on the crash report, alongside the error code.
            HashMap<String, String> extra = new HashMap<>(4);
            extra.put("appid", appid);
            extra.put("userId", userId);
            extra.put("channelId", channelId);
            extra.put("requestId", requestId);
            CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                    .setMessage("【push】绑定失败")
                    .setCode(errorCode)
                    .setExtras(extra)
                    .build());
        }

    }

    /**
     * 接受透传消息
     * @param context
     * @param message
     * @param customContentString
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        AppLog.appendToFile("透传消息 onMessage=\"" + message + "\" customContentString=" + customContentString);

        // An empty message yields neither a notification nor a prompt.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            final Gson gson = new Gson();
            // Gson fills only the fields present in the JSON; malformed JSON throws and is caught
            // below.
            final PushModel pushModel = gson.fromJson(message, PushModel.class);

            // Only description msgType 0 produces a notification; any other value, or a missing
            // model or description, is dropped without a prompt.
            if (null != pushModel && null != pushModel.getDescription() && pushModel.getDescription().getMsgType() == 0) {
                final NotificationData data = new NotificationData();
                // Type 1 makes NotificationClickReceiver read the custom content from the tap
                // intent.
                data.type = 1;
                data.title = pushModel.getDescription().getTitle();
                data.content = pushModel.getDescription().getContent();
                // The push's notification style is passed straight to setDefaults, replacing
                // DEFAULT_ALL.
                data.defaults = pushModel.getDescription().getNotificationStyle();
                // customContent may be null; the notification is then posted without a click
                // payload, and tapping it leads to no navigation.
                final PushModel.Description.CustomContent customContent = pushModel.getDescription().getCustomContent();

                if (null != customContent) {
                    data.customContent = customContent;
                    if (!TextUtils.isEmpty(customContent.getImageUrl())) {
                        // The image loads asynchronously, so show is called from both the ready
                        // and the failed callbacks; the notification is posted once either way,
                        // with or without the big picture.
                        GlideRequestsFactory.with(context)
                                .asBitmap()
                                .load(customContent.getImageUrl())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // A bitmap that is already recycled is left out;
                                        // FNNotification also checks this when it posts.
                                        if (!resource.isRecycled()) {
                                            data.bigPicture = resource;
                                        }

                                        FNNotification.INSTANCE.show(context, data);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);

                                        FNNotification.INSTANCE.show(context, data);
                                    }
                                });
                    } else {
                        FNNotification.INSTANCE.show(context, data);
                    }
                }else {
                    FNNotification.INSTANCE.show(context, data);
                }

                // The prompt is shown at once, without waiting for the image. The custom content is
                // its click payload, so prompt taps read "type", "url" and the other keys from it.
                showPushPrompt(context, data.title, data.content,
                        null != customContent ? gson.toJson(customContent) : null);
            }
        } catch (Exception e) {
            // Malformed JSON and any other error end here; besides being printed and logged, the
            // error text is shown to the user as a toast.
            e.printStackTrace();
            AppLog.logException(e);
            ToastUtils.show("error:" + e.toString());
        }
    }

    private void showPushPrompt(Context context, String title, String description, String customContentString) {
        // Suppressed prompts are simply skipped; the system notification is not affected.
        if (!canShowPrompt(context)) return;
        // The listener keeps the raw payload string, which is parsed only when the prompt is
        // tapped.
        PushToast.show(title, description, view -> {
            onPromptClicked(context, customContentString, view);
        });

    }

    private void onPromptClicked(Context context, String customContentString, android.view.View v) {
        if (!isNotOnLockScreen(context)) return;
        // isOpen 0 marks a prompt tap in the A_Push_Open event, as opposed to 1 for a tap on the
        // system notification.
        handleClickPayload(context, customContentString, 0);
    }

    /**
     * 绑定类型为3、Android 8.0及以上且有悬浮窗权限时不显示提示
     * @param context
     * @return
     */
    private boolean canShowPrompt(Context context) {
        try {
            boolean canShow = true;
            final int bindType = PushHelper.getBindType(context);
            // The prompt is hidden only when all three conditions hold; for example, bind type 3
            // on Android 7.1 still shows it.
            if (bindType == 3
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && PermissionUtils.hasPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                canShow = false;
            }
            return canShow;
        } catch (Exception e) {
            // If reading the bind type or the permission throws, the prompt is shown.
            return true;
        }
    }

    private boolean isNotOnLockScreen(Context context) {
        try {
            final String topActivityName = AppUtils.getTopActivityName(context);
            // 如果在锁屏页面点击了提示，不跳转页面
            if (LockActivity.class.getName().equals(topActivityName)) {
                return false;
            }
        } catch (Exception e) {
        }
        // Any failure to read the top activity counts as not on the lock screen, so navigation
        // proceeds.
        return true;
    }
    /**
     *  接受通知到达
     * @param context
     * @param title
     * @param description
     * @param customContentString
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        AppLog.appendToFile("通知到达 onNotificationArrived "
                + " title=\"" + title
                + "\" description=\"" + description
                + "\" customContent=" + customContentString);
        // 统计推送发送数量
        StatTracker.trackEvent(context, "A_Push_Send");

        // System-delivered notifications get the same in-app prompt, with the raw custom content
        // string as the click payload.
        showPushPrompt(context, title, description, customContentString);
    }

    /**
     * 接收通知后续操作
     * @param context
     * @param title
     * @param description
     * @param customContentString
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        AppLog.appendToFile("通知点击 onNotificationClicked"
                + " title=\"" + title
                + "\" description=\"" + description
                + "\" customContent=" + customContentString);
        // isOpen 1 marks a tap on the system notification.
        handleClickPayload(context, customContentString, 1);
    }

    /**
     * Dispatches on the custom content JSON's "type": 1 opens a web URL, 2 switches the main tab,
     * 3 opens the savings list or tab, 4 an asset detail page, 5 a message detail page.
     */
    private void handleClickPayload(Context context, String customContentString, int isOpen) {
        // 处理跳转
        reportPushOpen(context, customContentString, String.valueOf(isOpen));

        // An empty payload still counts as an open, with an empty pid, but navigates nowhere.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            String pageType="";
            try {
                customJson = new JSONObject(customContentString);
            } catch (Exception e) {
                // Unparseable JSON, or a missing or null "type", stops here without navigating.
                return;
            }
            if (customJson.isNull("type")) {
                return;
            }
            try {
                // Android's JSONObject.getString also converts numbers, so {"type":1} gives "1"
                // just as {"type":"1"} does.
                pageType = customJson.getString("type");

                switch (Integer.parseInt(pageType)) {
                    case 1: // WEB
                        String webUrl="";
                        String subType = "";
                        try {
                            // A missing url leaves webUrl empty, which later skips opening the
                            // browser.
                            webUrl = customJson.getString("url");
                        } catch (JSONException e) {
                        }
                        try {
                            subType = customJson.getString("subType");
                        } catch (JSONException e) {
                            AppLog.errorThrowable(e, "subtype is null");
                        }
                        int subtype = -1;
                        // Without subType the URL opens and the method returns; otherwise "0" maps
                        // to subtype 1, "1" to 0, and anything else to -1.
                        if (TextUtils.isEmpty(subType)) {
                            if (!TextUtils.isEmpty(webUrl))
                                new WebBrowser.Builder(webUrl).push(true).start(context.getApplicationContext());

                            return;
                        }else{
                            if ("0".equals(subType)){
                                subtype = 1;
                            }else if ("1".equals(subType)){
                                subtype = 0;
                            }
                            // Only subType "1" sends a read mark first; a missing msgType or
                            // msgCode throws JSONException, which is swallowed, and finally still
                            // opens the URL.
                            if (subtype == 0){
                                try {
                                    final String msgType = customJson.getString("msgType");
                                    final String msgCode = customJson.getString("msgCode");
                                    if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(msgCode)){
                                        markMessageRead(msgType, msgCode);
                                    }
                                }catch (Exception e){
                                }finally {
                                    if (!TextUtils.isEmpty(webUrl))
                                        new WebBrowser.Builder(webUrl).push(true).start(context.getApplicationContext());

                                }
                            }else{
                                if (!TextUtils.isEmpty(webUrl))
                                    new WebBrowser.Builder(webUrl).push(true).start(context.getApplicationContext());
                            }
                        }
                        break;
                    case 2: // 切换页面
                        try {
                            // A missing or non-numeric tabIndex is logged and nothing opens.
                            int currentIndex = Integer.parseInt(customJson.getString("tabIndex"));
                            FinanceRouter.openMainTab(context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, currentIndex);
                        } catch (Exception e) {
                            AppLog.errorThrowable(e, "push app index is not number");
                        }
                        break;
                    case 3: // 存钱
                        try {
                            int assetType = Integer.parseInt(customJson.getString("assetType"));
                            // Asset type 1 opens the fixed-product list, 2 switches to main tab 2,
                            // and other values do nothing.
                            if (assetType == 1) {
                                String fixedListUrl = PageUrls.fixedListUrl;
                                if (!TextUtils.isEmpty(fixedListUrl))
                                    new WebBrowser.Builder(fixedListUrl).push(true).start(context.getApplicationContext());
                            } else if (assetType == 2) {
                                FinanceRouter.openMainTab(context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, 2);
                            }
                        } catch (Exception e) {
                            AppLog.errorThrowable(e, "push assets type is not number");
                        }
                        break;
                    case 4: // 存钱Detail
                        try {
                            int assetType = Integer.parseInt(customJson.getString("assetType"));
                            int assetId = Integer.parseInt(customJson.getString("assetId"));
                            String assetIdDetailUrl = "";
                            if (assetType == 1) {
                                // The parsed id is turned back into decimal text for the prefix
                                // test: 8012 starts with "80" and uses fixedDetailUrl, while 1234
                                // uses fixedProductUrl; "0801" becomes 801 and also counts as
                                // "80".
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
                            // Asset types other than 0, 1 and 2 leave the URL empty and nothing
                            // opens.
                            if (!TextUtils.isEmpty(assetIdDetailUrl))
                                new WebBrowser.Builder(assetIdDetailUrl).push(true).start(context.getApplicationContext());
                        } catch (Exception e) {
                            AppLog.errorThrowable(e, "push assets detail is not number");
                        }
                        break;
                    case 5: // msg detail
                        try {
                            final int msgId = Integer.parseInt(customJson.getString("msgId"));
                            String noticeDetailUrl = PageUrls.noticeUrl + msgId;
                            if (!TextUtils.isEmpty(noticeDetailUrl)){
                                new WebBrowser.Builder(noticeDetailUrl).push(true).start(context.getApplicationContext());
                            }
                        } catch (Exception e) {
                            AppLog.errorThrowable(e, "push message is not number");
                        }
                        break;
                    // Unknown types are ignored after the open event has been reported.
                    default:
                        break;
                }

            } catch (Exception e) {
                // A non-numeric "type" lands here and is only logged.
                AppLog.errorThrowable(e, "push type is not number");
            }
        }
    }

    /**
     * Builds the A_Push_Open stat from the payload's "pid" and isOpen, e.g. pid "p9" with isOpen
     * "0" gives {"pid":"p9","isOpen":"0"}; a missing pid or bad JSON yields an empty pid, and the
     * outer catch keeps stat failures from stopping click handling.
     */
    private void reportPushOpen(Context context, String customContentString, String isOpen) {
        try{
            String pid = "";
            try{
                if (!TextUtils.isEmpty(customContentString)) {
                    final JSONObject object = new JSONObject(customContentString);
                    pid = object.getString("pid");
                }
            }catch (Exception e){
            }

            String extInfo = "{\"pid\":\"" + pid
                    + "\",\"isOpen\":\"" + isOpen
                    + "\"}";
            StatTracker.track(context, new StatEvent.Builder()
                    .setAction("A_Push_Open")
                    .setTag("A_Push_Open")
                    .setExtInfo(extInfo)
                    .build());
        }catch (Exception e){

        }
    }

    /**
     * Sends the read mark asynchronously and ignores success and failure; a non-numeric type is
     * sent as 0.
     */
    private void markMessageRead(String type, String failId) {
        int typeId = 0;
        try {
            typeId = Integer.parseInt(type);
        } catch (Exception e) {

        }
        ApiFactory.INSTANCE.getBaseApiService()
                .sendMessageDetailRead(typeId, failId).enqueue(new Callback<MessageRead>() {
            @Override
            public void onFailure(Call<MessageRead> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {
            }
        });
    }

    /**
     * 监听set标签的回调
     * @param context
     * @param errorCode
     * @param successTags
     * @param failTags
     * @param requestId
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        // Tag results are only logged; no state changes and nothing is retried.
        AppLog.appendToFile("onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        AppLog.appendToFile("onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        AppLog.appendToFile("onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        AppLog.appendToFile("onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        // A successful unbind clears the stored channel id; a failure leaves it unchanged and
        // reports the request id.
        if (errorCode == 0) {
            AppLog.debug("解绑成功");
            PushHelper.setChannelId("");
        } else {
            HashMap<String, String> customContent = new HashMap<>(1);
            customContent.put("requestId", requestId);
            CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                    .setMessage("【push】解绑失败")
                    .setCode(errorCode)
                    .setExtras(customContent)
                    .build());
        }

    }
}
