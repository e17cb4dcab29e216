/*
 * Sets the camera flag in AppConfig.settings to true on every broadcast received, whatever the
 * intent's action or extras.
 */
package com.baidu.finance.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听照相状态，保存当前拍照状态
 */
public class CameraReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig.settings.setCameraFlag(true);
    }

}
