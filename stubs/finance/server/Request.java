// Stand-in for the app's own servers: one request as a route sees it.
package finance.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The path, the query and form fields (one map; a repeated name keeps its first value), the body,
 * the host it was sent to, and the user that the BDUSS cookie names; a route may add a header to
 * its answer.
 */
public final class Request {

    /** The payment armor's key (com.baidu.finance.safepay.SafePay). */
    private static final byte[] ARMOR_KEY = "safepay-armor-01".getBytes(StandardCharsets.UTF_8);

    public final String method;
    public final String path;
    public final String body;
    public final String host;
    public final Store store;
    private final Headers answerHeaders;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> cookies = new HashMap<>();

    Request(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        host = exchange.getRequestHeaders().getFirst("Host");
        answerHeaders = exchange.getResponseHeaders();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    private void parse(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String missing) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? missing : value;
    }

    /**
     * A field that the payment armor encrypted, in plain text: the field keyName carries the
     * armor's session key, encrypted with the armor's key. missing when either is absent, the
     * field does not decrypt or is empty.
     */
    public String decrypted(String name, String keyName, String missing) {
        if (params.get(name) == null || params.get(keyName) == null) {
            return missing;
        }
        try {
            String value = new String(decrypt(decrypt(ARMOR_KEY, params.get(keyName)), params.get(name)), StandardCharsets.UTF_8);
            return value.isEmpty() ? missing : value;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return missing;
        }
    }

    /** Whether password is the signed-in user's pay password (data/bank_card.json); an empty one never is. */
    public boolean isPayPassword(String password) throws FinanceServer.NotLoggedIn {
        JsonElement payPassword = store.user("bank_card", user()).get("payPassword");
        return payPassword != null && !payPassword.getAsString().isEmpty() && payPassword.getAsString().equals(password);
    }

    /** AES-CBC as the armor encrypts: the IV, then the cipher text, in Base64. */
    private static byte[] decrypt(byte[] key, String text) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    public int intParam(String name, int missing) {
        String value = params.get(name);
        try {
            return value == null ? missing : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    public void header(String name, String value) {
        answerHeaders.set(name, value);
    }

    /** The address of a path on the host that this request was sent to. */
    public String url(String path) {
        return "https://" + host + path;
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** The signed-in user (the BDUSS cookie), or null. */
    public String userOrNull() {
        String user = cookies.get("BDUSS");
        return user == null || user.isEmpty() ? null : user;
    }

    /** The signed-in user; a route that calls this answers the not-logged-in code without one. */
    public String user() throws FinanceServer.NotLoggedIn {
        String user = userOrNull();
        if (user == null) {
            throw new FinanceServer.NotLoggedIn();
        }
        return user;
    }
}
