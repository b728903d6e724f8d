// Stand-in for the app's REST server (not rebuilt: it signs users in and commands devices): a small
// in-memory HTTP server on 127.0.0.1 that answers the endpoints the app's jobs call, in the shapes the
// app parses, and keeps what the app writes so that a later read shows it. The app reaches it through
// its own custom-server setting (NetUrl.SERVICE_TYPE 7 with the custom URL).
package com.cylezo.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RestStandIn {

    /** One endpoint: turns a call into the object sent back as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer sent as it is (a file, with its headers), not as JSON. */
    public static final class Raw {
        public final byte[] body;
        public final Map<String, String> headers;

        public Raw(byte[] body, Map<String, String> headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    /** What the app sent. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final byte[] bytes;
        public final String authorization;
        public final Matcher match;

        Call(String method, String path, Map<String, String> query, byte[] bytes, String contentType, String authorization, Matcher match) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.authorization = authorization;
            this.match = match;
            this.form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded") ? parse(body) : Collections.emptyMap();
        }

        /** The JSON body, or an empty object. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A request value from the query, the form or the JSON body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonObject o = json();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        }
    }

    private static RestStandIn instance;

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    /** What the app wrote, by collection name. */
    public final Map<String, Map<String, Object>> store = new ConcurrentHashMap<>();
    /** Every call received, in order ("METHOD path"). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public final Gson gson = new GsonBuilder().serializeNulls().create();

    private RestStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The one server of this JVM, started on first use with every endpoint group registered. */
    public static synchronized RestStandIn start() {
        if (instance == null) {
            try {
                instance = new RestStandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Endpoints.register(instance);
        }
        return instance;
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:40123/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers a handler for a method ("GET", "POST", ... or "*") and a path regex (without the leading slash). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile("/?" + pathRegex), handler});
    }

    /** The collection of this name, created on first use. */
    public Map<String, Object> collection(String name) {
        return store.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        java.net.URI uri = ex.getRequestURI();
        // a path that starts with "//" (a base URL with a trailing slash plus "/path") reads as an authority
        String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = raw.replaceAll("/{2,}", "/");
        byte[] in = ex.getRequestBody().readAllBytes();
        log.add(method + " " + path);
        int status = 404;
        Object answer = Map.of("code", 404, "msg", "no such endpoint: " + method + " " + path);
        for (Object[] r : routes) {
            Matcher m = ((Pattern) r[1]).matcher(path);
            if ((r[0].equals("*") || r[0].equals(method)) && m.matches()) {
                Call call = new Call(method, path, parse(ex.getRequestURI().getRawQuery()), in,
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"), m);
                try {
                    answer = ((Handler) r[2]).handle(call);
                    status = 200;
                } catch (Exception e) {
                    status = 500;
                    answer = Map.of("code", 500, "msg", String.valueOf(e));
                }
                break;
            }
        }
        byte[] out;
        if (answer instanceof Raw) {
            out = ((Raw) answer).body;
            ((Raw) answer).headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        } else {
            out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A BaseBean answer: {code, message, obj}. */
    public static Map<String, Object> bean(String code, String message, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("obj", obj);
        return m;
    }

    /** A NewBaseBean answer: {code, msg, data}. */
    public static Map<String, Object> data(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }
}
