/*
 * Handles the callbacks of the push SDK's PushMessageReceiver. A successful bind stores the
 * channel id in AppInfo and passes it to PushRegistrar. Failed binds and unbinds are sent to
 * CrabReporter with their request details. A clicked notification's custom JSON is routed by its
 * numeric type: type 1 opens a given URL and may report a message as read, types 2 and 3 open a
 * main tab or an asset page, and types 4 and 5 build detail URLs from ids. The tag and
 * pass-through message callbacks only log.
 */
package com.baidu.finance.common.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.model.MessageRead;
import com.baidu.finance.utils.AppNavigator;

import gpt.AppInfo;
import gpt.Analytics;
import gpt.CrabReporter;
import gpt.ErrorLogger;
import gpt.UrlConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushReceiver extends PushMessageReceiver {

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
        String channelId, String requestId) {
        ErrorLogger.log((Object) ("onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
            + " channelId=" + channelId + " requestId=" + requestId));

        // The channel id is cleared before the result is checked, so a failed bind leaves it empty
        // rather than keeping an earlier value.
        AppInfo.setChannelId("");

        if (errorCode == 0) {
            ErrorLogger.log((Object) "绑定成功");
            AppInfo.setChannelId(channelId);
            ErrorLogger.log((Object) "push register first --------------");
            // Registration happens only on errorCode 0, after AppInfo already holds the new
            // channel id.
            PushRegistrar.registerChannel(channelId);
        } else {
            // The capacity of 4 matches the four request details attached to the failure report.
            Map<String, String> map = new HashMap<>(4);
            map.put("appid", appid);
            map.put("userId", userId);
            map.put("channelId", channelId);
            map.put("requestId", requestId);
            CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                    .setMessage("【push】绑定失败")
                    .setCode(errorCode)
                    .setExtras(map)
                    .build()
            );
        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        ErrorLogger.log((Object) ("透传消息 onMessage=\"" + message
            + "\" customContentString=" + customContentString));
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description,
        String customContentString) {
        ErrorLogger.log((Object) ("通知到达 onNotificationArrived  title=\"" + title
            + "\" description=\"" + description + "\" customContent=" + customContentString));
        // Counts arrivals only; a click logs A_Push_Open separately below.
        Analytics.onEvent(context, "A_Push_Send");
    }

    /**
     * 通知被打开触发的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
        String customContentString) {

        ErrorLogger.log((Object) ("通知点击 onNotificationClicked title=\"" + title + "\" description=\""
            + description + "\" customContent=" + customContentString));

        Analytics.onEvent(context, "A_Push_Open");

        // Null or empty custom content ends handling after the log line and the analytics event.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                // Malformed JSON returns quietly, without logging.
                customJson = new JSONObject(customContentString);
            } catch (Exception e) {
                // 无效的json，不处理
                return;
            }
            try {
                // A missing or JSON-null type skips all routing.
                if (!customJson.isNull("type")) {
                    // getString coerces the value to text, so both 1 and "1" parse here, while a
                    // non-numeric type throws NumberFormatException, which the outer catch logs.
                    int type = Integer.parseInt(customJson.getString("type"));
                    switch (type) {
                        case 1: {
                            String url = "";
                            try {
                                // url is optional and stays empty when the key is absent; an empty
                                // url means no page opens in any branch below.
                                url = customJson.getString("url");
                            } catch (JSONException e) {
                                //nothing to do. 有可能不存在
                            }
                            String subType = "";
                            try {
                                subType = customJson.getString("subType");
                            } catch (JSONException e) {
                                ErrorLogger.log(e, "subtype is null");
                            }
                            // With no subType the notification just opens url. subType "1" also
                            // reports the message as read, and any other subType behaves like the
                            // empty case.
                            if (TextUtils.isEmpty(subType)) {
                                if (!TextUtils.isEmpty(url)) {
                                    new WebBrowser.Builder(url).
                                        push(true)
                                        .start(context.getApplicationContext());
                                }
                            } else {
                                switch (subType) {
                                    //消息
                                    case "1": {
                                        try {
                                            String msgType = customJson.getString("msgType");
                                            String msgCode = customJson.getString("msgCode");
                                            // The read report needs both fields; if either key is
                                            // missing, getString throws and the report is skipped.
                                            if (!TextUtils.isEmpty(msgType) && !TextUtils
                                                .isEmpty(msgCode)) {
                                                sendMessageRead(msgType, msgCode);
                                            }
                                        } catch (Exception e) {
                                            //nothing to do
                                        } finally {
                                            // Placed in finally so the page still opens whether
                                            // the read report was sent, skipped or failed.
                                            if (!TextUtils.isEmpty(url)) {
                                                new WebBrowser.Builder(url).push(true)
                                                    .start(context.getApplicationContext());
                                            }
                                        }
                                        break;
                                    }
                                    //url
                                    case "0":
                                    default: {
                                        if (!TextUtils.isEmpty(url)) {
                                            new WebBrowser.Builder(url).
                                                push(true)
                                                .start(context.getApplicationContext());
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case 2:
                            try {
                                // tabIndex must be an integer. FLAG_ACTIVITY_NEW_TASK is passed
                                // because the tab is started from the application context rather
                                // than from an activity.
                                int fragment = Integer.parseInt(customJson.getString("tabIndex"));
                                AppNavigator
                                    .openMainTab(context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, fragment);
                            } catch (Exception e) {
                                ErrorLogger.log(e,"push app index is not number");
                            }
                            break;
                        case 3:
                            //跳转到资产页面或者理财资产
                            try {
                                // assetType 1 opens the credit assets page, 2 opens main tab 2,
                                // and any other number does nothing.
                                int assetType = Integer.parseInt(customJson.getString("assetType"));
                                if (assetType == 1) {
                                    String url = UrlConstants.CREDIT_ASSETS_URL;
                                    if (!TextUtils.isEmpty(url)) {
                                        new WebBrowser.Builder(url).
                                            push(true)
                                            .start(context.getApplicationContext());
                                    }
                                } else if (assetType == 2) {
                                    AppNavigator
                                        .openMainTab(context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, 2);
                                }
                            } catch (Exception e) {
                                ErrorLogger.log(e,"push assets type is not number");
                            }
                            break;
                        case 4:
                            //我的资产详情页
                            try {
                                int assetType = Integer.parseInt(customJson.getString("assetType"));
                                // Both ids go through Integer.parseInt, so non-digit values or
                                // values outside int range land in the catch and nothing opens.
                                int assetId = Integer.parseInt(customJson.getString("assetId"));
                                String url = "";
                                if (assetType == 1) {
                                    // The prefix test runs on the parsed number, so "8012" gives
                                    // CREDIT_ASSET_DETAIL_ALT_URL + 8012 and "7012" gives
                                    // CREDIT_ASSET_DETAIL_URL + 7012. Leading zeros are dropped
                                    // first, so "080" also matches as 80.
                                    if (("" + assetId).startsWith("80") || ("" + assetId)
                                        .startsWith("81")) {
                                        url = UrlConstants.CREDIT_ASSET_DETAIL_ALT_URL + assetId;
                                    } else {
                                        url = UrlConstants.CREDIT_ASSET_DETAIL_URL + assetId;
                                    }
                                } else if (assetType == 2) {
                                    url = UrlConstants.FINANCIAL_ASSET_DETAIL_URL + assetId;
                                } else if (assetType == 0) {
                                    url = UrlConstants.YUELI_ASSET_DETAIL_URL + assetId;
                                }
                                // assetType values other than 0, 1 and 2 leave url empty, so no
                                // page opens.
                                if (!TextUtils.isEmpty(url)) {
                                    new WebBrowser.Builder(url).
                                        push(true)
                                        .start(context.getApplicationContext());
                                }
                            } catch (Exception e) {
                                ErrorLogger.log(e,"push assets detail is not number");
                            }
                            break;
                        case 5:
                            //消息详情,使用h5的url跳转
                            try {
                                // msgId is parsed to an int before it is appended, so "42" opens
                                // MESSAGE_DETAIL_URL + 42 and a non-numeric id is only logged.
                                int id = Integer.parseInt(customJson.getString("msgId"));
                                String url = UrlConstants.MESSAGE_DETAIL_URL + id;
                                if (!TextUtils.isEmpty(url)) {
                                    new WebBrowser.Builder(url).
                                        push(true)
                                        .start(context.getApplicationContext());
                                }
                            } catch (Exception e) {
                                ErrorLogger.log(e,"push message is not number");
                            }
                            break;
                        // Unknown type numbers are ignored.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Catches a failed type parse and anything the switch body does not catch itself,
                // so a bad payload never escapes onNotificationClicked.
                ErrorLogger.log(e,"push type is not number");
            }
        }
    }

    /**
     * 消息已读上报
     *
     * @param typeCode 类型
     * @param msgIds   消息ID
     */
    private void sendMessageRead(String typeCode, String msgIds) {
        // A non-numeric typeCode falls back to 0 and the report is still sent; msgIds is passed
        // through unchanged.
        int typeCodeInt = 0;
        try {
            typeCodeInt = Integer.parseInt(typeCode);
        } catch (Exception e) {
            //类型有异常
        }
        // The call is queued asynchronously with empty callbacks, so neither success nor failure
        // has any effect here.
        ApiFactory
            .INSTANCE
            .getBaseApiService()
            .sendMessageDetailRead(typeCodeInt, msgIds)
            .enqueue(new Callback<MessageRead>() {
                @Override
                public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {
                }

                @Override
                public void onFailure(Call<MessageRead> call, Throwable t) {
                }
            });

    }

    /**
     * The tag callbacks only log their results.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
        List<String> failTags, String requestId) {
        ErrorLogger.log((Object) ("onSetTags errorCode=" + errorCode + " sucessTags="
            + sucessTags + " failTags=" + failTags + " requestId=" + requestId));
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
        List<String> failTags, String requestId) {
        ErrorLogger.log((Object) ("onDelTags errorCode=" + errorCode + " sucessTags="
            + sucessTags + " failTags=" + failTags + " requestId=" + requestId));
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        ErrorLogger.log((Object) ("onListTags errorCode=" + errorCode + " tags=" + tags));
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        ErrorLogger.log((Object) ("onUnbind errorCode=" + errorCode + " requestId = " + requestId));
        // Only a successful unbind clears the channel id; on failure the stored id is kept and the
        // failure is reported.
        if (errorCode == 0) {

            ErrorLogger.log((Object) "解绑成功");
            // 解绑定成功，清空channelId
            AppInfo.setChannelId("");
        } else {
            Map<String, String> map = new HashMap<>(1);
            map.put("requestId", requestId);
            CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                    .setMessage("【push】解绑失败")
                    .setCode(errorCode)
                    .setExtras(map)
                    .build()
            );

        }
    }
}
