/*
 * Turns a JSON message sent from a WebView page into a native command. callJava parses the text
 * with Gson into a JavaObject, checks that it names a method, stamps it with the WebView's current
 * URL and hands it to invokeJavaMethod. invokeJavaMethod maps each method string from JsMethod to
 * a fixed integer code. It then passes a MessageEvent carrying that code and the parsed object to
 * c on the default EventBus. The class holds no state, and every call that completes returns true.
 */
package com.baidu.finance.common.webview.bridge;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.baidu.finance.common.webview.JavaObject;
import com.baidu.finance.common.webview.MessageEvent;
import com.google.gson.Gson;

import gpt.ErrorLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 桥接方法
 */
public class JsBridge {
    public JsBridge() {
    }

    /**
     * js 调用native
     */
    public boolean callJava(WebView view, String message, JsPromptResult result) {
        // A null or empty message returns at once and leaves the prompt result untouched.
        if (TextUtils.isEmpty(message)) {
            return true;
        }
        JavaObject javaObj = null;
        try {
            // Malformed JSON makes Gson throw; the catch logs it, cancels the prompt result and
            // stops, so no event is sent. A message that is just the JSON literal null parses to
            // null and is handled by the check below.
            javaObj = new Gson().fromJson(message, JavaObject.class);
            ErrorLogger.log(javaObj);
        } catch (Exception e) {
            ErrorLogger.log(e);
            result.cancel();
            return true;
        }

        // No event is sent for a missing object or a blank method name, which also keeps a null
        // string out of the switch below, where it would throw.
        if (javaObj == null || TextUtils.isEmpty(javaObj.method)) {
            return true;
        }
        // The WebView's URL replaces any url the page put in the message; the message's own value
        // survives only when there is no view or the view reports no URL.
        if (view != null && !TextUtils.isEmpty(view.getUrl())) {
            javaObj.url = view.getUrl();
        }
        return invokeJavaMethod(javaObj);
    }

    /**
     * 分发命令
     */
    public boolean invokeJavaMethod(JavaObject obj) {
        String methodName = obj.method;
        // Names are matched exactly and case-sensitively; an unknown name matches no case, sends
        // nothing and still returns true. Each case uses a distinct code, for example "share"
        // sends code 6 and "onscroll" sends code 28.
        switch (methodName) {
            case JsMethod.LOGIN:
                EventBus.getDefault().c(new MessageEvent(1, obj));
                break;
            case JsMethod.SHARE:
                EventBus.getDefault().c(new MessageEvent(6, obj));
                break;
            case JsMethod.SET_TITLEBAR:
                EventBus.getDefault().c(new MessageEvent(4, obj));
                break;
            case JsMethod.CALL_OPENBANK:
                EventBus.getDefault().c(new MessageEvent(5, obj));
                break;
            case JsMethod.CALL_QRCODE_SCANNER:
                EventBus.getDefault().c(new MessageEvent(2, obj));
                break;
            case JsMethod.GET_DEVICE_INFO:
                EventBus.getDefault().c(new MessageEvent(7, obj));
                break;
            case JsMethod.CALL_NATIVEPAGE:
                EventBus.getDefault().c(new MessageEvent(3, obj));
                break;
            case JsMethod.NEWCUSTOMER_POPUPS:
                EventBus.getDefault().c(new MessageEvent(11, obj));
                break;
            case JsMethod.SAFE_SDK:
                EventBus.getDefault().c(new MessageEvent(10, obj));
                break;
            case JsMethod.ACCOUNTINSURANCE:
                EventBus.getDefault().c(new MessageEvent(9, obj));
                break;
            case JsMethod.GUIDE:
                EventBus.getDefault().c(new MessageEvent(8, obj));
                break;
            case JsMethod.WALLET_LANGBRIDGE:
                EventBus.getDefault().c(new MessageEvent(13, obj));
                break;
            case JsMethod.WEB_BACK:
                EventBus.getDefault().c(new MessageEvent(14, obj));
                break;
            case JsMethod.NATIVE_ON_HASH_CHANGE:
                EventBus.getDefault().c(new MessageEvent(15, obj));
                break;
            case JsMethod.WALLET_GET_PAY:
                EventBus.getDefault().c(new MessageEvent(16, obj));
                break;
            case JsMethod.WALLET_CHANGE_PAY:
                EventBus.getDefault().c(new MessageEvent(17, obj));
                break;
            case JsMethod.WALLET_PREORDER_PAY:
                EventBus.getDefault().c(new MessageEvent(18, obj));
                break;
            case JsMethod.WEB_FINISH:
                EventBus.getDefault().c(new MessageEvent(19, obj));
                break;
            case JsMethod.PRE_DOWNLOAD_SHARE_IMAGE:
                EventBus.getDefault().c(new MessageEvent(20, obj));
                break;
            case JsMethod.LOAD_PDF:
                EventBus.getDefault().c(new MessageEvent(21, obj));
                break;
            case JsMethod.ADD_SELF_FUND:
                EventBus.getDefault().c(new MessageEvent(22, obj));
                break;
            case JsMethod.DELETE_SELF_FUND:
                EventBus.getDefault().c(new MessageEvent(23, obj));
                break;
            case JsMethod.RECORD_SUPER_VISION:
                EventBus.getDefault().c(new MessageEvent(24, obj));
                break;
            case JsMethod.CALL_MARKET:
                EventBus.getDefault().c(new MessageEvent(26, obj));
                break;
            case JsMethod.CALL_NOTICE_DIALOG:
                EventBus.getDefault().c(new MessageEvent(27, obj));
                break;
            case JsMethod.NATIVE_ON_SCROLL:
                EventBus.getDefault().c(new MessageEvent(28, obj));
                break;
        }
        return true;
    }
}
