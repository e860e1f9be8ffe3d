// Stand-in for the vendor's cloud API (a server, not rebuilt): see the class comment.
package com.priteren.ai.hvacr.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's cloud API (not rebuilt): a JDK HttpServer on loopback, in memory,
 * answering from what it was sent. The app finds it through the setting APIAction.PREF_HOST_URL
 * ("pref_api_host_url") = {@link #url()}.
 * <p>
 * Routes of the start: app version check, notices, login, and the help's online user manual (a
 * plain placeholder page; its video is not served). Other parts add theirs with
 * {@link #route(String, Route)}; paths are those of app.APIAction without the host.
 */
public final class CloudStandIn {

    /** One request as the app sent it: query and form/JSON fields merged into params. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final String body;
        public final JsonElement json;

        Call(String method, String path, Map<String, String> params, Map<String, String> headers, String body, JsonElement json) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.json = json;
        }

        /** The user's token from "Authorization: bearer T" (or "token: T"), null if none. */
        public String token() {
            String auth = headers.get("authorization");
            if (auth != null && auth.toLowerCase().startsWith("bearer ")) {
                return auth.substring(7).trim();
            }
            return headers.get("token");
        }
    }

    /** An answer: HTTP status and body (JSON text unless the route says otherwise). */
    public static final class Reply {
        public final int status;
        public final byte[] body;
        /** further response headers, such as a download's Content-Disposition */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Reply answer(Call call);
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private HttpServer server;

    // ---- state of the start's routes
    /** user name -> md5 of the password */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** token -> user name */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** notices as the app reads them: noticeId, noticeType (1 text, 2 ad), noticeTitle, noticeContent, noticePic, noticeLink */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    private int latestVersion = 193;
    private String describe = "";
    private String updatePath = "";
    private boolean force;

    public CloudStandIn() {
        route("api/app/version/check", this::versionCheck);
        route("api/app/notice/list", this::noticeList);
        route("api/user/login", this::login);
        route("manual/user_manual.html", call -> new Reply(200, ("<!DOCTYPE html><html><body><h1>User manual</h1>"
                + "<p>Placeholder: the vendor's online manual is not served here.</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    public CloudStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Base URL of the running server, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Every request received, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The newest app version the server offers (the app's own is 193). */
    public CloudStandIn offerVersion(int version, String describe, String updatePath, boolean force) {
        this.latestVersion = version;
        this.describe = describe;
        this.updatePath = updatePath;
        this.force = force;
        return this;
    }

    public CloudStandIn addAccount(String userName, String password) {
        accounts.put(userName, md5(password));
        return this;
    }

    // ------------------------------------------------------------------ answers

    public Reply ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", "success");
        body.put("data", data);
        return json(200, body);
    }

    public Reply fail(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return json(200, body);
    }

    public Reply json(int status, Object body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply versionCheck(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", 1);
        data.put("type", parseInt(call.params.get("type"), 2));
        data.put("version", latestVersion);
        data.put("force", force);
        data.put("describe", describe);
        data.put("update_path", updatePath);
        return ok(data);
    }

    private Reply noticeList(Call call) {
        synchronized (notices) {
            return ok(new ArrayList<>(notices));
        }
    }

    private Reply login(Call call) {
        String user = call.params.get("userName");
        String password = call.params.get("accountPassword");
        if (user == null || password == null || !password.equalsIgnoreCase(accounts.get(user))) {
            return fail(1, "Wrong user name or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        return ok(data);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonElement json = null;
        String type = headers.getOrDefault("content-type", "");
        if (type.contains("json") && !body.isEmpty()) {
            try {
                json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } catch (RuntimeException e) {
                json = null;
            }
        } else {
            parseForm(body, params);
        }
        Call call = new Call(exchange.getRequestMethod(), path, params, headers, body, json);
        synchronized (this) {
            calls.add(call);
        }
        Route route = routes.get(path);
        Reply reply = route == null ? new Reply(404, new byte[0]) : route.answer(call);
        byte[] out = reply.body;
        exchange.getResponseHeaders().add("Content-Type", (path.endsWith(".html") ? "text/html" : "application/json") + "; charset=utf-8");
        reply.headers.forEach(exchange.getResponseHeaders()::add);
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 32 lower-case hex digits, as the app sends passwords. */
    public static String md5(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
