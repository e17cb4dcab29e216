package com.sylara.finance.common.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.PushParams;
import com.sylara.finance.app.model.PushResult;
import com.sylara.finance.pandora.utils.app.AppUtils;

import home.cards.AppLog;
import home.cards.CommonConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the push channel id that PushReceiver gets on bind, and registers it with the app server
 * (or closes push there while the user has notifications turned off).
 */
public class PushHelper {
    private static final String KEY_CHANNEL_ID = "push_channel_id";

    /**
     * Registers the channel id kept from an earlier bind; a new bind arrives through PushReceiver.
     */
    public static void init(Application application) {
        registerPush(application, getChannelId());
    }

    public static String getChannelId() {
        return CommonConfig.getInstance().getString(KEY_CHANNEL_ID, "");
    }

    public static void setChannelId(String channelId) {
        CommonConfig.getInstance().putString(KEY_CHANNEL_ID, channelId);
    }

    /**
     * 0 while no channel is bound, 1 once the push service has bound one.
     */
    public static int getBindType(Context context) {
        return TextUtils.isEmpty(getChannelId()) ? 0 : 1;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Registers the channel id with the app server; an empty id is skipped.
     */
    public static void registerPush(Context context, String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        ApiFactory.INSTANCE.getBaseApiService()
                .registratepush(createParams(context, channelId).createPushParams())
                .enqueue(LOG_FAILURE);
    }

    /**
     * Tells the app server whether this device takes push: registered while notifications are on,
     * closed while they are off.
     */
    public static void syncPushState(Context context) {
        String channelId = getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (isNotificationEnabled(context)) {
            registerPush(context, channelId);
        } else {
            PushParams params = createParams(context, channelId);
            params.setkCloseResult("1");
            ApiFactory.INSTANCE.getBaseApiService().closepush(params.createPushParams()).enqueue(LOG_FAILURE);
        }
    }

    /**
     * Every field is set, since the form request refuses null values.
     */
    private static PushParams createParams(Context context, String channelId) {
        PushParams params = new PushParams();
        params.setkChannelId(channelId);
        params.setkDeviceToken("");
        params.setkAppId("");
        params.setkCuid(String.valueOf(LoginManager.getCuid()));
        params.setkDxmCuid("");
        params.setkMarketName(String.valueOf(ConfigResource.getConfig()));
        params.setkDevice(Build.BRAND + " " + Build.MODEL);
        params.setkPlatform("android");
        params.setkOsVersion(Build.VERSION.RELEASE);
        params.setkAppVersion(String.valueOf(AppUtils.getVersionName(context)));
        params.setkPushOptions(isNotificationEnabled(context) ? "1" : "0");
        params.setkCloseResult("0");
        return params;
    }

    private static final Callback<PushResult> LOG_FAILURE = new Callback<PushResult>() {
        @Override
        public void onResponse(Call<PushResult> call, Response<PushResult> response) {
        }

        @Override
        public void onFailure(Call<PushResult> call, Throwable t) {
            AppLog.logException(t);
        }
    };
}
