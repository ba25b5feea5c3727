// Stand-in for the app's backend: the HTTP server on loopback that answers the app's ApiService calls.
package com.novelwolf.server;

import com.novelwolf.server.Util.ApiError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it in-process with {@code BackendServer.start(0)} (a free port) and point the app's
 * {@code NetworkConfig.baseUrl} at {@link #baseUrl()}; stop it with {@link #stop()}.
 * Standalone: {@code java -cp stubs/server/target/classes com.novelwolf.server.BackendServer [port]}.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private BackendServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server with a fresh state on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        BackendServer server = new BackendServer(http, pool, new Api(new Store(Catalog.load())));
        http.createContext("/", server::serve);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's ApiService resolves its relative v1/... paths against. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        String p = args.length > 0 ? args[0] : System.getProperty("backend.port", String.valueOf(DEFAULT_PORT));
        BackendServer server = start(Integer.parseInt(p));
        System.out.println("[stub-server] stand-in backend listening on " + server.baseUrl());
    }

    /** One request: its path, its parameters from query, form or multipart text parts, and its JSON body. */
    static final class Req {
        String method, path, token, base = "";
        /** The app's install id (X-Install-Id), the device a guest account belongs to. */
        String device;
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        Object json;

        String p(String name) {
            String v = params.get(name);
            if (v == null && json instanceof Map) {
                Object o = find(Util.map(json), name);
                if (o != null) v = Util.s(o);
            }
            return v == null ? "" : v;
        }

        int i(String name) {
            return Util.i(p(name));
        }

        private static Object find(Map<String, Object> m, String name) {
            String camel = toCamel(name);
            for (Map.Entry<String, Object> e : m.entrySet())
                if (e.getKey().equals(name) || e.getKey().equals(camel)) return e.getValue();
            return null;
        }

        static String toCamel(String snake) {
            StringBuilder b = new StringBuilder();
            boolean up = false;
            for (char c : snake.toCharArray()) {
                if (c == '_') up = true;
                else {
                    b.append(up ? Character.toUpperCase(c) : c);
                    up = false;
                }
            }
            return b.toString();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        String type = "application/json; charset=utf-8";
        try {
            Req r = read(ex);
            if (r.path.endsWith(".html")) {
                page(ex, r.path.substring(r.path.lastIndexOf('/') + 1));
                return;
            }
            Object out = api.handle(r);
            if (out instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) out);
                return;
            }
            body = Json.write(out);
        } catch (ApiError e) {
            status = e.status;
            body = Json.write(Json.obj("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.write(Json.obj("code", 500, "message", String.valueOf(e)));
        }
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's web pages (terms, privacy) by file name, from resources/pages; others are 404. */
    private static void page(HttpExchange ex, String name) throws IOException {
        try (java.io.InputStream in = BackendServer.class.getResourceAsStream("/pages/" + name)) {
            if (in == null) send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html; charset=utf-8", in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) path = path.substring(1);
        r.path = path;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8);
        if (ct.startsWith("multipart/")) {
            multipart(raw, ct, r);
        } else if (ct.contains("x-www-form-urlencoded")) {
            form(text, r.params);
        } else if (!text.isBlank()) {
            try {
                r.json = Json.parse(text);
            } catch (RuntimeException e) {
                throw new ApiError(400, 1003, "BAD JSON BODY");
            }
        }
        r.device = ex.getRequestHeaders().getFirst("X-Install-Id");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.token = auth.replaceFirst("(?i)^bearer\\s+", "").trim();
        for (String h : new String[]{"token", "X-Token", "Access-Token"})
            if (r.token == null || r.token.isEmpty()) r.token = ex.getRequestHeaders().getFirst(h);
        if ((r.token == null || r.token.isEmpty()) && r.params.containsKey("token")) r.token = r.params.get("token");
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: text parts become parameters, parts with a filename become files. */
    private static void multipart(byte[] raw, String ct, Req r) {
        int at = ct.indexOf("boundary=");
        if (at < 0) return;
        String boundary = ct.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.add(bytes); // in order; the feedback's images share one name
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A list page: the items from offset, at most limit of them. */
    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (limit <= 0) limit = 20;
        int from = Math.max(0, Math.min(offset, all.size()));
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    static Map<String, Object> ok() {
        return new LinkedHashMap<>(Json.obj("code", 0, "message", "success"));
    }
}
