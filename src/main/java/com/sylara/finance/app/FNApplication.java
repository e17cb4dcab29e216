/*
 * Application subclass that holds in-memory session state (request headers, token, cookie lists,
 * extra data, login flag and status) for other components to read and write. It also holds static
 * skin assets and first-launch and VIP flags shared across the process. None of it is persisted
 * here, so each launch starts with null, false or zero. Before onCreate runs, it also stops the
 * finalizer watchdog on older Android versions.
 */
package com.sylara.finance.app;

import android.content.Context;
import android.os.Build;

import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;

import home.cards.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class FNApplication extends BaseApplication {

    private Map<String, String> headers;
    private String token;
    private List<ExtraDatas.DataBean.CookieInfo> cookies, extraCookies;
    private ExtraDatas.DataBean extraData;
    private boolean loggedIn = false;
    private int status;
    private static MyHeaderSkinAssets skinAssets;
    /**
     * Boxed Boolean, so null means not yet set, which is distinct from false; callers that unbox
     * it must handle null.
     */
    private static Boolean firstLaunch;
    private static Boolean vipStatus;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<ExtraDatas.DataBean.CookieInfo> getCookies() {
        return cookies;
    }

    public void setCookies(List<ExtraDatas.DataBean.CookieInfo> cookies) {
        this.cookies = cookies;
    }

    public List<ExtraDatas.DataBean.CookieInfo> getExtraCookies() {
        return extraCookies;
    }

    public void setExtraCookies(List<ExtraDatas.DataBean.CookieInfo> extraCookies) {
        this.extraCookies = extraCookies;
    }

    public ExtraDatas.DataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraDatas.DataBean extraData) {
        this.extraData = extraData;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static MyHeaderSkinAssets getSkinAssets() {
        return skinAssets;
    }
    public static Boolean getFirstLaunch() {
        return firstLaunch;
    }

    public static void setFirstLaunch(Boolean firstLaunch) {
        FNApplication.firstLaunch = firstLaunch;
    }

    public static Boolean getVipStatus() {
        return vipStatus;
    }

    public static void setVipStatus(Boolean vipStatus) {
        FNApplication.vipStatus = vipStatus;
    }

    public static void setSkinAssets(MyHeaderSkinAssets skinAssets){
        FNApplication.skinAssets = skinAssets;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the watchdog is stopped before any SDK
        // initialization in BaseApplication.
        disableFinalizerWatchdog();
    }

    private void disableFinalizerWatchdog() {
        // Android N 以下通过反射停止 FinalizerWatchdogDaemon
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            try {
                // The nested daemon class is loaded by name; stop() is declared on its superclass,
                // so it is looked up there and made accessible.
                Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);

                // INSTANCE is static, so the field is read with a null receiver, which gives the
                // running daemon to stop.
                Object fieldValue = field.get(null);

                method.invoke(fieldValue);

            } catch (Exception e) {
                // Any reflection failure, for example a class or field absent on a given platform
                // build, is only logged, and app startup continues.
                AppLog.logException(e);
            }
        }
    }
}
