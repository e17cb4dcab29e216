/*
 * Receives a call from a web page as a JSON string and parses it with Gson into a JavaObject. It
 * attaches the calling WebView and its current URL, then turns the method name into an
 * integer-coded MessageEvent posted on the default EventBus. No native work happens here:
 * subscribers on the bus pick events by code and handle them. The result is true on every path
 * shown, and the JsPromptResult is touched only when parsing fails.
 */
package com.sylara.finance.common.webview.bridge;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.app.component.web.MessageEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 捕获 JavaScript 通过网页调用 Java 方法的请求
 */
public class JsBridge {

    /**
     * 解析 H5 传来的调用信息，并分发给对应的 Java 方法
     *
     * @param bridge WebView 容器
     * @return 是否已处理
     */
    public boolean callJava(WebView bridge, String information, JsPromptResult result) {
        // An empty or null payload ends here and is reported as handled.
        if (TextUtils.isEmpty(information)) {
            return true;
        }

        JavaObject javaObject;

        try {
            // A new Gson instance is built per call; any parse error, such as text that is not
            // JSON, lands in the catch below.
            javaObject = new Gson().fromJson(information, JavaObject.class);
        } catch (Exception e) {
            // Cancelling answers the page's pending prompt with no value, so a malformed call is
            // still answered.
            result.cancel();
            return true;
        }

        // Gson can yield null, for example for the text null, and a call without a method name has
        // nothing to dispatch; both fall through to return true.
        if (javaObject != null && !TextUtils.isEmpty(javaObject.method)) {
            if (bridge != null) {
                javaObject.webview = bridge;
                // The WebView's URL replaces javaObject.url only when it is non-empty; otherwise
                // whatever url the parsed payload held is kept.
                if (!TextUtils.isEmpty(bridge.getUrl())) {
                    javaObject.url = bridge.getUrl();
                }
            }

            boolean invokeFlag = invokeJavaMethod(javaObject);

            return invokeFlag;
        }

        return true;
    }

    /**
     * Maps JsMethod names to event codes one for one; subscribers test the codes, so changing a
     * number reroutes the call. The codes do not follow declaration order. Example: the payload
     * {"method":"share"} posts MessageEvent(6, javaObject). Names are matched case-sensitively,
     * and a name with no case reaches default and posts nothing. The caller must ensure method is
     * non-null, since switching on a null String throws.
     */
    private boolean invokeJavaMethod(JavaObject javaObject) {
        switch (javaObject.method) {
            case JsMethod.LOGIN:    //跳登录
                EventBus.getDefault().post(new MessageEvent(1, javaObject));
                break;
            case JsMethod.SET_TITLEBAR:     //设置头栏目
                EventBus.getDefault().post(new MessageEvent(4, javaObject));
                break;
            case JsMethod.CALL_QRCODE_SCANNER:    //打开扫描二维码页面
                EventBus.getDefault().post(new MessageEvent(2, javaObject));
                break;
            case JsMethod.CALL_NATIVEPAGE:    //跳转指定native页面
                EventBus.getDefault().post(new MessageEvent(3, javaObject));
                break;
            case JsMethod.CALL_OPENBANK:    //开通银行卡
                EventBus.getDefault().post(new MessageEvent(5, javaObject));
                break;
            case JsMethod.SHARE:    //分享
                EventBus.getDefault().post(new MessageEvent(6, javaObject));
                break;
            case JsMethod.GET_DEVICE_INFO:    //获取设备信息
                EventBus.getDefault().post(new MessageEvent(7, javaObject));
                break;
            case JsMethod.GUIDE:    //引导
                EventBus.getDefault().post(new MessageEvent(8, javaObject));
                break;
            case JsMethod.ACCOUNTINSURANCE:    //账户保险
                EventBus.getDefault().post(new MessageEvent(9, javaObject));
                break;
            case JsMethod.NEWCUSTOMER_POPUPS:    //新用户弹窗
                EventBus.getDefault().post(new MessageEvent(11, javaObject));
                break;
            case JsMethod.WALLET_LANGBRIDGE:    //钱包桥接协议
                EventBus.getDefault().post(new MessageEvent(13, javaObject));
                break;
            case JsMethod.WEB_BACK:    //设置h5返回，是前端返回还是容器返回
                EventBus.getDefault().post(new MessageEvent(14, javaObject));
                break;
            case JsMethod.NATIVE_ON_HASH_CHANGE:    //h5 的 location.hash 变化
                EventBus.getDefault().post(new MessageEvent(15, javaObject));
                break;
            case JsMethod.WALLET_GET_PAY:    //查询支付方式
                EventBus.getDefault().post(new MessageEvent(16, javaObject));
                break;
            case JsMethod.WALLET_CHANGE_PAY:    //更换支付方式
                EventBus.getDefault().post(new MessageEvent(17, javaObject));
                break;
            case JsMethod.WALLET_PREORDER_PAY:    //预下单支付
                EventBus.getDefault().post(new MessageEvent(18, javaObject));
                break;
            case JsMethod.WEB_FINISH:      //返回授权
                EventBus.getDefault().post(new MessageEvent(19, javaObject));
                break;
            case JsMethod.PRE_DOWNLOAD_SHARE_IMAGE:    //预下载分享图
                EventBus.getDefault().post(new MessageEvent(20, javaObject));
                break;
            case JsMethod.LOAD_PDF:    //加载pdf文件
                EventBus.getDefault().post(new MessageEvent(21, javaObject));
                break;
            case JsMethod.ADD_SELF_FUND:    //增加关注自营基金
                EventBus.getDefault().post(new MessageEvent(22, javaObject));
                break;
            case JsMethod.DELETE_SELF_FUND:    //删除关注自营基金
                EventBus.getDefault().post(new MessageEvent(23, javaObject));
                break;
            case JsMethod.RECORD_SUPER_VISION:    //合规数据上报
                EventBus.getDefault().post(new MessageEvent(24, javaObject));
                break;

            case JsMethod.CALL_MARKET: //跳转应用市场
                EventBus.getDefault().post(new MessageEvent(26, javaObject));
                break;
            case JsMethod.CALL_NOTICE_DIALOG: //系统弹窗
                EventBus.getDefault().post(new MessageEvent(27, javaObject));
                break;
            case JsMethod.NATIVE_ON_SCROLL://h5 滚动事件
                EventBus.getDefault().post(new MessageEvent(28, javaObject));
                break;
            case JsMethod.CALL_FINISH_WEBPAGE: //关闭网页
                EventBus.getDefault().post(new MessageEvent(29, javaObject));
                break;
            default:
                break;
        }
        // Returned for every name, including unknown ones, so callJava cannot tell a dispatched
        // call from an ignored one.
        return true;
    }

}
