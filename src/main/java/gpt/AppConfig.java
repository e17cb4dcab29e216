/*
 * Gives the legacy web and card screens the app's context, version name, channel, push id, cuid
 * and login domain, each read from the app-wide holder that already keeps it.
 */
package gpt;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.sylara.finance.app.BaseApplication;
import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.pandora.utils.app.AppUtils;

/**
 * What the legacy web and card screens read about the running app, from the app's own holders.
 */
public class AppConfig {

    /**
     * Copied once, when AppConfig is first initialized; if LoginManager.domain is later given a
     * new value, this field keeps the old one, unlike the getters below, which read their holders
     * on every call.
     */
    public static Domain domain = LoginManager.domain;

    public static Context getAppContext() {
        return BaseApplication.app;
    }

    public static String getVersionName() {
        return AppUtils.getVersionName(BaseApplication.app);
    }

    public static String getChannelId() {
        return AppChannel.channel;
    }

    public static String getPushId() {
        return PushHelper.getChannelId();
    }

    public static String getCuid() {
        return LoginManager.getCuid();
    }
}
