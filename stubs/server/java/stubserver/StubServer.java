// Stand-in for the app's backend, which can't be had: a small working server on this machine
// (http on port 80, https on port 443, at the address stubs/hosts gives the app's host names) that serves every path the app calls, whatever
// host name the URL carries. It works on an in-memory store seeded from stubs/server/seed.json:
// what a call adds, later calls return. Image paths get a placeholder PNG.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final String SEED = "stubs/server/seed.json";
    private static final String IMAGE = "stubs/server/placeholder.png";

    private static HttpServer http;
    private static HttpsServer https;
    private static Store store;
    /** Every call as "name.php" with its parameters, in order: what the app sent. */
    public static final List<String> calls = new ArrayList<>();
    /** The path of every image the app fetched, in order. */
    public static final List<String> images = new ArrayList<>();
    /** Calls (by name) that the server answers with the given HTTP status instead, as a failing backend would. */
    public static final Map<String, Integer> failing = new HashMap<>();

    private StubServer() {
    }

    /** Starts both servers once for this JVM and (re)loads the seed data. */
    public static synchronized Store start() throws Exception {
        reset();
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 80), 50);
            http.createContext("/", StubServer::handle);
            http.start();
            String keystore = System.getProperty("server.keystore");
            if (keystore != null) {
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("shop.example"), 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                https.createContext("/", StubServer::handle);
                https.start();
            }
        }
        return store;
    }

    /** Stops both servers, so the app's calls fail as they would with the backend down. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    public static synchronized void reset() throws IOException, JSONException {
        store = new Store(new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)));
        synchronized (calls) {
            calls.clear();
        }
        synchronized (images) {
            images.clear();
        }
        failing.clear();
    }

    public static Store store() {
        return store;
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.matches(".*\\.(png|jpg|jpeg)$") || path.contains("_images/") || path.contains("/product_image/")) {
                synchronized (images) {
                    images.add(path);
                }
                body = Files.readAllBytes(Paths.get(IMAGE));
                type = "image/png";
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                synchronized (calls) {
                    calls.add(name + ".php " + new JSONObject(params));
                }
                JSONObject reply;
                if (failing.containsKey(name)) {
                    status = failing.get(name);
                    reply = new JSONObject().put("error", "failing: " + name);
                } else {
                    synchronized (StubServer.class) {
                        reply = store.call(name, params);
                    }
                }
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("error", "no such call: " + name);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
