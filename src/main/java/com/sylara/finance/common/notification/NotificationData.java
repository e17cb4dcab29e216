/*
 * Mutable holder for one notification's fields, filled in by PushReceiver and read by
 * FNNotification; title, channel id, channel name and defaults start preset, so callers set only
 * what differs.
 */
package com.sylara.finance.common.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sylara.finance.app.model.PushModel;

public class NotificationData {
    /**
     * Type 1 makes NotificationClickReceiver act on the custom content.
     */
    @NonNull
    public int type;
    @NonNull
    public String title = "示例应用";
    @NonNull
    public String content;
    @Nullable
    public Bitmap bigPicture;
    @NonNull
    public String channelId = "sylara";
    @NonNull
    public String channelName = "推送";
    @NonNull
    public int defaults = Notification.DEFAULT_ALL;
    @Nullable
    public PushModel.Description.CustomContent customContent;
    @Nullable
    public String groupId;
    @Nullable
    public String groupName;
    @Nullable
    public String groupKey;
    @Nullable
    public boolean groupSummary;
}
