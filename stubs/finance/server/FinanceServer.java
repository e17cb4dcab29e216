// Stand-in for the app's own servers (the hosts under primary.example): one loopback HTTPS server
// that answers the app's requests from a store of data files, computing each answer from the store
// and the request.
package finance.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * The server and its registry of areas.
 * <p>
 * An area is a data file {@code data/<area>.json} beside this class (e.g. {@code legacy_trade.json})
 * and a handler class in this package named after it ({@code LegacyTradeHandler}: the file name in
 * camel case plus "Handler"), with a public no-argument constructor. At start the server loads
 * every data file of its data folder into the {@link Store} and asks each area's handler to
 * {@link Area#register register} its paths with {@link #on}. So an area's requests come with a
 * handler file and a data file of its own, and touch no other file. One area answers a path:
 * where several areas' screens send the same request, one area owns it and the others read its data (the legacy
 * products, their rates, the account and contact: legacy_trade; the assets and records: legacy_mine). A route answers a
 * {@link Request}: it reads and changes the store, and returns the JSON to send (a Gson
 * {@code JsonElement}, or an object that Gson writes); {@link Request#user()} throws
 * {@link NotLoggedIn}, answered with the app's not-logged-in code, when no user is signed in.
 * A route may also return bytes (a file's content). A route registered for a folder (a path ending
 * in "/") answers the paths in that folder that have no route of their own. A path under
 * {@code /files/} that no route answers is the file of that name in the data folder's {@code files}
 * folder (images, packages).
 * <p>
 * Beside the HTTPS port the server answers plain HTTP on a second loopback port with the same
 * routes: the app's plain-HTTP hosts (the legacy content hosts such as {@code static.example}) reach
 * it as the JVM's HTTP proxy ({@link #httpPort()}).
 * <p>
 * The data folder is {@code stubs/finance/server/data}, or the folder that the system property
 * {@code finance.server.data} names (Maven: {@code -Dserver.data=DIR}). The key store is the one
 * that the build makes with keytool ({@code finance.server.keystore}); the build also gives the JVM
 * a hosts file mapping the names under primary.example to this machine and a trust store holding
 * the server's certificate.
 * <p>
 * Tests: the test plugin {@code AppProcess} calls {@code AppServer.start()} before each test: it
 * {@link #start() starts} the server (or reloads its store from the data files) and points the app
 * at it with a domain map naming {@code <name>.primary.example:<port>}. {@code AppServer.login(name)}
 * signs a user in through the sign-in stand-in
 * ({@code SapiAccountManager.getInstance().validate(account)} with {@code account.bduss = name}):
 * the app then sends the BDUSS cookie, which names the user in the store. {@link #stop()} stops it.
 */
public final class FinanceServer {

    /** A part of the server: registers the paths it answers. */
    public interface Area {
        void register(FinanceServer server);
    }

    /** Answers one request: returns the JSON to send. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** Thrown by a route that needs a signed-in user when the request names none. */
    public static class NotLoggedIn extends Exception {
    }

    private static final Gson GSON = new Gson();
    /** The password of the server's key store and key. */
    static final char[] PASSWORD = "finance".toCharArray();
    private static FinanceServer running;
    private static int lastPort;
    private static int lastHttpPort;

    private final Map<String, Route> routes = new HashMap<>();
    private final File dataDir;
    private Store store;
    private HttpsServer server;
    private HttpServer plain;

    private FinanceServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server, or reloads the store of the running one; returns its port. */
    public static synchronized int start() throws Exception {
        if (running == null) {
            FinanceServer created = new FinanceServer(new File(System.getProperty("finance.server.data",
                    "stubs/finance/server/data")));
            created.load();
            created.listen(lastPort);
            running = created;
            lastPort = created.server.getAddress().getPort();
            lastHttpPort = created.plain.getAddress().getPort();
        } else {
            running.store = new Store(running.dataDir);
        }
        return lastPort;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.plain.stop(0);
            running = null;
        }
    }

    /** The port of the running server's plain-HTTP listener. */
    public static synchronized int httpPort() {
        return lastHttpPort;
    }

    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    /** Registers a route for a path (the part after the port, from its leading "/"). */
    public void on(String path, Route route) {
        if (routes.put(path, route) != null) {
            throw new IllegalStateException("two routes for " + path);
        }
    }

    private void load() throws Exception {
        store = new Store(dataDir);
        for (String area : store.areas()) {
            StringBuilder name = new StringBuilder(getClass().getPackage().getName()).append('.');
            for (String word : area.split("_")) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            Class<?> type;
            try {
                type = Class.forName(name.append("Handler").toString());
            } catch (ClassNotFoundException e) {
                continue;
            }
            ((Area) type.getDeclaredConstructor().newInstance()).register(this);
        }
    }

    /** The server's key store, which the build makes with keytool. */
    static KeyStore keys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("finance.server.keystore"))) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    private void listen(int port) throws Exception {
        // the JDK's own TLS: under Robolectric another provider comes first
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys(), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        setUpKeyExchange(tls);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                // TLS 1.2: Conscrypt under Robolectric checks an RSA certificate's TLS 1.3 answer
                // against the wrong key exchange
                params.setProtocols(new String[]{"TLSv1.2"});
            }
        });
        ExecutorService threads = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "finance-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
        plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastHttpPort), 0);
        plain.setExecutor(threads);
        plain.createContext("/", this::handle);
        plain.start();
    }

    /**
     * The JDK's TLS sets up its key exchange groups once a JVM, through the first security
     * provider that has them; under Robolectric that is Conscrypt, which fails on some of them and
     * leaves the JDK's TLS broken. So this sets them up once with Conscrypt out of the way.
     */
    private static void setUpKeyExchange(SSLContext tls) throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            SSLEngine engine = tls.createSSLEngine();
            engine.setUseClientMode(true);
            engine.wrap(ByteBuffer.allocate(0), ByteBuffer.allocate(engine.getSession().getPacketBufferSize()));
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.containsKey(path) ? routes.get(path) : routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            if (route == null && exchange.getRequestURI().getPath().startsWith("/files/") && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else if (route == null) {
                status = 404;
                answer = error("404", "not found");
            } else {
                synchronized (FinanceServer.class) {
                    answer = route.answer(new Request(exchange, store));
                }
            }
        } catch (NotLoggedIn e) {
            answer = error("50000", "未登录");
        } catch (Exception e) {
            status = 500;
            answer = error("500", String.valueOf(e));
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer of a request done: ret "0". */
    public static JsonObject ok() {
        return error("0", "");
    }

    public static JsonObject error(String ret, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("ret_msg", message);
        return answer;
    }

    /** A done answer with the given fields beside ret. */
    static JsonObject fields(JsonObject fields) {
        JsonObject answer = ok();
        for (String key : fields.keySet()) {
            answer.add(key, fields.get(key));
        }
        return answer;
    }

    /** The array under the key, added empty where the object has none. */
    static JsonArray array(JsonObject owner, String key) {
        if (!owner.has(key)) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }

    /** The first object of the list whose field has the value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement each : list) {
            JsonElement field = each.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of at most limit items of the list from start. */
    static JsonArray page(JsonArray list, int start, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < list.size() && i < start + limit; i++) {
            page.add(list.get(i).deepCopy());
        }
        return page;
    }

    /** The MD5 of some bytes, in hex. */
    static String md5(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        return String.format("%032x", new BigInteger(1, digest));
    }
}
