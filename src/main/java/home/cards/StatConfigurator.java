/*
 * Fills the shared StatInfo with the channel, debug flag, version, user ids and configuration
 * time, then passes it to the dispatcher's initialize; each call overwrites the same object.
 */
package home.cards;

import android.content.Context;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.mtj.core.DpSwitchDispatcher;
import com.sylara.finance.pandora.utils.app.AppUtils;

public class StatConfigurator {
    /**
     * Fields stay null or zero until configure runs.
     */
    public static StatInfo statInfo = new StatInfo();

    public static void configure(Context context) {
        statInfo.channel = ConfigResource.getConfig();
        statInfo.debugMode = AppFlags.stethoEnabled;
        statInfo.appVersion = AppUtils.getVersionName(context);
        statInfo.userId = LoginManager.getCuid();
        statInfo.loginFlag = LoginManager.getClientId();
        statInfo.timestamp = System.currentTimeMillis();

        DpSwitchDispatcher.initialize(context, statInfo);
    }
}
