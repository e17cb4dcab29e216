/*
 * Runs a JavaObject request from the wallet's lightapp channel against native features. Results go
 * to the ILightappInvokerCallback as JSON of the form {"result":code,"cnt":payload}, with code 0
 * for success and 1 for failure. Login, QR scan, share and device info report through the
 * callback. Page navigation, account insurance and the safe SDK act without reporting. Title bar,
 * open bank, guide and new-customer popups are accepted and do nothing, so their callers never get
 * a result.
 */
package com.baidu.finance.common.webview;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.finance.common.login.LoginHelper;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILightappInvokerCallback;
import com.google.gson.Gson;
import com.sylara.finance.MainActivity;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.common.webview.common.DeviceInfo;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.share.bean.FNShare;
import com.sylara.finance.share.bean.QrShare;
import com.sylara.finance.share.bean.Share;

import gpt.SafeSdk;

import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.ShareDialog;
import home.cards.ShareListener;
import home.cards.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LangBridge {

    public static final String LOGIN = "login";
    public static final String SET_TITLEBAR = "setTitleBar";
    public static final String CALL_QRCODE_SCANNER = "licai_callQRCodeScanner";
    public static final String CALL_NATIVEPAGE = "callNativePage";
    public static final String CALL_OPENBANK = "callOpenBank";
    public static final String SHARE = "share";
    public static final String GET_DEVICE_INFO = "getDeviceInfo";
    public static final String GUIDE = "guide";
    public static final String ACCOUNTINSURANCE = "callAccountInsurance";
    public static final String SAFE_SDK = "callSafeSDK";
    public static final String NEWCUSTOMER_POPUPS = "newCustomerPopups";
    private static final int OK = 0;
    private static final int FAIL = 1;

    /**
     * Null inputs or an empty method return without calling the listener.
     */
    public static void callNative(final Activity activity, JavaObject javaObject, final ILightappInvokerCallback listener) {
        if (activity == null || javaObject == null || listener == null) {
            return;
        }
        String method = javaObject.method;
        if (TextUtils.isEmpty(method)) {
            return;
        }
        Map<String, Object> args = javaObject.args;
        switch (method) {
            case LOGIN:
                LoginHelper.login(activity, new LoginHelper.LoginListener() {
                    @Override
                    public void onSucess() {
                        listener.onResult(OK, assembleResult(OK, "succ"));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        listener.onResult(FAIL, assembleResult(FAIL, errMsg));
                    }
                });
                break;
            case SET_TITLEBAR:
                break;
            case CALL_QRCODE_SCANNER:
                CaptureActivity.startWithCallback(activity, new CaptureActivity.ScanCallback() {
                    @Override
                    public boolean onSuccess(String code) {
                        // A scan reports only "succ", not the scanned code.
                        listener.onResult(OK, assembleResult(OK, "succ"));
                        return false;
                    }

                    public void onFail(int errCode, String errMsg) {
                        listener.onResult(FAIL, assembleResult(FAIL, errMsg));
                    }
                });
                break;
            case CALL_NATIVEPAGE:
                // The tab is chosen from pageName: "home" gives 0 and "mine" gives 3. "finance"
                // with selectIndex 0 gives 1, selectIndex 1 gives 2, any other number starts
                // nothing, an unparsable value gives 1, and no selectIndex gives 2. For example,
                // selectIndex "1" opens tab 2.
                if (args != null && !args.isEmpty() && args.containsKey("pageName")) {
                    String pageName = JavaObject.convertString(args.get("pageName"));
                    if (pageName.equals("home")) {
                        MainActivity.startWithTab(activity, 0);
                    } else if (pageName.equals("mine")) {
                        MainActivity.startWithTab(activity, 3);
                    } else if (pageName.equals("finance")) {
                        if (args.containsKey("selectIndex")) {
                            try {
                                int index = Integer.parseInt(JavaObject.convertString(args.get("selectIndex")));
                                if (index == 0) {
                                    MainActivity.startWithTab(activity, 1);
                                } else if (index == 1) {
                                    MainActivity.startWithTab(activity, 2);
                                }
                            } catch (Exception e) {
                                MainActivity.startWithTab(activity, 1);
                            }
                        } else {
                            MainActivity.startWithTab(activity, 2);
                        }
                    }
                }
                // The calling activity is finished in every case, even when no page matched or no
                // tab was started, and the listener is not called.
                activity.finish();
                break;
            case CALL_OPENBANK:
                break;
            case SHARE:
                try {
                    if (args != null && !args.isEmpty()) {
                        // The args map is converted with both the FNShare and QrShare classes and
                        // then cast to FNShare. Empty or missing args show no dialog and send no
                        // result, and conversion errors are only logged.
                        FNShare fnShare = (FNShare) JavaObject.convertMapToBean(args, FNShare.class, QrShare.class);
                        if (fnShare != null) {
                            Share shareObject = new Share.Builder().setTitle(fnShare.title).setContent(fnShare.content)
                                    .setLinkUrl(fnShare.linkUrl).setImageUrl(fnShare.imageUrl).build();
                            new ShareDialog(activity).setShare(shareObject).setChannels(ShareHelper.CHANNELS).setShareListener(new ShareListener() {
                                // A success reports OK and toasts; cancel and failure report FAIL
                                // with "error".
                                @Override
                                public void onSuccess() {
                                    AppLog.debug("share onComplete");
                                    listener.onResult(OK, assembleResult(OK, "succ"));
                                    ToastUtils.show("分享成功");
                                }

                                @Override
                                public void onCancel() {
                                    AppLog.debug("share onCancel");
                                    listener.onResult(FAIL, assembleResult(FAIL, "error"));
                                }

                                @Override
                                public void onFail() {
                                    AppLog.debug("share onError");
                                    listener.onResult(FAIL, assembleResult(FAIL, "error"));
                                    ToastUtils.show("分享失败");
                                }

                            }).show();
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
            case GET_DEVICE_INFO:
                DeviceInfo deviceInfo = DeviceInfo.createDeviceInfo(activity);
                try {
                    // The Gson JSON is re-parsed into a JSONObject, so "cnt" is nested as an
                    // object rather than a quoted string. If this throws, no result is sent.
                    listener.onResult(OK, assembleResult(OK, new JSONObject(new Gson().toJson(deviceInfo))));
                } catch (Exception e) {
                }
                break;
            case GUIDE:
                break;
            case ACCOUNTINSURANCE:
                // With no network, a toast is shown and nothing else happens. When logged in, the
                // insurance page opens directly. Otherwise it opens only after a successful login,
                // and a failed login just toasts the error message.
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    ToastUtils.show("网络不给力,请检查您的网络");
                    break;
                }
                if (AccountUtils.isLoggedIn()) {
                    BaiduWallet.getInstance().openH5Module(activity, "https://www.pay-portal.example/static/baoxian/page/insure.html?enter_type=licai", false);
                } else {
                    LoginHelper.login(activity, new LoginHelper.LoginListener() {

                        @Override
                        public void onSucess() {
                            BaiduWallet.getInstance().openH5Module(activity, "https://www.pay-portal.example/static/baoxian/page/insure.html?enter_type=licai", false);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.show(errMsg);
                        }
                    });
                }
                break;
            case SAFE_SDK:
                // Runs only when args has a "type" key. A type that fails conversion is logged and
                // the SDK is not started.
                if (args != null && !args.isEmpty() && args.containsKey("type")) {
                    try {
                        SafeSdk.start(LoginManager.getCuid(), JavaObject.convertInteger(args.get("type")));
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }
                break;
            case NEWCUSTOMER_POPUPS:
                break;
            default:
                break;
        }
    }

    /**
     * The JSONObject is nested under "cnt" as an object. A JSONException is swallowed, so the JSON
     * built so far is still returned.
     */
    private static String assembleResult(int result, JSONObject cnt) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put("cnt", cnt);
        } catch (JSONException e) {

        }
        return resultJson.toString();
    }

    /**
     * Stores cnt as a string, so assembleResult(1, "error") gives {"result":1,"cnt":"error"}. A
     * null cnt is dropped by JSONObject.put, which gives {"result":1}.
     */
    private static String assembleResult(int result, String cnt) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put("cnt", cnt);
        } catch (JSONException e) {
        }
        return resultJson.toString();
    }

}
