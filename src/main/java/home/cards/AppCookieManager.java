/*
 * Keeps an in-memory cookie store keyed by name, domain and path, persists it as JSON in
 * CommonConfig, and serves lookups with a parent-domain fallback. The static initializer restores
 * the saved map, dropping non-inner domains, then writes the current login cookies so they
 * override restored ones. saveCookie and the two list loaders feed putCookie, which gives STOKEN,
 * BDUSS and BAIDUID special shapes and mirrors STOKEN and BDUSS into the public activeCookies map.
 * Most writes end by rewriting the persisted JSON. findCookie, findCookieHeader and
 * findCookieValue read only storedCookies.
 */
package home.cards;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebSecurityHelper;
import com.sylara.finance.app.model.ExtraDatas;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class AppCookieManager {

    private static HashMap<CookieKey, Cookie> storedCookies = new HashMap<>();
    /**
     * Receives STOKEN and BDUSS from putCookie and every ad cookie from loadAdCookies;
     * loadRefreshCookies empties it.
     */
    public static HashMap<CookieKey, Cookie> activeCookies = new HashMap<>();

    static {
        // The field initializers above run first. restoreCookies must come before
        // restoreLoginCookies because it clears storedCookies, which would wipe login cookies
        // written earlier.
        restoreCookies();
        restoreLoginCookies();
    }

    public static void saveCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }

        if (TextUtils.isEmpty(cookie.name()) || cookie.value() == null
                || cookie.domain() == null || cookie.path() == null) {
            return;
        }

        // STOKEN, BDUSS and LiCai_UID are tied to login: they are stored as received while logged
        // in. While logged out only an empty value is kept, either as received or as a rebuilt
        // blank cookie.
        if (!cookie.name().equals("STOKEN") && !cookie.name().equals("BDUSS") && !cookie.name().equals("LiCai_UID")) {
            putCookie(new CookieKey(cookie), cookie);
        } else {
            if (LoginManager.isLoggedIn()) {
                putCookie(new CookieKey(cookie), cookie);
            }
            // 退出登录了
            else {
                if (TextUtils.isEmpty(cookie.value())) {
                    putCookie(new CookieKey(cookie), cookie);
                } else {
                    // 未登录不保存值为BDUSS和STOKEN的Cookie
                    if (cookie.name().equals("STOKEN") || cookie.name().equals("BDUSS")) {
                        putCookie(new CookieKey(cookie), new Cookie.Builder().name(cookie.name())
                                .value("")
                                .domain(cookie.domain()).secure().httpOnly().build());
                    } else {
                        // For LiCai_UID this blank cookie is stored as built, with the default
                        // path "/" and no expiry, so isExpired never reports it expired; STOKEN
                        // and BDUSS are rebuilt again in putCookie.
                        putCookie(new CookieKey(cookie), new Cookie.Builder().name(cookie.name())
                                .value("")
                                .domain(cookie.domain()).build());
                    }
                }
            }
        }
        persistCookies();
    }

    /**
     * Uses the application's ad cookie list, or else the copy saved under AD_COO_KEY, which is
     * then cached on the application; with neither, nothing changes and nothing is persisted.
     */
    public static void loadAdCookies() {
        FNApplication application = (FNApplication) FNApplication.app;
        if (CollectionUtils.isEmpty(application.getCookies())) {
            List<ExtraDatas.DataBean.CookieInfo> infoList = ListCache.loadList("AD_COO_KEY", ExtraDatas.DataBean.CookieInfo.class);
            if (CollectionUtils.isEmpty(infoList)) {
                return;
            } else {
                application.setCookies(infoList);
            }
        }

        for (ExtraDatas.DataBean.CookieInfo info : application.getCookies()) {
            if (info == null || !info.legal()) {
                continue;
            }
            Cookie.Builder builder = new Cookie.Builder();

            String value = info.getValue();
            // A null value means fill in: STOKEN and BDUSS take the account's current token when
            // logged in; all other names, and the logged-out cases, get an empty string.
            if (value == null) {
                switch (info.getName()) {
                    case "STOKEN":
                        value = LoginManager.isLoggedIn() ? AccountUtils.getStringSync() : "";
                        break;
                    case "BDUSS":
                        value = LoginManager.isLoggedIn() ? AccountUtils.getBduss() : "";
                        break;
                    default:
                        value = "";
                }
            }

            // expiresAt marks the cookie persistent in OkHttp, so findCookie treats it as missing
            // once that time has passed.
            builder.name(info.getName())
                    .domain(info.getDomain()).path(info.getPath()).value(value).expiresAt(info.getExpires());
            if (info.isHttpOnly()) {
                builder.httpOnly();
            }
            if (info.isSecure()) {
                builder.secure();
            }

            CookieKey cookieKey = new CookieKey(info.getName(), info.getDomain(), info.getPath());
            putCookie(cookieKey, builder.build());
            // A second build gives an equal but separate cookie; for STOKEN and BDUSS it
            // overwrites the secure rebuilt copy putCookie just placed here.
            activeCookies.put(cookieKey, builder.build());
        }
        persistCookies();
    }

    /**
     * Blanks the values of listed cookies that are already stored, using the application's extra
     * list or the copy under RE_COO_KEY; updateCookie skips keys not yet stored.
     */
    public static void loadRefreshCookies() {
        FNApplication application = (FNApplication) FNApplication.app;
        if (CollectionUtils.isEmpty(application.getExtraCookies())) {
            List<ExtraDatas.DataBean.CookieInfo> infoList = ListCache.loadList("RE_COO_KEY", ExtraDatas.DataBean.CookieInfo.class);
            if (CollectionUtils.isEmpty(infoList)) {
                return;
            } else {
                application.setExtraCookies(infoList);
            }
        }

        for (ExtraDatas.DataBean.CookieInfo info : application.getExtraCookies()) {
            if (info == null || !info.legal()) {
                continue;
            }
            Cookie.Builder builder = new Cookie.Builder();

            builder.name(info.getName())
                    .domain(info.getDomain()).path(info.getPath()).value("").expiresAt(info.getExpires());
            if (info.isHttpOnly()) {
                builder.httpOnly();
            }
            if (info.isSecure()) {
                builder.secure();
            }

            updateCookie(new CookieKey(builder.build()), builder.build());
        }

        // Cleared after the loop, so the STOKEN and BDUSS copies putCookie mirrored during it are
        // dropped too.
        activeCookies.clear();
        persistCookies();
    }

    /**
     * Builds a secure, httpOnly cookie with the default path and routes it through saveCookie, so
     * the login rules there still apply; Cookie.Builder throws on a null name, value or domain.
     */
    public static void setCookie(String name, String value, String domain) {

        if (TextUtils.isEmpty(name) || value == null || TextUtils.isEmpty(domain)) {
            return;
        }
        Cookie cookie = new Cookie.Builder().name(name).value(value).domain(domain).secure().httpOnly().build();
        saveCookie(cookie);
    }

    /**
     * STOKEN and BDUSS are rebuilt as secure, httpOnly cookies that keep only value and domain, so
     * path and expiry fall back to defaults, and they go to both maps. BAIDUID goes through
     * accumulateCookie; every other name is stored unchanged in storedCookies only.
     */
    private static void putCookie(CookieKey cookieKey, Cookie cookie) {
        if (cookieKey == null || cookieKey.isInvalid() || cookie == null) {
            return;
        }

        switch (cookieKey.getName()) {
            case "STOKEN":
                Cookie tempStoken = new Cookie.Builder().name("STOKEN")
                        .value(cookie.value()).domain(cookie.domain()).secure().httpOnly().build();
                activeCookies.put(cookieKey, tempStoken);
                storedCookies.put(cookieKey, tempStoken);
                break;
            case "BDUSS":
                Cookie tempBDUSS = new Cookie.Builder().name("BDUSS")
                        .value(cookie.value()).domain(cookie.domain()).secure().httpOnly().build();
                activeCookies.put(cookieKey, tempBDUSS);
                storedCookies.put(cookieKey, tempBDUSS);
                break;
            case "BAIDUID":
                accumulateCookie(cookieKey, cookie);
                break;
            default:
                storedCookies.put(cookieKey, cookie);
                break;
        }
    }

    private static void accumulateCookie(CookieKey cookieKey, Cookie cookie) {
        // The key keeps the incoming domain, while the stored cookie gets a fixed parent domain
        // and the default path and expiry.
        storedCookies.put(cookieKey, new Cookie.Builder().name("BAIDUID").value(cookie.value()).domain("portal.example").build());
    }

    /*
    * 根据key查找Cookie, 找不到时回退到主域名的key
    * */
    public static Cookie findCookie(CookieKey cookieKey, @Nullable String currentDomain) {
        // Without a current domain, the exact key is tried first and the fallback only on a miss
        // or expiry. With a current domain, the exact key is used alone when its domain equals the
        // current domain; otherwise only the fallback key is looked up.
        if (cookieKey == null || !cookieKey.isValid()) {
            return null;
        }

        if (TextUtils.isEmpty(currentDomain)) {
            Cookie theCookie = storedCookies.get(cookieKey);
            if (theCookie == null || isExpired(theCookie)) {
                CookieKey anotherKey = null;
                switch (cookieKey.getName()) {
                    case "BDUSS":
                        // Each later check overwrites the earlier result; a domain ending with
                        // none of the four suffixes gets no fallback, so the lookup returns null.
                        anotherKey = cookieKey.getDomain().endsWith("portal.example") ? new CookieKey("BDUSS", "portal.example") : null;
                        anotherKey = cookieKey.getDomain().endsWith("finance.example") ? new CookieKey("BDUSS", "finance.example") : anotherKey;
                        anotherKey = cookieKey.getDomain().endsWith("fundone.example") ? new CookieKey("BDUSS", "fundone.example") : anotherKey;
                        anotherKey = cookieKey.getDomain().endsWith("fundtwo.example") ? new CookieKey("BDUSS", "fundtwo.example") : anotherKey;
                        break;
                    case "BAIDUID":
                        anotherKey = new CookieKey("BAIDUID", "portal.example");
                        break;
                    default:
                        break;
                }
                if (anotherKey != null) {
                    theCookie = storedCookies.get(anotherKey);
                    if (!(theCookie == null || isExpired(theCookie)))
                        return theCookie;
                }
                return null;
            }
            return theCookie;
        }

        if (cookieKey.getDomain().equals(currentDomain)) {
            Cookie theCookie = storedCookies.get(cookieKey);
            if (theCookie == null || isExpired(theCookie)) {
                theCookie = null;
            }
            return theCookie;
        } else {
            CookieKey anotherKey = null;
            switch (cookieKey.getName()) {
                case "BDUSS":
                    anotherKey = cookieKey.getDomain().endsWith("portal.example") ? new CookieKey("BDUSS", "portal.example") : null;
                    anotherKey = cookieKey.getDomain().endsWith("finance.example") ? new CookieKey("BDUSS", "finance.example") : anotherKey;
                    anotherKey = cookieKey.getDomain().endsWith("fundone.example") ? new CookieKey("BDUSS", "fundone.example") : anotherKey;
                    anotherKey = cookieKey.getDomain().endsWith("fundtwo.example") ? new CookieKey("BDUSS", "fundtwo.example") : anotherKey;
                    break;
                case "BAIDUID":
                    anotherKey = new CookieKey("BAIDUID", "portal.example");
                    break;
                default:
                    break;
            }
            if (anotherKey != null) {
                Cookie theCookie = storedCookies.get(anotherKey);
                if (theCookie == null || isExpired(theCookie))
                    return null;

                return theCookie;
            }
            return null;
        }
    }

    /**
     * Returns "name=value" for a live cookie with a non-empty value, otherwise an empty string,
     * never null.
     */
    public static String findCookieHeader(CookieKey cookieKey, String currentDomain) {
        Cookie cookie = findCookie(cookieKey, currentDomain);
        String header = "";
        if (cookie == null || TextUtils.isEmpty(cookie.value())) {
            return header;
        }
        return cookie.name() + "=" + cookie.value();
    }

    public static String findCookieValue(CookieKey cookieKey, String currentDomain) {
        Cookie cookie = findCookie(cookieKey, currentDomain);
        String value = "";
        if (cookie == null || TextUtils.isEmpty(cookie.value())) {
            return value;
        }
        return cookie.value();
    }

    private static void updateCookie(CookieKey cookieKey, Cookie cookie) {
        if (cookieKey == null || cookieKey.isInvalid() || cookie == null) {
            return;
        }

        if (storedCookies.containsKey(cookieKey)) {
            putCookie(cookieKey, cookie);
        }
    }

    /**
     * saveCookie persists after each accepted cookie, so a list of n cookies can rewrite the
     * stored JSON up to n times.
     */
    public static void saveCookies(List<Cookie> cookieList) {
        if (CollectionUtils.isEmpty(cookieList)) {
            return;
        }
        for (Cookie cookie : cookieList) {
            saveCookie(cookie);
        }
    }


    /**
     * Returns the live map, not a copy; changes made through it are written out only at the next
     * persistCookies call.
     */
    public static HashMap<CookieKey, Cookie> getStoredCookies() {
        return storedCookies;
    }

    private static boolean isExpired(Cookie cookie) {
        if (cookie == null) {
            return false;
        }
        // Non-persistent cookies never count as expired. For persistent ones the gap in
        // milliseconds is divided by 1000, truncating toward zero: 500 ms past expiry gives 0,
        // still live; 1000 ms past gives -1, expired.
        return cookie.persistent() && ((cookie.expiresAt() - System.currentTimeMillis()) / 1000 < 0);
    }

    /**
     * 持久化Cookie
     */
    private static void persistCookies() {
        // An empty map writes nothing, so JSON saved earlier stays in place.
        if (storedCookies == null || storedCookies.isEmpty()) {
            return;
        }

        try {
            // Complex map key serialization writes each CookieKey as a JSON object; without it
            // Gson would use the key's toString as a property name, which could not be read back
            // into a CookieKey.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            String json = gson.toJson(storedCookies);
            CommonConfig.getInstance().putString("COO_LOC_KEY", json);
        } catch (Exception e) {
            AppLog.logException(e);
            CommonConfig.getInstance().remove("COO_LOC_KEY");
        }
    }

    /**
     * 恢复Cookie
     */
    private static void restoreCookies() {
        try {
            String json = CommonConfig.getInstance().getString("COO_LOC_KEY", "");

            if (TextUtils.isEmpty(json)) {
                return;
            }

            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            Type type = (new TypeToken<HashMap<CookieKey, Cookie>>() {
            }).getType();
            HashMap<CookieKey, Cookie> cookieMap = gson.fromJson(json, type);
            if (cookieMap == null || cookieMap.isEmpty()) {
                return;
            }
            // 过滤非内部域名的Cookie
            Iterator<Map.Entry<CookieKey, Cookie>> iter = cookieMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<CookieKey, Cookie> entry = iter.next();
                // Entries whose key domain fails the inner-host check never reach storedCookies.
                if (entry != null && entry.getKey() != null && !WebSecurityHelper.isInnerHostVerify(entry.getKey().getDomain())) {
                    iter.remove();
                }
            }

            storedCookies.clear();
            storedCookies.putAll(cookieMap);
        } catch (Exception e) {
            AppLog.logException(e);
            // Unreadable JSON is removed so the same failure does not repeat at the next start.
            CommonConfig.getInstance().remove("COO_LOC_KEY");
        }
    }

    private static void restoreLoginCookies() {
        try {
            boolean isLogin = LoginManager.isLoggedIn();
            if (isLogin) {
                // Each call goes through setCookie and saveCookie, so it also mirrors into
                // activeCookies and persists.
                setCookie("STOKEN", AccountUtils.getStringSync(), "app.finance.example");
                setCookie("BDUSS", AccountUtils.getBduss(), "finance.example");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
