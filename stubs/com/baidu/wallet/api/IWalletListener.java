// Stand-in for the Baidu wallet SDK: what the host app offers the wallet (login, pages, sharing).
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface IWalletListener {

    Set<String> getMethodList();

    boolean getCurrentLocation(ILocationCallback locationCallback);

    void lightappInvoke(Context context, String method, ILightappInvokerCallback callback);

    boolean startPage(String url);

    void login(ILoginBackListener listener);

    boolean callShare(Activity activity, Map<String, String> params, ILightappInvokerCallback callback);
}
