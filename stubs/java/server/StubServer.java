// Stand-in for the company's backend (a server that can't be had): one process on the code's ports 8011, 8021,
// 8031, 8041, 8051 and a files port, in-memory state, every answer computed from the requests and the state; the SMS
// gateway and the driver side are plain stand-ins reached through /stub endpoints; see README, Stand-ins.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()} (in-process, idempotent) or {@link #main(String[])}. MQTT topics published:
 * /monitor/member_{memberId}, /monitor/order_{orderId}, /monitor/vehicle_{vehicleId}, /monitor/push.
 */
public final class StubServer {
    static final int[] API_PORTS = {8011, 8021, 8031, 8041, 8051};
    static final String BROKER = "tcp://127.0.0.1:1883";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final Random RANDOM = new Random();

    interface Api { Object call(Req r) throws Exception; }

    private static final Map<String, Api> ROUTES = new HashMap<>();
    private static final Map<String, Boolean> OPEN = new HashMap<>();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static boolean started, serving;
    /** While set, every connection is dropped unanswered, as when the device has no network (tests; reset clears it). */
    public static volatile boolean offline;
    private static Process broker;
    private static MqttClient mqtt;

    private StubServer() { }

    public static void main(String[] args) {
        start();
        if (!serving) { System.out.println("[stub] ports taken: another instance is serving"); return; }
        System.out.println("[stub] backend on 127.0.0.1:8011/8021/8031/8041/8051, files on " + filesPort()
                + ", MQTT " + BROKER + ". Play the driver, e.g.:");
        System.out.println("  curl '127.0.0.1:8021/stub/smscode?phone=13800000000'");
        System.out.println("  curl '127.0.0.1:8031/stub/driver/accept?orderId=5001'   (then depart, arrive, start,"
                + " position, end?fare=; cancel?status=10; check?pieceId= for carpool)");
        System.out.println("  curl '127.0.0.1:8051/stub/pay?orderNo=5001'   curl '127.0.0.1:8011/stub/push?content=Hi'");
        try { Thread.currentThread().join(); } catch (InterruptedException ignored) { }
    }

    /** Starts the server once per JVM; returns at once if already started here or if another instance holds the ports. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        Members.routes();
        Orders.routes();
        Pay.routes();
        Carpool.routes();
        resetHere();
        try {
            for (int port : API_PORTS) bind(port, false);
            bind(filesPort(), true);
        } catch (BindException e) {
            for (HttpServer s : SERVERS) s.stop(0);
            SERVERS.clear();
            return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        startBroker();
        // started from a daemon thread, the servers' dispatcher threads are daemons: they never hold the JVM open
        Thread t = new Thread(() -> { for (HttpServer s : SERVERS) s.start(); });
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        serving = true;
    }

    /** Empties the state and seeds it again (drivers, fare rules, ads, messages, carpool trips), in the serving instance. */
    public static void reset() {
        if (!serving && remote("/stub/reset") != null) return;
        resetHere();
    }

    private static void resetHere() {
        offline = false;
        synchronized (LOCK) {
            Files.reset();
            Members.reset();
            Orders.reset();
            Pay.reset();
            Carpool.reset();
        }
    }

    /** The SMS code last sent to this phone (null if none); asks the serving instance if this one is not it. */
    public static String smsCode(String phone) {
        if (serving) synchronized (LOCK) { return Members.smsCode(phone); }
        String code = remote("/stub/smscode?phone=" + phone);
        return code == null || code.trim().isEmpty() ? null : code.trim();
    }

    /** GET on the serving instance's port 8021; null if none answers. */
    private static String remote(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8021" + path).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            return new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static int filesPort() { return Integer.getInteger("travel.files.port", 8090); }

    /** The host the app reaches the server at (absolute URLs handed to the app). */
    static String host() { return System.getProperty("travel.host", "127.0.0.1"); }

    static void route(int port, String path, boolean open, Api api) {
        ROUTES.put(port + path, api);
        OPEN.put(port + path, open);
    }

    private static void bind(int port, boolean files) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; }));
        s.createContext("/", ex -> { try { if (offline) { readAll(ex.getRequestBody()); return; } if (files) Files.serve(ex); else handle(port, ex); } finally { ex.close(); } });
        SERVERS.add(s);
    }

    private static void handle(int port, HttpExchange ex) throws java.io.IOException {
        Object out;
        try {
            Req r = new Req(port, ex);
            Api api = ROUTES.get(port + r.path);
            if (api == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(env(404, "no such endpoint on port " + port, null)));
                return;
            }
            synchronized (LOCK) {
                r.parse();
                if (!OPEN.get(port + r.path)) r.authenticate();
                out = api.call(r);
            }
        } catch (Bad b) {
            out = env(b.code, b.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = env(500, "服务器出错: " + e, null);
        }
        if (out instanceof String) send(ex, 200, "text/plain; charset=utf-8", (String) out);
        else send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out));
    }

    static void send(HttpExchange ex, int status, String type, String body) throws java.io.IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- requests, envelopes, JSON

    /** A business error: answered with HTTP 200 and the envelope {code, msg}. */
    static final class Bad extends RuntimeException {
        final int code;
        Bad(int code, String msg) { super(msg); this.code = code; }
    }

    static Bad bad(int code, String msg) { return new Bad(code, msg); }

    static final class Req {
        final int port;
        final String path, contentType, uuid;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        JsonObject body = new JsonObject();
        Members.Member member;

        Req(int port, HttpExchange ex) throws java.io.IOException {
            this.port = port;
            path = ex.getRequestURI().getPath();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String u = ex.getRequestHeaders().getFirst("UUID");
            uuid = u == null || u.trim().isEmpty() || u.equals("null") ? null : u.trim();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                else if (!kv.isEmpty()) query.put(URLDecoder.decode(kv, "UTF-8"), "");
            }
            raw = readAll(ex.getRequestBody());
        }

        void parse() {
            if (contentType != null && contentType.startsWith("multipart/")) return;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return;
            JsonElement e;
            try { e = JsonParser.parseString(text); } catch (Exception x) { throw bad(400104, "请求参数有误"); }
            if (e.isJsonObject()) body = e.getAsJsonObject();
            else if (!e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty())) throw bad(400104, "请求参数有误");
        }

        /** The UUID header is checked when present; it must be a live session of the member named in the body. */
        void authenticate() {
            if (uuid == null) return;
            member = Members.byUuid(uuid);
            long named = l("memberId");
            if (member == null || (named > 0 && named != member.id)) throw bad(401, "未登录或登录失效，请重新登录");
        }

        /** A body field as text: strings as they are, numbers without a trailing ".0"; null when absent or null. */
        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                double d = e.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : e.getAsString();
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A body field as a number (JSON number or numeric string); NaN when absent or not numeric. */
        double d(String key) { return num(s(key)); }

        /** A body field as an id; -1 when absent or not numeric. */
        long l(String key) { double d = d(key); return Double.isNaN(d) ? -1 : (long) d; }

        /** A /stub argument: the query parameter, else the body field. */
        String arg(String key) { String v = query.get(key); return v != null ? v : s(key); }
    }

    static double num(String v) {
        if (v == null) return Double.NaN;
        try { return Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("timestamp", now());
        return o;
    }

    static JsonObject ok(JsonElement data) { return env(200, "操作成功", data); }

    /** A JSON object from key, value pairs; values are strings, numbers, booleans, JSON elements or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject list(List<? extends JsonElement> items) { return obj("totalCount", items.size(), "list", array(items)); }

    /** Wall-clock ms; not System.currentTimeMillis(), which Robolectric rewrites in the classes it loads to its paused clock. */
    static long now() { return new java.util.Date().getTime(); }

    static double money(double yuan) { return Math.round(yuan * 100) / 100.0; }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lon2 - lon1) * p / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
    }

    static <T> List<T> page(List<T> all, String page, String size, int defaultSize) {
        double p = num(page), n = num(size);
        int from = Double.isNaN(p) || p < 1 ? 0 : (int) (p - 1) * (Double.isNaN(n) || n < 1 ? defaultSize : (int) n);
        int count = Double.isNaN(n) || n < 1 ? defaultSize : (int) n;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + count));
    }

    // ---------------------------------------------------------------- MQTT

    /** Publishes a JSON object (QoS 1), reconnecting once if needed; a broker that cannot be reached is logged, never fatal. */
    static void publish(String topic, JsonObject message) {
        MqttMessage m = new MqttMessage(GSON.toJson(message).getBytes(StandardCharsets.UTF_8));
        m.setQos(1);
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                if (mqtt == null || !mqtt.isConnected()) {
                    if (mqtt != null) mqtt.close(true);
                    mqtt = new MqttClient(BROKER, "stub-server-" + Long.toHexString(RANDOM.nextLong()), new MemoryPersistence());
                    MqttConnectOptions o = new MqttConnectOptions();
                    o.setConnectionTimeout(2);
                    o.setKeepAliveInterval(0);   // no pings: under Robolectric, Paho's clock is the paused one
                    mqtt.connect(o);
                }
                mqtt.publish(topic, m);
                return;
            } catch (Exception e) {
                if (attempt == 1) System.out.println("[stub] MQTT publish to " + topic + " failed: " + e);
                try { mqtt.close(true); } catch (Exception ignored) { }
                mqtt = null;
            }
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts Debian's mosquitto as a child (stopped at JVM exit) when nothing listens on 1883. */
    private static void startBroker() {
        if (listening(1883)) return;
        try {
            File conf = File.createTempFile("stub-mosquitto", ".conf");
            conf.deleteOnExit();
            try (FileWriter w = new FileWriter(conf)) {
                w.write("listener 1883 127.0.0.1\nallow_anonymous true\npersistence false\n");
            }
            broker = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                    .redirectOutput(new File(conf.getPath() + ".log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> broker.destroy()));
            for (int i = 0; i < 60 && !listening(1883); i++) Thread.sleep(50);
        } catch (Exception e) {
            System.out.println("[stub] could not start mosquitto: " + e);
        }
    }
}
