// Stand-in for the app's REST backend (which can't be had), for tests and local runs.
// An in-memory server on a loopback port (JDK HttpServer, JSON through fastjson): the app's calls
// under <base>/app/ are answered by the route table in Endpoints from what the app sent before, and
// the same server is the OSS object endpoint (PUT /<key> stores the object, GET serves it back).
// Operator content (boot pictures, parties, ...) goes in through the public methods below.
// Start: Backend.shared() (sets vision.baseUrl / vision.ossEndpoint / vision.wxApiBase; call it before APPConstant is used).
package com.garbetix.vision.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    public static final String USERS = "users", TOKENS = "tokens", BOOT_PICTURES = "bootPictures", PARTIES = "parties";
    /** OSS key pair the shared stand-in hands to the app (APPConstant.accessKeyId/accessKeySecret). */
    public static final String OSS_KEY_ID = "standin-key", OSS_KEY_SECRET = "standin-secret";
    /** System property naming the running shared stand-in (http://127.0.0.1:PORT). */
    static final String RUNNING = "vision.standin";
    private static final String RPC = "/_standin/";

    /** All data (plain maps and lists); also the lock. Null in a copy that talks to the server by RPC. */
    final Map<String, Object> state;
    /** Set in a copy of this class whose server runs elsewhere in the JVM (another Robolectric sandbox). */
    private final String remote;
    private Endpoints endpoints;

    private Backend(Map<String, Object> state, String remote) {
        this.state = state;
        this.remote = remote;
    }

    /**
     * The one stand-in of this JVM, started on first call; sets the system properties vision.baseUrl,
     * vision.ossEndpoint, vision.ossAccessKeyId and vision.ossAccessKeySecret, which APPConstant
     * reads when it is first loaded. Robolectric loads this class once per sandbox:
     * a later sandbox's copy finds the running server through a system property and forwards the
     * calls of its public methods to it, so every test sees the same data.
     */
    public static synchronized Backend shared() {
        String running = System.getProperty(RUNNING);
        if (running != null) return new Backend(null, running);
        try {
            Backend b = start();
            System.setProperty(RUNNING, (String) b.state.get("host"));
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private static Backend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        Backend b = new Backend(new ConcurrentHashMap<>(), null);
        // The OSS SDK (2.9.5) sends a null Host header for an IP endpoint unless ClientConfiguration
        // has ipWithHeader, so the endpoint is named by host name: CNAME style, objects at /<key>.
        String oss = "http://localhost:" + server.getAddress().getPort();
        b.state.put("host", host);
        b.state.put("baseUrl", host + "/app/");
        b.state.put("ossEndpoint", oss);
        b.state.put("seq", new AtomicLong());
        System.setProperty("vision.baseUrl", host + "/app/");
        System.setProperty("vision.ossEndpoint", oss);
        System.setProperty("vision.ossAccessKeyId", OSS_KEY_ID);
        System.setProperty("vision.ossAccessKeySecret", OSS_KEY_SECRET);
        System.setProperty("vision.wxApiBase", host + "/app/" + AccountEndpoints.WX_API); // WeChat's OAuth server
        b.endpoints = new Endpoints(b); // reads APPConstant: after the properties are set
        server.createContext("/", b::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log("listening on " + host);
        return b;
    }

    /** Forwards a public method call to the server (POST /_standin/<method>, JSON array of arguments). */
    @SuppressWarnings("unchecked")
    private <T> T rpc(String method, Type returnType, Object... args) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(remote + RPC + method).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(JSON.toJSONString(args).getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new IllegalStateException("stand-in " + method + ": " + c.getResponseCode());
            Object v = JSON.parse(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
            return (T) TypeUtils.cast(v, returnType, ParserConfig.getGlobalInstance());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Server side of rpc(): runs the named public method of this instance. */
    private byte[] serveRpc(String name, byte[] body) throws Exception {
        for (Method m : Backend.class.getMethods()) {
            if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers())) continue;
            JSONArray a = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
            Object[] args = new Object[a.size()];
            for (int i = 0; i < args.length; i++) args[i] = TypeUtils.cast(a.get(i), m.getParameterTypes()[i], ParserConfig.getGlobalInstance());
            return JSON.toJSONString(m.invoke(this, args), SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        }
        throw new Err(404, "not_found", "No stand-in method " + name);
    }

    public String baseUrl() {
        if (remote != null) return rpc("baseUrl", String.class);
        return (String) state.get("baseUrl");
    }

    static void log(String s) {
        System.out.println("[backend stand-in] " + s);
    }

    // ------------------------------------------------------------------ operator / test API

    /** Stores a record (values: String, Number, Boolean, Map, List) in a table; gives it a (String) id and createdDate if it has none. */
    public Map<String, Object> put(String table, Map<String, ?> record) {
        if (remote != null) return rpc("put", Map.class, table, record);
        synchronized (state) {
            Map<String, Object> r = plainMap(record);
            r.put("id", r.get("id") == null ? newId() : String.valueOf(r.get("id")));
            r.putIfAbsent("createdDate", System.currentTimeMillis());
            table(table).put((String) r.get("id"), r);
            return plainMap(r);
        }
    }

    /** A copy of a record, or null. */
    public Map<String, Object> get(String table, String id) {
        if (remote != null) return rpc("get", Map.class, table, id);
        synchronized (state) {
            Map<String, Object> r = table(table).get(id);
            return r == null ? null : plainMap(r);
        }
    }

    /** Copies of the records of a table, in insertion order. */
    public List<Map<String, Object>> list(String table) {
        if (remote != null) return rpc("list", List.class, table);
        synchronized (state) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : table(table).values()) out.add(plainMap(r));
            return out;
        }
    }

    /** A user as the app would have registered it; password is the value the app sends (AppUtils.md5Password). */
    public Map<String, Object> addUser(String mobile, String password, String name) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("name", name);
        u.put("sex", 0);
        u.put("role", 0);
        return put(USERS, u);
    }

    public Map<String, Object> userByMobile(String mobile) {
        if (remote != null) return rpc("userByMobile", Map.class, mobile);
        synchronized (state) {
            Map<String, Object> u = endpoints.byMobile(mobile);
            return u == null ? null : plainMap(u);
        }
    }

    /** Boot picture: imageHref, startTime/endTime (seconds), linkTypeId, contentId, link, platform (optional). */
    public Map<String, Object> addBootPicture(Map<String, ?> picture) {
        return put(BOOT_PICTURES, picture);
    }

    /** Party (notice): title, subject, summary, type, bannerImageHref, popImageHref, pop, end, canComment, needAuthorization, travelVideoId, province/city (optional target). */
    public Map<String, Object> addParty(Map<String, ?> party) {
        return put(PARTIES, party);
    }

    /** The object GET AUTH_CONFIG_URL answers with. */
    public void setAuthConfig(Map<String, ?> config) {
        if (remote != null) {
            rpc("setAuthConfig", Object.class, config);
            return;
        }
        synchronized (state) {
            state.put("authConfig", plainMap(config));
        }
    }

    /** The verify code last made for a phone number (the stand-in's "SMS"), or null. */
    public String lastCode(String mobile) {
        if (remote != null) return rpc("lastCode", String.class, mobile);
        synchronized (state) {
            return codes().get(mobile);
        }
    }

    /** Lifetime of new access tokens, seconds (default 7200). */
    public void setTokenTtl(long seconds) {
        if (remote != null) {
            rpc("setTokenTtl", Object.class, seconds);
            return;
        }
        synchronized (state) {
            state.put("tokenTtl", seconds);
        }
    }

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    public void expireTokens() {
        if (remote != null) {
            rpc("expireTokens", Object.class);
            return;
        }
        synchronized (state) {
            for (Map<String, Object> t : table(TOKENS).values()) t.put("expiresAt", 0L);
        }
    }

    /** Stores a file under a server path ("app/static/x.png", or an OSS object key) and gives its URL. */
    public String putObject(String path, byte[] data, String contentType) {
        if (remote != null) return rpc("putObject", String.class, path, data, contentType);
        String p = path.startsWith("/") ? path : "/" + path;
        synchronized (state) {
            blobs().put(p, data);
            blobTypes().put(p, contentType == null ? "application/octet-stream" : contentType);
        }
        return state.get("host") + p;
    }

    /** A stored file by server path or full URL, or null. */
    public byte[] object(String pathOrUrl) {
        if (remote != null) return rpc("object", byte[].class, pathOrUrl);
        String p = pathOrUrl.replaceFirst("^https?://[^/]+", "");
        synchronized (state) {
            return blobs().get(p.startsWith("/") ? p : "/" + p);
        }
    }

    // ------------------------------------------------------------------ store helpers (call with the lock held)

    @SuppressWarnings("unchecked")
    Map<String, Map<String, Object>> table(String name) {
        return (Map<String, Map<String, Object>>) state.computeIfAbsent("t." + name, k -> new LinkedHashMap<>());
    }

    List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table).values()) if (p.test(r)) out.add(r);
        return out;
    }

    Map<String, Object> first(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = find(table, p);
        return l.isEmpty() ? null : l.get(0);
    }

    String newId() {
        return String.valueOf(((AtomicLong) state.get("seq")).incrementAndGet());
    }

    static String newToken() {
        return UUID.randomUUID().toString();
    }

    @SuppressWarnings("unchecked")
    Map<String, String> codes() {
        return (Map<String, String>) state.computeIfAbsent("codes", k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    Map<String, byte[]> blobs() {
        return (Map<String, byte[]>) state.computeIfAbsent("blobs", k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    Map<String, String> blobTypes() {
        return (Map<String, String>) state.computeIfAbsent("blobTypes", k -> new LinkedHashMap<>());
    }

    /** Deep copy into LinkedHashMap/ArrayList, so callers never share a stored record. */
    @SuppressWarnings("unchecked")
    static Object plain(Object v) {
        if (v instanceof Map) return plainMap((Map<String, ?>) v);
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(plain(o));
            return l;
        }
        return v;
    }

    static Map<String, Object> plainMap(Map<String, ?> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (m != null) for (Map.Entry<String, ?> e : m.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    /** An error answered as {"status":..., "message":...}, the body volley/ErrorMessage reads. */
    static final class Err extends RuntimeException {
        final int code;
        final String status;

        Err(int code, String status, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** One request: path variables, params (query string + form or multipart body), files, headers. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final List<String> vars = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body;
        int status = 200;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null) {
                if (type.startsWith("multipart/")) parseMultipart(type);
                else if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Err(400, "bad_request", "Missing parameter " + name);
            return v;
        }

        int i(String name, int def) {
            try {
                return params.containsKey(name) ? Integer.parseInt(params.get(name)) : def;
            } catch (NumberFormatException e) {
                throw new Err(400, "bad_request", "Bad number in " + name);
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String type) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
            for (String part : all.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd), data = part.substring(headEnd + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name.group(1), bytes);
                else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            String appPath = baseUrl().substring(((String) state.get("host")).length());
            if (path.startsWith(RPC) && r.method.equals("POST")) {
                send(ex, 200, serveRpc(path.substring(RPC.length()), r.body), "application/json;charset=UTF-8");
                return;
            }
            Object out;
            synchronized (state) {
                if (r.method.equals("GET") && blobs().containsKey(path)) {
                    send(ex, 200, blobs().get(path), blobTypes().get(path));
                    return;
                }
                if (!path.startsWith(appPath)) {
                    objectRequest(r, path);
                    return;
                }
                out = endpoints.dispatch(r, path.substring(appPath.length()));
                if (out != null && !(out instanceof byte[])) out = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            }
            log(r.method + " " + path + " -> " + (out == null ? 204 : r.status));
            if (out == null) send(ex, 204, null, null);
            else send(ex, r.status, (byte[]) out, "application/json;charset=UTF-8");
        } catch (Err e) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + e.code + " " + e.getMessage());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", e.status);
            m.put("message", e.getMessage());
            send(ex, e.code, JSON.toJSONString(m).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, ("{\"status\":\"error\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8),
                    "application/json;charset=UTF-8");
        }
    }

    /** OSS: PUT /<key> (as the SDK builds it for a custom-domain endpoint) stores the object. */
    private void objectRequest(Req r, String path) throws Exception {
        if (!r.method.equals("PUT")) throw new Err(404, "NoSuchKey", "The specified key does not exist.");
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("OSS " + OSS_KEY_ID + ":")) {
            throw new Err(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        String type = r.header("Content-Type");
        blobs().put(path, r.body);
        blobTypes().put(path, type == null ? "application/octet-stream" : type);
        StringBuilder etag = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(r.body)) etag.append(String.format("%02X", x));
        r.ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
        r.ex.getResponseHeaders().add("x-oss-request-id", newToken());
        log("PUT object " + path + " (" + r.body.length + " bytes)");
        send(r.ex, 200, null, null);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || body.length == 0;
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
