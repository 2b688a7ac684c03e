// Stand-in for the shop's back end (not the real server), used by the tests and the start command.
// It answers the app's POST endpoints with the {"status","msg","data"} envelope, computed from the
// in-memory state of this run (seeded from /seed.json on the class path) and from each request.
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopServer {

    /** One endpoint: computes the envelope from the state and the request. */
    private interface Handler {
        JsonObject handle(Request request);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();

    // State of this run.
    private final JsonObject seed;
    private final JsonObject latestVersion;
    private final Map<String, String> smsCodes = new HashMap<>();        // mobile -> last code sent
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>(); // user_id -> user (UserInfoModel keys)
    private final Map<String, Integer> tokens = new HashMap<>();          // token -> user_id
    private final Map<Integer, String> pushCids = new HashMap<>();       // user_id -> push registration id
    private int nextUserId = 1;
    private volatile boolean offline;
    // Voice orders (jobs 28-30).
    private final Map<String, Request.FilePart> uploads = new HashMap<>(); // save_key -> file, served at baseUrl + save_key
    private final List<JsonObject> voiceOrders = new ArrayList<>();       // oldest first
    private int nextVoiceOrderId = 1;

    private ShopServer(JsonObject seed) throws IOException {
        this.seed = seed;
        this.latestVersion = seed.getAsJsonObject("version").deepCopy();
        routes.put("sms/sendSms", this::sendSms);
        routes.put("login/mobile", this::loginMobile);
        routes.put("login/logout", this::loginLogout);
        routes.put("user/info", this::userInfo);
        routes.put("user/logout", this::userLogout);
        routes.put("config/index", this::configIndex);
        routes.put("version/index", this::versionIndex);
        routes.put("push/setPush", this::setPush);
        routes.put("oss/voiceUpload", this::voiceUpload);
        routes.put("voiceOrder/voiceOrderAdd", this::voiceOrderAdd);
        routes.put("voiceOrder/voiceOrderList", this::voiceOrderList);
        routes.put("voiceOrder/voiceOrderCancel", this::voiceOrderCancel);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 and a free port, with the state seeded from /seed.json. */
    public static ShopServer start() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new ShopServer(seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The push id that push/setPush last recorded for the user of this mobile, or null. */
    public synchronized String pushCid(String mobile) {
        JsonObject user = userByMobile(mobile);
        return user == null ? null : pushCids.get(user.get("user_id").getAsInt());
    }

    /** Publishes a new latest app version; with forceUpdate, older apps are told to update. */
    public synchronized void setLatestVersion(String version, boolean forceUpdate) {
        latestVersion.addProperty("version", version);
        latestVersion.addProperty("force_update", forceUpdate ? "1" : "0");
    }

    /** The shop's staff certify the company of this mobile's user (status 2). */
    public synchronized void approveCertification(String mobile, String companyName) {
        JsonObject user = userFor(mobile);
        JsonObject certification = user.has("certification") ? user.getAsJsonObject("certification") : new JsonObject();
        certification.addProperty("company_name", companyName);
        certification.addProperty("status", 2);
        user.add("certification", certification);
        user.addProperty("certification_status", 2);
    }

    /**
     * The shop's staff turn a pending voice order into an order with this number and total; the
     * new order waits for payment. Fails when the voice order is unknown or no longer pending.
     */
    public synchronized void linkVoiceOrder(int voiceOrderId, String orderSn, String totalFee) {
        JsonObject v = voiceOrder(voiceOrderId);
        if (v == null || v.get("status").getAsInt() != 1) {
            throw new IllegalStateException("voice order " + voiceOrderId + " is not pending");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", orderSn);
        order.addProperty("show_time", now());
        JsonObject status = new JsonObject();
        status.addProperty("key", "0");
        status.addProperty("show", "待付款");
        order.add("show_status_arr", status);
        JsonObject fee = new JsonObject();
        fee.addProperty("start", "¥");
        fee.addProperty("mid", totalFee);
        fee.addProperty("end", "");
        order.add("show_total_fee", fee);
        v.add("order_data", order);
        v.addProperty("status", 2);
    }

    /** While offline, every connection is closed without an answer, as a dropped network does. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public static void main(String[] args) {
        ShopServer server = start();
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- endpoints

    /** sms/sendSms {mobile, content, ...}: a fresh 4-digit code for the mobile. */
    private JsonObject sendSms(Request r) {
        String mobile = r.field("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        System.out.println("[shop] SMS to " + mobile + " (" + r.field("content") + "): code " + code);
        return ok("验证码已发送", new JsonPrimitive("发送成功"));
    }

    /** login/mobile {mobile, code}: user (created on first login) plus a fresh token. */
    private JsonObject loginMobile(Request r) {
        String mobile = r.field("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(r.field("code"))) {
            return fail("验证码错误");
        }
        smsCodes.remove(mobile);
        JsonObject user = userFor(mobile);
        String token = newToken();
        tokens.put(token, user.get("user_id").getAsInt());
        JsonObject answer = ok("登录成功", userJson(user, token));
        answer.addProperty("token", token);
        return answer;
    }

    /** login/logout {cid}: signs out; the token stops working and the push id is forgotten. */
    private JsonObject loginLogout(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        tokens.remove(r.token());
        pushCids.remove(user.get("user_id").getAsInt());
        return ok("退出成功", null);
    }

    /** user/info {}: the signed-in user. */
    private JsonObject userInfo(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok("获取成功", userJson(user, r.token()));
    }

    /** user/logout {}: deletes the account and all its tokens. */
    private JsonObject userLogout(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        int id = user.get("user_id").getAsInt();
        users.remove(id);
        tokens.values().removeIf(userId -> userId == id);
        pushCids.remove(id);
        return ok("账户已注销", null);
    }

    /** config/index {}: the URL config (UrlConfigModel keys). */
    private JsonObject configIndex(Request r) {
        return ok("获取成功", withBaseUrl(seed.getAsJsonObject("config")));
    }

    /** version/index {version}: the latest version, mandatory when the app's version is older and the release forces it. */
    private JsonObject versionIndex(Request r) {
        JsonObject v = withBaseUrl(latestVersion);
        String latest = v.get("version").getAsString();
        boolean older = isOlder(r.field("version"), latest);
        boolean force = "1".equals(v.get("force_update").getAsString());
        v.addProperty("download_url", baseUrl + "download/app-" + latest + ".apk");
        v.addProperty("update_mandatory", older && force ? "1" : "0");
        v.addProperty("not_update", older ? "0" : "1");
        return ok("获取成功", v);
    }

    /** push/setPush {cid, system}: records the push id for the signed-in user. */
    private JsonObject setPush(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        pushCids.put(user.get("user_id").getAsInt(), r.field("cid"));
        return ok("设置成功", null);
    }

    // ---------------------------------------------------------------- voice orders (jobs 28-30)

    /** oss/voiceUpload (multipart: prefix, file): keeps the file; it is then served at url. */
    private JsonObject voiceUpload(Request r) {
        if (currentUser(r) == null) {
            return fail("请先登录");
        }
        Request.FilePart file = r.files.get("file");
        if (file == null || file.data.length == 0) {
            return fail("请上传语音文件");
        }
        String name = file.filename == null ? "" : file.filename;
        String key = r.field("prefix") + newToken() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(key, file);
        JsonObject data = new JsonObject();
        data.addProperty("save_key", key);
        data.addProperty("url", baseUrl + key);
        return ok("上传成功", data);
    }

    /** voiceOrder/voiceOrderAdd {content, voice_url}: a pending voice order of an uploaded recording; answers its id. */
    private JsonObject voiceOrderAdd(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (!uploads.containsKey(r.field("voice_url"))) {
            return fail("请上传语音文件");
        }
        JsonObject v = new JsonObject();
        v.addProperty("voice_order_id", nextVoiceOrderId++);
        v.addProperty("user_id", user.get("user_id").getAsInt());
        v.addProperty("status", 1);
        v.addProperty("content", r.field("content"));
        v.addProperty("voice_url", r.field("voice_url"));
        v.addProperty("show_time", now());
        voiceOrders.add(v);
        JsonObject data = new JsonObject();
        data.addProperty("voice_order_id", v.get("voice_order_id").getAsInt());
        return ok("提交成功", data);
    }

    /** voiceOrder/voiceOrderList {page}: the user's voice orders, newest first, 10 a page. */
    private JsonObject voiceOrderList(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject v : voiceOrders) {
            if (v.get("user_id").getAsInt() == user.get("user_id").getAsInt()) {
                mine.add(0, v);
            }
        }
        int size = 10;
        int page = Math.max(1, parseInt(r.field("page"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject v = mine.get(i);
            JsonObject show = new JsonObject();
            show.addProperty("show_time", v.get("show_time").getAsString());
            show.addProperty("content", v.get("content").getAsString());
            show.addProperty("voice_url", baseUrl + v.get("voice_url").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("voice_order_id", v.get("voice_order_id").getAsInt());
            row.addProperty("status", v.get("status").getAsInt());
            row.add("show", show);
            row.add("order_data", v.has("order_data") ? v.get("order_data").deepCopy() : null);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("last_page", Math.max(1, (mine.size() + size - 1) / size));
        data.add("data", rows);
        return ok("获取成功", data);
    }

    /** voiceOrder/voiceOrderCancel {voice_order_id}: cancels the user's voice order while it is pending. */
    private JsonObject voiceOrderCancel(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject v = voiceOrder(parseInt(r.field("voice_order_id"), -1));
        if (v == null || v.get("user_id").getAsInt() != user.get("user_id").getAsInt()) {
            return fail("语音订单不存在");
        }
        if (v.get("status").getAsInt() != 1) {
            return fail("该语音订单已处理，不能取消");
        }
        v.addProperty("status", 3);
        return ok("取消成功", null);
    }

    private JsonObject voiceOrder(int id) {
        for (JsonObject v : voiceOrders) {
            if (v.get("voice_order_id").getAsInt() == id) {
                return v;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject currentUser(Request r) {
        Integer id = tokens.get(r.token());
        return id == null ? null : users.get(id);
    }

    /** The user of this mobile, created on first use. */
    private JsonObject userFor(String mobile) {
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            user = seed.getAsJsonObject("new_user").deepCopy();
            user.addProperty("user_id", nextUserId++);
            user.addProperty("register_phone", mobile);
            user.addProperty("phone", mobile);
            user.addProperty("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
            users.put(user.get("user_id").getAsInt(), user);
        }
        return user;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (mobile.equals(user.get("register_phone").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** The user as UserInfoModel JSON, carrying the token of this request. */
    private static JsonObject userJson(JsonObject user, String token) {
        JsonObject json = user.deepCopy();
        json.addProperty("token", token);
        return json;
    }

    /** A copy whose top-level strings starting with '/' are made absolute on this server. */
    private JsonObject withBaseUrl(JsonObject source) {
        JsonObject copy = source.deepCopy();
        for (Iterator<Map.Entry<String, JsonElement>> it = copy.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, JsonElement> e = it.next();
            JsonElement value = e.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("/")) {
                e.setValue(new JsonPrimitive(baseUrl + value.getAsString().substring(1)));
            }
        }
        return copy;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** True when version a is a lower dotted number than b; an empty or unreadable a is not older. */
    private static boolean isOlder(String a, String b) {
        if (!a.matches("\\d+(\\.\\d+)*") || !b.matches("\\d+(\\.\\d+)*")) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long xi = i < x.length ? Long.parseLong(x[i]) : 0;
            long yi = i < y.length ? Long.parseLong(y[i]) : 0;
            if (xi != yi) {
                return xi < yi;
            }
        }
        return false;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", msg);
        answer.add("data", null);
        return answer;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (offline) {
                return;
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Request.FilePart upload;
            synchronized (this) {
                upload = uploads.get(path);
            }
            if (upload != null && "GET".equals(exchange.getRequestMethod())) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, upload.data);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
            JsonObject answer;
            try {
                synchronized (this) {
                    answer = handler.handle(request);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
