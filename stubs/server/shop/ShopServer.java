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
import java.util.ArrayList;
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
        // home, certification, notices and favourites
        routes.put("ad/index", this::adIndex);
        routes.put("oss/upload", this::ossUpload);
        routes.put("xfOcr/businessLicense", this::ocrBusinessLicense);
        routes.put("xfOcr/idCard", this::ocrIdCard);
        routes.put("certification/add", this::certificationAdd);
        routes.put("messages/getList", this::messagesList);
        routes.put("messages/setRead", this::messagesSetRead);
        routes.put("collect/index", this::collectIndex);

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

    // ---------------------------------------------------------------- home, certification, notices and favourites

    private static final int PAGE_SIZE = 10;
    private final Map<String, byte[]> uploads = new HashMap<>();                // save key -> file
    private final Map<Integer, List<JsonObject>> messages = new HashMap<>();    // user_id -> notices, newest first
    private final Map<Integer, List<Integer>> collects = new HashMap<>();       // user_id -> article ids, newest first
    private int nextMessageId = 1;

    /** The shop's staff publish an ad (media_type 10 is a video) at a position of the app. */
    public synchronized void publishAd(int positionId, int mediaType, String title, String adCode, String link) {
        JsonObject ad = new JsonObject();
        ad.addProperty("position_id", positionId);
        ad.addProperty("sales_model", 10);
        ad.addProperty("media_type", mediaType);
        ad.addProperty("title", title);
        ad.addProperty("ad_code_str", adCode);
        ad.addProperty("ad_link", link);
        ad.addProperty("cover", "");
        seed.getAsJsonArray("ads").add(ad);
    }

    /** The shop's staff take down the ads of this title. */
    public synchronized void withdrawAd(String title) {
        JsonArray ads = seed.getAsJsonArray("ads");
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (title.equals(ads.get(i).getAsJsonObject().get("title").getAsString())) {
                ads.remove(i);
            }
        }
    }

    /** The shop's staff turn down the certification of this mobile's user (status 3), giving the reason. */
    public synchronized void rejectCertification(String mobile, String reason) {
        JsonObject user = userFor(mobile);
        JsonObject certification = user.has("certification") ? user.getAsJsonObject("certification") : new JsonObject();
        certification.addProperty("status", 3);
        certification.addProperty("audit_str", reason);
        user.add("certification", certification);
        user.addProperty("certification_status", 3);
    }

    /** The user of this mobile collects an article on the shop's article pages (web, outside the app). */
    public synchronized void collectArticle(String mobile, int articleId) {
        List<Integer> ids = collects.computeIfAbsent(userFor(mobile).get("user_id").getAsInt(), id -> new ArrayList<>());
        ids.remove(Integer.valueOf(articleId));
        ids.add(0, articleId);
    }

    /** ad/index {position_id, sales_model}: the ads published at that position for that sales model. */
    private JsonObject adIndex(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("position_id").getAsString().equals(r.field("position_id"))
                    && ad.get("sales_model").getAsString().equals(r.field("sales_model"))) {
                list.add(withBaseUrl(ad));
            }
        }
        return ok("获取成功", list);
    }

    /** oss/upload (multipart prefix, file): keeps the file, served back at its url. */
    private JsonObject ossUpload(Request r) {
        if (currentUser(r) == null) {
            return fail("请先登录");
        }
        JsonObject saved = store(r);
        return saved == null ? fail("请选择上传的文件") : ok("上传成功", saved);
    }

    /** xfOcr/businessLicense (multipart prefix, file): keeps the image; no text is read from it here. */
    private JsonObject ocrBusinessLicense(Request r) {
        return ocr(r);
    }

    /** xfOcr/idCard (multipart prefix, file): keeps the image; no text is read from it here. */
    private JsonObject ocrIdCard(Request r) {
        return ocr(r);
    }

    /**
     * The OCR service can't be reached from here, so the stand-in reads nothing: the image is
     * kept as oss/upload keeps it, and the recognised data is empty.
     */
    private JsonObject ocr(Request r) {
        if (currentUser(r) == null) {
            return fail("请先登录");
        }
        JsonObject saved = store(r);
        if (saved == null) {
            return fail("请选择上传的文件");
        }
        JsonObject ocrData = new JsonObject();
        ocrData.add("data", new JsonObject());
        JsonObject data = new JsonObject();
        data.add("img_data", saved);
        data.add("ocr_data", ocrData);
        return ok("未识别到文字", data);
    }

    /** {save_key, url} of the uploaded part "file", kept under prefix + a new name; null without a file. */
    private JsonObject store(Request r) {
        Request.FilePart file = r.files.get("file");
        if (file == null || file.data.length == 0) {
            return null;
        }
        String name = file.filename == null ? "" : file.filename;
        String key = r.field("prefix") + newToken() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(key, file.data);
        JsonObject saved = new JsonObject();
        saved.addProperty("save_key", key);
        saved.addProperty("url", uploadUrl(key));
        return saved;
    }

    private synchronized byte[] uploadedFile(String key) {
        return uploads.get(key);
    }

    private String uploadUrl(String key) {
        return key.isEmpty() ? "" : baseUrl + "uploads/" + key;
    }

    /**
     * certification/add {company_name, credit_code, name, id_number, food_license, license, card_face, card_side}:
     * the submission, under review (status 1) until the staff decide.
     */
    private JsonObject certificationAdd(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.field("company_name").isEmpty()) {
            return fail("请输入企业名称");
        }
        if (r.field("credit_code").isEmpty()) {
            return fail("请输入社会信用代码");
        }
        if (!uploads.containsKey(r.field("license"))) {
            return fail("请上传营业执照");
        }
        if (!uploads.containsKey(r.field("food_license"))) {
            return fail("请上传食品经营许可证");
        }
        JsonObject certification = new JsonObject();
        certification.addProperty("status", 1);
        for (String key : new String[]{"company_name", "credit_code", "name", "id_number"}) {
            certification.addProperty(key, r.field(key));
        }
        for (String key : new String[]{"license", "food_license", "card_face", "card_side"}) {
            String saved = uploads.containsKey(r.field(key)) ? r.field(key) : "";
            certification.addProperty(key, saved);
            certification.addProperty(key + "_str", uploadUrl(saved));
        }
        certification.addProperty("audit_str", "");
        user.add("certification", certification);
        user.addProperty("certification_status", 1);
        return ok("提交成功", null);
    }

    /** messages/getList {page}: the user's notices, newest first, PAGE_SIZE a page. */
    private JsonObject messagesList(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok("获取成功", page(new ArrayList<>(messagesOf(user)), r.field("page")));
    }

    /** messages/setRead {messages_id}: marks that notice read, or all of them when the id is "". */
    private JsonObject messagesSetRead(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        String id = r.field("messages_id");
        boolean found = false;
        for (JsonObject message : messagesOf(user)) {
            if (id.isEmpty() || message.get("id").getAsString().equals(id)) {
                message.addProperty("is_read", 1);
                found = true;
            }
        }
        return found || id.isEmpty() ? ok("设置成功", null) : fail("消息不存在");
    }

    /** collect/index {type, page}: the user's collected articles of that type, newest first. */
    private JsonObject collectIndex(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (int articleId : collects.getOrDefault(user.get("user_id").getAsInt(), new ArrayList<>())) {
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("article_id").getAsInt() == articleId && article.get("type").getAsString().equals(r.field("type"))) {
                    list.add(withBaseUrl(article));
                }
            }
        }
        return ok("获取成功", page(list, r.field("page")));
    }

    /** The user's notices, first made from the seed's notices for every user. */
    private List<JsonObject> messagesOf(JsonObject user) {
        return messages.computeIfAbsent(user.get("user_id").getAsInt(), id -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject message = e.getAsJsonObject().deepCopy();
                message.addProperty("id", String.valueOf(nextMessageId++));
                message.addProperty("is_read", 0);
                list.add(message);
            }
            return list;
        });
    }

    private int unreadCount(JsonObject user) {
        int n = 0;
        for (JsonObject message : messagesOf(user)) {
            n += message.get("is_read").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /** One page (from 1) of the list, with the page counters of BasePageResult. */
    private static JsonObject page(List<JsonObject> all, String pageField) {
        int page = pageField.matches("\\d+") ? Math.max(1, Integer.parseInt(pageField)) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.addProperty("per_page", PAGE_SIZE);
        result.addProperty("current_page", page);
        result.addProperty("last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        result.add("data", data);
        return result;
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
    private JsonObject userJson(JsonObject user, String token) {
        JsonObject json = user.deepCopy();
        json.addProperty("token", token);
        json.addProperty("not_read_num", unreadCount(user));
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
            byte[] uploaded = path.startsWith("uploads/") ? uploadedFile(path.substring("uploads/".length())) : null;
            if (uploaded != null && "GET".equals(exchange.getRequestMethod())) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, uploaded);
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
