/*
 * Sets up the account and RIM SDKs. initAccountSdk builds one SapiConfiguration from fixed
 * product-line values plus the caller's environment and log flag, then hands it to the
 * SapiAccountManager singleton. initRim passes a string-keyed map of ids to the BaiduRIM
 * singleton.
 */
package home.cards;

import android.app.Application;
import android.content.Context;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

import java.util.HashMap;

public class AccountSdkInitializer {

    public static void initAccountSdk(Context context, Domain domain, boolean bduss, boolean canLog) {
        // HTTPS is forced on whatever domain the caller passes. Login sharing starts disabled, all
        // three SMS login switches are on, face login and liveness recognition are enabled, and
        // the page skin is read from the app's assets.
        SapiConfiguration configuration = new SapiConfiguration.Builder(context)
                .setProductLineInfo(
                        "licai", // 产品线名称
                        "YOUR_APP_ID", // 产品线编号
                        "YOUR_API_KEY" // 产品线apiKey
                )
                .setRuntimeEnvironment(domain.forceHttps(true)) // 设置接口环境
                .biometricTypeSupport(BiometricType.LIVENESS_RECOG)
                .initialShareStrategy(LoginShareStrategy.DISABLED) // 设置统一登录开关
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.ON,
                        Switch.ON, Switch.ON))
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 2)
                .debug(canLog)
                .skin("file:///android_asset/sapi_theme/style.css")
                .setSupportFaceLogin(true)
                .customActionBar(true)
                .build();
        SapiAccountManager.getInstance().init(configuration);
    }

    public static void initRim(Application app, boolean canLog) {
        // The "tpl" entry repeats the product-line name used in initAccountSdk.
        HashMap<String, Object> rimMap = new HashMap<>();
        rimMap.put("rimid", "YOUR_RIM_ID");
        rimMap.put("appid", "YOUR_APP_ID");
        rimMap.put("appkey", "YOUR_API_KEY");
        rimMap.put("tpl", "licai");
        BaiduRIM.getInstance().initRIM(app, rimMap);
    }
}
