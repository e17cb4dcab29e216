/*
 * Reacts to connectivity broadcasts by checking whether the mobile or Wi-Fi network is connected,
 * and posts a Message on the default EventBus with what set to 1011 when either one is connected
 * and 1012 when neither is. The static FinanceApplication.splashShown flag is set by a connection.
 * A disconnect seen while the app is in the foreground shows one network error toast and clears
 * the flag, so later disconnect broadcasts stay silent until a connection is seen again.
 */
package com.sylara.finance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.baidu.finance.R;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.pandora.utils.app.AppUtils;

import home.cards.AppLog;
import home.cards.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == context) {
            return;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivityManager) {
                return;
            }

            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                // network connected
                EventBus.getDefault().post(obtainMessage(1011));
                FinanceApplication.splashShown = true;
            } else {
                // network disconnected
                EventBus.getDefault().post(obtainMessage(1012));

                if (AppUtils.isAppOnForeground(context) && FinanceApplication.splashShown) {
                    ToastUtils.showToast(context.getString(R.string.network_error));

                    FinanceApplication.splashShown = false;
                }
            }
        } catch (Exception e) {
            // Any exception from the service lookup, the posting or the toast is logged here, so
            // it does not escape the broadcast callback.
            AppLog.logException(e);
        }
    }

    public static Message obtainMessage(int type) {
        // Message.obtain reuses a pooled instance when one is free, and only what is set, so
        // subscribers tell the two events apart by that code alone.
        Message message = Message.obtain();
        message.what = type;
        return message;
    }
}
