/*
 * Builds and posts one local notification from a NotificationData and counts it as a sent push.
 * show wraps postNotification so any failure is only logged. postNotification registers the
 * channel, and an optional channel group, on Android 8.0 and later. It then builds the
 * notification with an optional big-picture style and grouping. Tapping it fires a broadcast
 * PendingIntent that delivers the type and custom content to NotificationClickReceiver.
 */
package com.sylara.finance.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.sylara.finance.pandora.utils.app.UniqueIds;

import home.cards.AppLog;
import home.cards.StatTracker;

@Instrumented
public enum FNNotification {
    /**
     * Single enum constant, reached as FNNotification.INSTANCE; the enum keeps no state between
     * calls.
     */
    INSTANCE;

    public void show(Context context, NotificationData data) {
        try {
            postNotification(context, data);

            // Tracked whenever postNotification returns without throwing, which includes its early
            // return when no NotificationManager is available.
            StatTracker.trackEvent(context, "A_Push_Send");
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void postNotification(Context context, NotificationData data) {
        NotificationManager mNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNm == null) {
            return;
        }
        // The same id serves as the PendingIntent request code and the notification id, so each
        // post gets its own PendingIntent; with FLAG_UPDATE_CURRENT a repeated request code would
        // overwrite the extras of an earlier notification's click intent.
        final int id = (int) (System.currentTimeMillis() / 1000) + UniqueIds.nextId();
        // Channels exist only from Android 8.0; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(data.channelId, data.channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (!TextUtils.isEmpty(data.groupId) && !TextUtils.isEmpty(data.groupName)) {
                final NotificationChannelGroup group = new NotificationChannelGroup(data.groupId, data.groupName);
                mNm.createNotificationChannelGroup(group);
                channel.setGroup(data.groupId);
            }
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            mNm.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, data.channelId)
                .setContentTitle(data.title)
                .setContentText(data.content)
                .setAutoCancel(true)
                .setDefaults(data.defaults)
                .setLargeIcon(XrayBitmapInstrument.decodeResource(context.getResources(), R.mipmap.icon))
                .setSmallIcon(R.mipmap.icon_alpha)
                .setPriority(Notification.PRIORITY_DEFAULT);//设置为默认优先级

        // A recycled bitmap cannot be drawn, so in that case the notification keeps the plain
        // title and text layout.
        if (data.bigPicture != null && !data.bigPicture.isRecycled()) {
            final NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
            picStyle.setBigContentTitle(data.title);
            picStyle.setSummaryText(data.content);
            picStyle.bigPicture(data.bigPicture);
            builder.setStyle(picStyle);
        }
        // groupSummary is applied only together with a non-empty groupKey; without a key both
        // settings are skipped.
        if (!TextUtils.isEmpty(data.groupKey)) {
            builder.setGroup(data.groupKey);
            builder.setGroupSummary(data.groupSummary);
        }

        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.putExtra("NOTIFICATION_TYPE_KEY", data.type);
        if (data.customContent != null) {
            clickIntent.putExtra("NOTIFICATION_CUSTOM_KEY", data.customContent);
        }
        final PendingIntent contentIntent = PendingIntent.getBroadcast(
                context, id,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        //设置通知公开可见
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Notification notification = builder.build();
        mNm.notify(id, notification);
    }
}
