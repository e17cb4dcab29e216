/*
 * Any broadcast delivered to this receiver marks the camera status as on in stored preferences; it
 * only ever sets the status to true.
 */
package com.sylara.finance.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时记录相机状态
 */
public class CameraReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefStore.AppLaunchState.setCameraStatus(true);
    }
}
