/*
 * Identifies a cookie by name, domain and path so AppCookieManager can use it as a HashMap key;
 * domain defaults to DomainConfig.mainDomain and path to "/" when not given.
 */
package home.cards;

import android.text.TextUtils;

import com.sylara.finance.app.common.DomainConfig;

import okhttp3.Cookie;

/**
 * 做三元组的key
 */
public class CookieKey {
    private String name = "";
    private String domain = DomainConfig.mainDomain;
    private String path = "/";

    public CookieKey(String name) {
        this.name = name;
    }

    public CookieKey(String name, String domain) {
        this.name = name;
        this.domain = domain;
    }

    public CookieKey(String name, String domain, String path) {
        this.name = name;
        this.domain = domain;
        this.path = path;
    }

    /**
     * Any exception while reading the cookie, such as from a null cookie, is swallowed and leaves
     * the defaults, so name stays empty and isInvalid reports true.
     */
    public CookieKey(Cookie cookie) {
        try {
            name = cookie.name();
            domain = cookie.domain();
            path = cookie.path();
        } catch (Exception e) {
        }
    }

    /**
     * Any empty part makes the key unusable: putCookie and updateCookie ignore such keys and
     * findCookie returns null for them.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(path);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(path);
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CookieKey cookieKey = (CookieKey) o;

        // equals and hashCode dereference all three fields, so a key built with a null argument
        // throws when a HashMap hashes or compares it.
        if (!name.equals(cookieKey.name)) return false;
        if (!domain.equals(cookieKey.domain)) return false;
        return path.equals(cookieKey.path);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + domain.hashCode();
        result = 31 * result + path.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CookieKey{");
        sb.append("name='").append(name).append('\'');
        sb.append(", domain='").append(domain).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
