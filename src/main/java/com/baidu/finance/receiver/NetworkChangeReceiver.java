/*
 * A broadcast receiver that checks mobile and Wi-Fi connectivity on each broadcast and reacts to
 * the result. When either is connected it posts message 1011 on the default EventBus, sets the
 * static login flag on FinanceApplication and runs StartupInitializer.init on a new background
 * thread. Otherwise it posts 1012 and may show a network error toast. The same static flag decides
 * whether that toast appears.
 */
package com.baidu.finance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.baidu.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.utils.StartupInitializer;

import toast.ErrorLogger;
import toast.KeyboardUtils;
import toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络 状态变化监听
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Message.obtain takes a message from the shared pool when one is free, and only what is set
     * here.
     */
    public static Message createMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (context == null) {
            return;
        }
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connManager != null) {
                NetworkInfo mobNetInfo = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    EventBus.getDefault().post(createMessage(1011));//网络状况
                    FinanceApplication.isLoginEnabled = true;

                    new Thread(new Runnable() {//网络已连接，后台线程执行初始化
                        @Override
                        public void run() {
                            // This runs on each connected broadcast, not only the first, each time
                            // on its own thread.
                            StartupInitializer.init(context);
                        }
                    }).start();
                } else {
                    EventBus.getDefault().post(createMessage(1012));//网络状况
                    // Clearing the flag after the toast keeps further disconnect broadcasts silent
                    // until a connected broadcast sets it true again.
                    if (KeyboardUtils.canShowToast(context) && FinanceApplication.isLoginEnabled) {
                        ToastUtils.show(context.getString(R.string.network_error));
                        FinanceApplication.isLoginEnabled = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the checks above is logged rather than thrown out of onReceive.
            ErrorLogger.log(e);
        }
    }
}
