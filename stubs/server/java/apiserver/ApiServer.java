// The API server's replacement: one HTTP server over its own data file (apiserver/data.json).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every answer is the envelope {"result": code, "message": text, "data": model}, "200" being
 * success. The store is read from data.json at start; what a request changes stays changed while
 * the server runs. start() runs it on a free loopback port and points the app's "api.host"
 * setting at it.
 */
public class ApiServer {
    public static final String HOST_PROPERTY = "api.host";

    private static ApiServer running;
    private static int lastPort;

    final JsonObject store;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    /**
     * One endpoint: answers a request's parameters from the store.
     */
    interface Endpoint {
        JsonObject answer(Map<String, String> params);
    }

    /**
     * Starts the server once (again on the same port after stop()), points "api.host" at it and
     * returns its address. Each Robolectric sandbox has its own server, so the setting is set again
     * on every call: it names the server of the caller's sandbox.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new ApiServer(lastPort);
            lastPort = running.server.getAddress().getPort();
        }
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + lastPort);
        return System.getProperty(HOST_PROPERTY);
    }

    /**
     * The running server's store, for a caller that changes what it serves.
     */
    public static synchronized JsonObject data() {
        return running.store;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AppEndpoints.register(this);
        UserEndpoints.register(this);
        PushEndpoints.register(this);
        ProfileEndpoints.register(this);
        GameEndpoints.register(this);
        WalletEndpoints.register(this);
        RaiderEndpoints.register(this);
        GiftEndpoints.register(this);
        QaEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("application/x-www-form-urlencoded".equals(contentType(exchange))) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else if ("multipart/form-data".equals(contentType(exchange))) {
            params.putAll(parts(exchange));
        }
        // A request to the root names its endpoint in its method parameter (the app's configuration).
        Endpoint endpoint = endpoints.get(path.isEmpty() ? params.get("method") : path);
        byte[] body;
        // An answer may hold the store's own entries, so it is written out before the store changes again.
        synchronized (store) {
            JsonObject envelope = endpoint == null ? failure("404", "no such api: " + path) : endpoint.answer(params);
            body = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject success(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("result", "200");
        envelope.addProperty("message", "");
        envelope.add("data", data);
        return envelope;
    }

    static JsonObject failure(String result, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("result", result);
        envelope.addProperty("message", message);
        return envelope;
    }

    /**
     * The answer to a request whose guid and gtoken are not a logged-in user's.
     */
    static JsonObject notLoggedIn() {
        return failure(UserEndpoints.RESULT_TOKEN_ERROR, "登录信息错误，请重新登录");
    }

    /**
     * The entry of the store's array whose key is the id, or null.
     */
    JsonObject find(String array, String key, String id) {
        for (JsonElement e : store.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The entry's array of this name, made empty where it has none.
     */
    static JsonArray list(JsonObject entry, String name) {
        if (!entry.has(name)) {
            entry.add(name, new JsonArray());
        }
        return entry.getAsJsonArray(name);
    }

    /**
     * The page a request asks for: count items (10 unless given) after the one whose key is max_id,
     * or else those of its page (1 unless given).
     */
    static <T extends JsonElement> List<T> page(List<T> items, String key, Map<String, String> params) {
        int count = number(params.get("count"), 10);
        int from = Math.max(0, number(params.get("page"), 1) - 1) * count;
        if (!isEmpty(params.get("max_id"))) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAsJsonObject().get(key).getAsString().equals(params.get("max_id"))) {
                    from = i + 1;
                }
            }
        }
        return items.subList(Math.min(from, items.size()), Math.min(items.size(), from + count));
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String contentType(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type == null ? null : type.split(";")[0].trim();
    }

    /**
     * The parts of a multipart body: a text part by its value, a file part as a data: URI of its bytes.
     */
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> params = new HashMap<String, String>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (start < 0 || !name.find() || name.start() > start) {
                continue;
            }
            byte[] value = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("Content-Type: (\\S+)").matcher(part.substring(0, start));
            params.put(name.group(1), file.find()
                    ? "data:" + file.group(1) + ";base64," + Base64.getEncoder().encodeToString(value)
                    : new String(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
