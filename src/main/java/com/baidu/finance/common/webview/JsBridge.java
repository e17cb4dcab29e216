/*
 * Handles messages that a WebView page sends through a JS prompt. It first checks the page URL's
 * host with HostChecker and then parses the message JSON into a JavaObject. Each method name from
 * JsMethod is turned into a MessageEvent with its own numeric code and posted on EventBus, where
 * subscribers do the work. Both methods return true on every path, so each prompt counts as
 * handled even when it is rejected or ignored.
 */
package com.baidu.finance.common.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.baidu.finance.utils.HostChecker;
import com.google.gson.Gson;

import gpt.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    private Context mContext;

    public JsBridge(Context context) {
        mContext = context;
    }

    /**
     * Only a JSON parse failure cancels the JsPromptResult. The other early exits, such as a
     * disallowed host, an empty message or an empty method, return true without touching the
     * result.
     */
    public boolean callJava(WebView view, String url, String message, String defaultValue,
                            JsPromptResult result) {
        try {
            URL url2 = new URL(url);
            // A host that fails the allow check stops the call before the message is parsed, so
            // nothing is posted for that page.
            if (!HostChecker.isAllowed(url2.getHost())) {
                return true;
            }
            String protocol = url2.getProtocol();
            if (!TextUtils.isEmpty(protocol)) {
                if (protocol.equals("https") && !url.startsWith("https")) {

                }
            }
        } catch (MalformedURLException e) {
            DebugLog.log(e);
            return true;
        }
        if (TextUtils.isEmpty(message)) {
            return true;
        }
        JavaObject javaObject;
        try {
            javaObject = new Gson().fromJson(message, JavaObject.class);
            DebugLog.log(javaObject);
        } catch (Exception e) {
            DebugLog.log(e);
            result.cancel();
            return true;
        }
        if (javaObject == null || TextUtils.isEmpty(javaObject.method)) {
            return true;
        }
        return invokeJavaMethod(javaObject);
    }

    /**
     * Each known method name posts one MessageEvent carrying the parsed object. An unknown name
     * posts nothing but still returns true.
     */
    public boolean invokeJavaMethod(JavaObject javaObject) {
        switch (javaObject.method) {
            case JsMethod.LOGIN:
                EventBus.getDefault().post(new MessageEvent(1, javaObject));
                break;
            case JsMethod.SET_TITLEBAR:
                EventBus.getDefault().post(new MessageEvent(256, javaObject));
                break;
            case JsMethod.CALL_QRCODE_SCANNER:
                EventBus.getDefault().post(new MessageEvent(16, javaObject));
                break;
            case JsMethod.CALL_NATIVEPAGE:
                EventBus.getDefault().post(new MessageEvent(17, javaObject));
                break;
            case JsMethod.CALL_OPENBANK:
                EventBus.getDefault().post(new MessageEvent(257, javaObject));
                break;
            case JsMethod.SHARE:
                EventBus.getDefault().post(new MessageEvent(272, javaObject));
                break;
            case JsMethod.GET_DEVICE_INFO:
                EventBus.getDefault().post(new MessageEvent(273, javaObject));
                break;
            case JsMethod.GUIDE:
                EventBus.getDefault().post(new MessageEvent(4096, javaObject));
                break;
            case JsMethod.ACCOUNTINSURANCE:
                EventBus.getDefault().post(new MessageEvent(4097, javaObject));
                break;
            case JsMethod.SAFE_SDK:
                EventBus.getDefault().post(new MessageEvent(4112, javaObject));
                break;
            case JsMethod.NEWCUSTOMER_POPUPS:
                EventBus.getDefault().post(new MessageEvent(4113, javaObject));
                break;
            case JsMethod.WALLET_LANGBRIDGE:
                EventBus.getDefault().post(new MessageEvent(4353, javaObject));
                break;
            default:
                break;
        }
        return true;
    }
}
