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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShopServer {

    /** One endpoint: computes the envelope from the state and the request. */
    private interface Handler {
        JsonObject handle(Request request);
    }

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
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
    private final Map<String, Integer> wechatUsers = new HashMap<>();    // WeChat openid -> user_id bound to it
    private final Map<String, byte[]> uploads = new HashMap<>();         // save key -> stored file
    private int nextUserId = 1;
    // Addresses, regions and invoice headers.
    private final Map<String, JsonObject> regions = new HashMap<>();               // region_id -> region (CityModel keys)
    private final Map<Integer, List<JsonObject>> addresses = new HashMap<>();      // user_id -> addresses (AddressModel keys)
    private final Map<Integer, List<JsonObject>> invoices = new HashMap<>();       // user_id -> invoice headers (InvoiceListBean keys)
    private int nextAddressId = 1;
    private int nextInvoiceId = 1;
    // Goods, cart, often-bought goods and orders.
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();          // goods_id -> goods (GoodsModel keys, stock included)
    private final Map<Integer, List<JsonObject>> carts = new HashMap<>();         // user_id -> lines {rec_id, goods_id, goods_attr_id, goods_number, remark}
    private final Map<Integer, Set<String>> frequent = new HashMap<>();           // user_id -> "goods_id|goods_attr" ("0" for goods without attrs)
    private final Map<Integer, List<JsonObject>> orders = new HashMap<>();        // user_id -> orders, see checkOut
    private int nextRecId = 1;
    private int nextOrderId = 1;
    private volatile boolean offline;
    private final AtomicInteger inFlight = new AtomicInteger();
    // Voice orders.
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
        // home, certification, notices and favourites
        routes.put("ad/index", this::adIndex);
        routes.put("oss/upload", this::ossUpload);
        routes.put("xfOcr/businessLicense", this::ocrBusinessLicense);
        routes.put("xfOcr/idCard", this::ocrIdCard);
        routes.put("certification/add", this::certificationAdd);
        routes.put("messages/getList", this::messagesList);
        routes.put("messages/setRead", this::messagesSetRead);
        routes.put("collect/index", this::collectIndex);
        routes.put("oss/voiceUpload", this::voiceUpload);
        routes.put("voiceOrder/voiceOrderAdd", this::voiceOrderAdd);
        routes.put("voiceOrder/voiceOrderList", this::voiceOrderList);
        routes.put("voiceOrder/voiceOrderCancel", this::voiceOrderCancel);
        // login: one-click, WeChat and binding a phone to WeChat
        routes.put("login/phone", this::loginPhone);
        routes.put("login/third", this::loginThird);
        routes.put("login/bind", this::loginBind);
        routes.put("oss/uploadFromWeb", this::uploadFromWeb);
        // profile, phone change and WeChat binding
        routes.put("user/edit", this::userEdit);
        routes.put("user/modifyPhone", this::modifyPhone);
        routes.put("user/bind", this::userBind);
        routes.put("user/untie", this::userUntie);
        // Addresses, regions and invoice headers.
        for (JsonElement root : seed.getAsJsonArray("regions")) {
            indexRegions(root.getAsJsonObject());
        }
        routes.put("region/getList", this::regionList);
        routes.put("region/smartParse", this::smartParse);
        routes.put("userAddress/index", this::addressIndex);
        routes.put("userAddress/add", r -> saveAddress(r, true));
        routes.put("userAddress/edit", r -> saveAddress(r, false));
        routes.put("userAddress/del", this::addressDel);
        routes.put("invoice/index", this::invoiceIndex);
        routes.put("invoice/add", r -> saveInvoice(r, true));
        routes.put("invoice/edit", r -> saveInvoice(r, false));
        routes.put("invoice/del", this::invoiceDel);
        // Goods, cart, often-bought goods and checkout.
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            goods.put(g.getAsJsonObject().get("goods_id").getAsString(), g.getAsJsonObject().deepCopy());
        }
        routes.put("goods/index", this::goodsIndex);
        routes.put("userFrequent/index", this::frequentIndex);
        routes.put("userFrequent/add", r -> frequentSave(r, true));
        routes.put("userFrequent/del", r -> frequentSave(r, false));
        routes.put("cart/getList", this::cartList);
        routes.put("cart/add", this::cartAdd);
        routes.put("cart/del", this::cartDel);
        routes.put("cart/addRemark", this::cartRemark);
        routes.put("order/checkOut", this::checkOut);
        routes.put("order/getList", this::orderList);
        routes.put("order/findOrder", this::findOrder);
        // Orders: actions, after-sale, comments and shipping.
        routes.put("order/remindOrder", this::remindOrder);
        routes.put("order/confirmReceipt", r -> move(r, "确认收货", "4", "3"));
        routes.put("order/cancelOrder", r -> move(r, "取消订单", "12", "0", "1"));
        routes.put("order/anotherOrder", this::anotherOrder);
        routes.put("order/delOrder", this::delOrder);
        routes.put("backOrder/configBackReason", this::configBackReason);
        routes.put("backOrder/refundApply", this::refundApply);
        routes.put("backOrder/getRefundData", this::refundData);
        routes.put("backOrder/cancelRefund", this::cancelRefund);
        routes.put("orderComment/configComment", this::configComment);
        routes.put("orderComment/addComment", this::addComment);
        routes.put("orderComment/getComment", this::getComment);
        routes.put("orderComment/delComment", this::delComment);
        routes.put("shipping/getDeliveryInfo", this::deliveryInfo);
        routes.put("orderShipping/getShippingInstructions", this::shippingInstructions);
        // Purchase dashboard: growth ranks and contracts.
        routes.put("user/rank", this::userRank);
        routes.put("contract/index", this::contractIndex);
        // payment: WeChat Pay, Alipay and bank transfer
        routes.put("pay/appPay", this::appPay);
        routes.put("order/checkIsPay", this::checkIsPay);
        routes.put("pay/getTransferData", this::transferData);
        routes.put("order/transferConfirm", this::transferConfirm);
        routes.put("order/getOrderTransferVoucher", this::transferVoucher);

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

    /** True while a request is being answered. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    /** The shop's staff give the user of this mobile a discount, in percent of the price (95 is 9.5折; 100 is none). */
    public synchronized void setUserDiscount(String mobile, int percent) {
        JsonObject user = userFor(mobile);
        user.addProperty("user_discount", percent);
        user.addProperty("user_discount_show", percent / 10.0);
        user.addProperty("user_discount_str", percent >= 100 ? "" : BigDecimal.valueOf(percent, 1).stripTrailingZeros().toPlainString() + "折");
    }

    /** The warehouse counts a new stock for a goods' attr ("0" for goods without attrs). */
    public synchronized void setStock(String goodsId, String goodsAttr, int stock) {
        JsonObject g = goods.get(goodsId);
        JsonObject attr = attrOf(g, goodsAttr);
        (attr == null ? g : attr).addProperty(attr == null ? "goods_number" : "product_unmber", String.valueOf(stock));
    }

    /**
     * The shop's staff move an order in the back office (a payment reviewed, the goods shipped, a refund handled):
     * the order with that order_sn, of any user, gets the status key (seed "order_status").
     */
    public synchronized void staffSetsStatus(String orderSn, String key) {
        for (List<JsonObject> list : orders.values()) {
            for (JsonObject order : list) {
                if (order.get("order_sn").getAsString().equals(orderSn)) {
                    setStatus(order, key);
                }
            }
        }
    }

    /** The shop's staff change an entry of the app's URL config (null removes it); returns the entry it replaced. */
    public synchronized JsonElement setConfig(String key, JsonElement value) {
        JsonObject config = seed.getAsJsonObject("config");
        JsonElement old = config.remove(key);
        if (value != null) {
            config.add(key, value);
        }
        return old;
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
        wechatUsers.values().removeIf(userId -> userId == id);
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

    // ---------------------------------------------------------------- login: one-click, WeChat and binding a phone to WeChat

    /**
     * login/phone {token, opToken, operator, md5}: the user of the number that the carrier vouches
     * for (the stand-in carrier's token is that number), created on first login, plus a fresh token.
     */
    private JsonObject loginPhone(Request r) {
        String mobile = r.field("token");
        if (!isMobile(mobile) || r.field("opToken").isEmpty() || r.field("operator").isEmpty()) {
            return fail("本机号码校验失败，请使用短信验证码登录");
        }
        JsonObject user = userFor(mobile);
        return ok("登录成功", userJson(user, signIn(user)));
    }

    /** login/third {type=2, openid, unionid}: the user bound to this WeChat with a fresh token, or no user (a phone is to be bound). */
    private JsonObject loginThird(Request r) {
        String openid = r.field("openid");
        if (!"2".equals(r.field("type")) || openid.isEmpty()) {
            return fail("微信授权失败");
        }
        Integer id = wechatUsers.get(openid);
        JsonObject data = new JsonObject();
        data.add("user", id == null ? null : userJson(users.get(id), signIn(users.get(id))));
        data.addProperty("openid", openid);
        data.addProperty("unionid", r.field("unionid"));
        return ok(id == null ? "请绑定手机号" : "登录成功", data);
    }

    /**
     * login/bind {mobile, code, openid, unionid, head_img, nickname, type=2}: binds the WeChat to
     * the user of the mobile (created with the WeChat nickname and avatar on first use); answers
     * {user} with a fresh token.
     */
    private JsonObject loginBind(Request r) {
        String mobile = r.field("mobile");
        String openid = r.field("openid");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(r.field("code"))) {
            return fail("验证码错误");
        }
        if (!"2".equals(r.field("type")) || openid.isEmpty()) {
            return fail("微信授权失败");
        }
        JsonObject user = userByMobile(mobile);
        if (wechatUsers.containsKey(openid) || user != null && user.getAsJsonArray("third").contains(new JsonPrimitive("2"))) {
            return fail("该手机号或微信已绑定其他账号");
        }
        smsCodes.remove(mobile);
        if (user == null) {
            user = userFor(mobile);
            String head = r.field("head_img");
            user.addProperty("head_img", head);
            user.addProperty("head_img_str", head.isEmpty() || head.startsWith("http") ? head : baseUrl + head);
            if (!r.field("nickname").isEmpty()) {
                user.addProperty("nickname", r.field("nickname"));
            }
        }
        wechatUsers.put(openid, user.get("user_id").getAsInt());
        user.getAsJsonArray("third").add("2");
        JsonObject data = new JsonObject();
        data.add("user", userJson(user, signIn(user)));
        return ok("绑定成功", data);
    }

    /** oss/uploadFromWeb {prefix, url}: fetches the image at the http(s) url and keeps it; answers its save_key and url here. */
    private JsonObject uploadFromWeb(Request r) {
        String url = r.field("url");
        byte[] image = new byte[0];
        try {
            if (url.matches("https?://.+")) {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                image = connection.getInputStream().readAllBytes();
            }
        } catch (IOException e) {
            // not reachable: nothing fetched
        }
        if (image.length == 0) {
            return fail("图片获取失败");
        }
        String key = r.field("prefix") + newToken();
        uploads.put(key, image);
        JsonObject data = new JsonObject();
        data.addProperty("save_key", key);
        data.addProperty("url", baseUrl + key);
        return ok("上传成功", data);
    }

    // ---------------------------------------------------------------- profile, phone change and WeChat binding

    /**
     * user/edit {head_img?, nickname, sex, birthday?}: saves the profile of the signed-in user; head_img
     * is the save_key of an oss/upload, sex 0 (unknown), 1 (man) or 2 (woman), birthday yyyy-MM-dd.
     */
    private JsonObject userEdit(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        String head = r.field("head_img");
        String birthday = r.field("birthday");
        if (r.field("nickname").trim().isEmpty()) {
            return fail("请填写昵称");
        }
        if (!r.field("sex").matches("[012]")) {
            return fail("性别错误");
        }
        if (!birthday.isEmpty() && !isPastDate(birthday)) {
            return fail("生日格式错误");
        }
        if (!head.isEmpty() && !uploads.containsKey(head)) {
            return fail("头像未上传");
        }
        if (!head.isEmpty()) {
            user.addProperty("head_img", head);
            user.addProperty("head_img_str", uploadUrl(head));
        }
        user.addProperty("nickname", r.field("nickname").trim());
        user.addProperty("sex", r.field("sex"));
        if (!birthday.isEmpty()) {
            user.addProperty("birthday", birthday);
        }
        return ok("修改成功", userJson(user, r.token()));
    }

    /** True for a real yyyy-MM-dd date that is not after today. */
    private static boolean isPastDate(String date) {
        try {
            return !java.time.LocalDate.parse(date).isAfter(java.time.LocalDate.now(ZONE));
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
    }

    /** user/modifyPhone {mobile, code}: moves the signed-in user to the new mobile, with the SMS code sent to it. */
    private JsonObject modifyPhone(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        String mobile = r.field("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(r.field("code"))) {
            return fail("验证码错误");
        }
        if (userByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        smsCodes.remove(mobile);
        user.addProperty("register_phone", mobile);
        user.addProperty("phone", mobile);
        return ok("修改成功", userJson(user, r.token()));
    }

    /** user/bind {user_type=1, type=2, openid, unionid}: binds this WeChat to the signed-in user. */
    private JsonObject userBind(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        String openid = r.field("openid");
        if (!"2".equals(r.field("type")) || openid.isEmpty()) {
            return fail("微信授权失败");
        }
        if (user.getAsJsonArray("third").contains(new JsonPrimitive("2"))) {
            return fail("已绑定微信");
        }
        if (wechatUsers.containsKey(openid)) {
            return fail("该微信已绑定其他账号");
        }
        wechatUsers.put(openid, user.get("user_id").getAsInt());
        user.getAsJsonArray("third").add("2");
        return ok("绑定成功", null);
    }

    /** user/untie {user_type=1, type=2}: unbinds the WeChat of the signed-in user. */
    private JsonObject userUntie(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (!"2".equals(r.field("type")) || !user.getAsJsonArray("third").remove(new JsonPrimitive("2"))) {
            return fail("未绑定微信");
        }
        int id = user.get("user_id").getAsInt();
        wechatUsers.values().removeIf(userId -> userId == id);
        return ok("解绑成功", null);
    }

    // ---------------------------------------------------------------- addresses, regions and invoice headers

    /** region/getList {}: the region tree, country -> province -> city -> district. */
    private JsonObject regionList(Request r) {
        return ok("获取成功", seed.getAsJsonArray("regions").deepCopy());
    }

    /**
     * region/smartParse {address}: splits a pasted text into name, mobile, region (matched against the
     * region tree, levels "1" to "3") and street (level "4").
     */
    private JsonObject smartParse(Request r) {
        String text = r.field("address").trim();
        String mobile = "";
        Matcher m = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)").matcher(text);
        if (m.find()) {
            mobile = m.group();
            text = text.substring(0, m.start()) + " " + text.substring(m.end());
        }
        String[] parts = text.replaceAll("(收货人|收件人|联系电话|手机号码|手机号|手机|电话|详细地址|所在地区|收货地址|地址)[:：]?", " ")
                .trim().split("[\\s,，;；:：]+");
        List<JsonObject> path = new ArrayList<>();
        int regionPart = -1;
        int[] pos = {0};
        for (int i = 0; i < parts.length && regionPart < 0; i++) {
            descend(seed.getAsJsonArray("regions").get(0).getAsJsonObject(), parts[i], pos, path);
            regionPart = path.isEmpty() ? -1 : i;
        }
        String name = "";
        StringBuilder street = new StringBuilder(regionPart < 0 ? "" : parts[regionPart].substring(pos[0]));
        for (int i = 0; i < parts.length; i++) {
            if (i == regionPart || parts[i].isEmpty()) {
                continue;
            }
            if (name.isEmpty() && parts[i].length() <= 6 && !parts[i].matches(".*\\d.*")) {
                name = parts[i];
            } else if (i > regionPart) {
                street.append(parts[i]);
            }
        }
        if (mobile.isEmpty() && path.isEmpty() && name.isEmpty()) {
            return fail("未能识别出收货信息");
        }
        JsonObject detail = new JsonObject();
        for (int level = 0; level < path.size(); level++) {
            detail.add(String.valueOf(level + 1), regionRef(path.get(level).get("region_id").getAsString(),
                    path.get(level).get("region_name").getAsString()));
        }
        if (street.length() > 0) {
            detail.add("4", regionRef("", street.toString()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("mobile", mobile);
        data.add("detail", detail);
        return ok("识别成功", data);
    }

    /** userAddress/index {}: the user's addresses, the default first. */
    private JsonObject addressIndex(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok("获取成功", defaultFirst(addressesOf(user)));
    }

    /** userAddress/add and userAddress/edit {consignee, mobile, country, province, city, district, address, is_default[, address_id]}. */
    private JsonObject saveAddress(Request r, boolean add) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        List<JsonObject> list = addressesOf(user);
        JsonObject address = add ? new JsonObject() : byId(list, "address_id", r.field("address_id"));
        if (address == null) {
            return fail("收货地址不存在");
        }
        if (r.field("consignee").trim().isEmpty()) {
            return fail("请输入收货人姓名");
        }
        if (!isMobile(r.field("mobile"))) {
            return fail("请输入正确的手机号");
        }
        JsonObject province = regions.get(r.field("province"));
        JsonObject city = regions.get(r.field("city"));
        JsonObject district = regions.get(r.field("district"));
        if (!isChildRegion(province, r.field("country").isEmpty() ? parentOf(province) : r.field("country"))
                || !isChildRegion(city, r.field("province")) || !isChildRegion(district, r.field("city"))) {
            return fail("请选择正确的所在地区");
        }
        if (add) {
            address.addProperty("address_id", String.valueOf(nextAddressId++));
            list.add(address);
        }
        address.addProperty("consignee", r.field("consignee").trim());
        address.addProperty("mobile", r.field("mobile"));
        address.addProperty("show_mobile", r.field("mobile").substring(0, 3) + "****" + r.field("mobile").substring(7));
        address.addProperty("country", parentOf(province));
        address.addProperty("province", r.field("province"));
        address.addProperty("city", r.field("city"));
        address.addProperty("district", r.field("district"));
        address.addProperty("province_str", regionName(province));
        address.addProperty("city_str", regionName(city));
        address.addProperty("district_str", regionName(district));
        address.addProperty("address", r.field("address").trim());
        address.addProperty("show_address", regionName(province) + regionName(city) + regionName(district) + r.field("address").trim());
        setDefault(list, address, "is_default", "1".equals(r.field("is_default")) ? "1" : "0", "0");
        return ok(add ? "添加成功" : "修改成功", null);
    }

    /** userAddress/del {address_id}. */
    private JsonObject addressDel(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject address = byId(addressesOf(user), "address_id", r.field("address_id"));
        if (address == null) {
            return fail("收货地址不存在");
        }
        addressesOf(user).remove(address);
        return ok("删除成功", null);
    }

    /** invoice/index {}: the user's invoice headers, the default first. */
    private JsonObject invoiceIndex(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok("获取成功", defaultFirst(invoicesOf(user)));
    }

    /** invoice/add and invoice/edit {title, tax_number, address, tel, bank, account, is_default[, invoice_id]}. */
    private JsonObject saveInvoice(Request r, boolean add) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        List<JsonObject> list = invoicesOf(user);
        JsonObject invoice = add ? new JsonObject() : byId(list, "invoice_id", r.field("invoice_id"));
        if (invoice == null) {
            return fail("发票抬头不存在");
        }
        if (r.field("title").trim().isEmpty()) {
            return fail("请输入发票抬头");
        }
        if (!r.field("tax_number").matches("[0-9A-Z]{15,20}")) {
            return fail("税号应为15到20位数字或大写字母");
        }
        if (add) {
            invoice.addProperty("invoice_id", String.valueOf(nextInvoiceId++));
            list.add(invoice);
        }
        for (String key : new String[]{"title", "tax_number", "address", "tel", "bank", "account"}) {
            invoice.addProperty(key, r.field(key).trim());
        }
        setDefault(list, invoice, "default", "1".equals(r.field("is_default")) ? 1 : 0, 0);
        return ok(add ? "添加成功" : "修改成功", null);
    }

    /** invoice/del {invoice_id}. */
    private JsonObject invoiceDel(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject invoice = byId(invoicesOf(user), "invoice_id", r.field("invoice_id"));
        if (invoice == null) {
            return fail("发票抬头不存在");
        }
        invoicesOf(user).remove(invoice);
        return ok("删除成功", null);
    }

    private List<JsonObject> addressesOf(JsonObject user) {
        return addresses.computeIfAbsent(user.get("user_id").getAsInt(), id -> new ArrayList<>());
    }

    private List<JsonObject> invoicesOf(JsonObject user) {
        return invoices.computeIfAbsent(user.get("user_id").getAsInt(), id -> new ArrayList<>());
    }

    private static JsonObject byId(List<JsonObject> list, String key, String id) {
        for (JsonObject item : list) {
            if (item.get(key).getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** Sets the item's default flag; when it becomes the default, every other item of the list stops being one. */
    private static void setDefault(List<JsonObject> list, JsonObject item, String key, Object value, Object off) {
        if (!value.equals(off)) {
            for (JsonObject other : list) {
                other.add(key, GSON.toJsonTree(off));
            }
        }
        item.add(key, GSON.toJsonTree(value));
    }

    /** A copy of the list, its default item ("1" or 1 under is_default/default) first. */
    private static JsonArray defaultFirst(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (boolean wantDefault : new boolean[]{true, false}) {
            for (JsonObject item : list) {
                JsonElement flag = item.has("is_default") ? item.get("is_default") : item.get("default");
                if ("1".equals(flag.getAsString()) == wantDefault) {
                    out.add(item.deepCopy());
                }
            }
        }
        return out;
    }

    private void indexRegions(JsonObject region) {
        regions.put(region.get("region_id").getAsString(), region);
        for (JsonElement child : region.getAsJsonArray("children")) {
            indexRegions(child.getAsJsonObject());
        }
    }

    /**
     * True when the region lies directly under parentId; a missing region is allowed only where
     * the parent has no children to choose from.
     */
    private boolean isChildRegion(JsonObject region, String parentId) {
        if (region == null) {
            JsonObject parent = regions.get(parentId);
            return parent != null && parent.getAsJsonArray("children").size() == 0;
        }
        return region.get("parent_id").getAsString().equals(parentId);
    }

    private static String parentOf(JsonObject region) {
        return region == null ? "" : region.get("parent_id").getAsString();
    }

    private static String regionName(JsonObject region) {
        return region == null ? "" : region.get("region_name").getAsString();
    }

    private static JsonObject regionRef(String id, String name) {
        JsonObject ref = new JsonObject();
        ref.addProperty("region_id", id);
        ref.addProperty("region_name", name);
        return ref;
    }

    /**
     * Matches region names at text[pos] going down from node: a child's full or short name (without
     * its 省/市/区/县 ending), or failing that a grandchild's, with its parent filled in; then on from
     * the match.
     */
    private static void descend(JsonObject node, String text, int[] pos, List<JsonObject> path) {
        for (JsonElement c : node.getAsJsonArray("children")) {
            JsonObject child = c.getAsJsonObject();
            List<JsonObject> found = new ArrayList<>(List.of(child));
            int length = nameAt(child, text, pos[0]);
            for (int g = 0; length == 0 && g < child.getAsJsonArray("children").size(); g++) {
                JsonObject grandchild = child.getAsJsonArray("children").get(g).getAsJsonObject();
                length = nameAt(grandchild, text, pos[0]);
                found = List.of(child, grandchild);
            }
            if (length > 0) {
                path.addAll(found);
                pos[0] += length;
                descend(found.get(found.size() - 1), text, pos, path);
                return;
            }
        }
    }

    /** The length of the region's full or short name found at text[pos], or 0. */
    private static int nameAt(JsonObject region, String text, int pos) {
        String name = region.get("region_name").getAsString();
        String shortName = name.replaceFirst("(省|市|区|县)$", "");
        if (text.startsWith(name, pos)) {
            return name.length();
        }
        return shortName.length() >= 2 && text.startsWith(shortName, pos) ? shortName.length() : 0;
    }

    // ---------------------------------------------------------------- goods, cart, often-bought goods and checkout

    /** goods/index {sales_model}: the goods on sale, their attrs (or the goods itself, without attrs) marked frequent for the user. */
    private JsonObject goodsIndex(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : goods.values()) {
            list.add(goodsJson(user, g));
        }
        return ok("获取成功", list);
    }

    /** userFrequent/index {sales_model}: the goods with at least one often-bought attr. */
    private JsonObject frequentIndex(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : goods.values()) {
            for (String key : frequentOf(user)) {
                if (key.startsWith(g.get("goods_id").getAsString() + "|")) {
                    list.add(goodsJson(user, g));
                    break;
                }
            }
        }
        return ok("获取成功", list);
    }

    /** userFrequent/add and userFrequent/del, JSON [{goods_id, goods_attr}]: marks or unmarks goods as often bought. */
    private JsonObject frequentSave(Request r, boolean add) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.json == null || !r.json.isJsonArray()) {
            return fail("参数错误");
        }
        List<String> keys = new ArrayList<>();
        for (JsonElement e : r.json.getAsJsonArray()) {
            String goodsId = text(e.getAsJsonObject(), "goods_id");
            String attr = text(e.getAsJsonObject(), "goods_attr");
            if (stockOf(goods.get(goodsId), attr) == null) {
                return fail("商品不存在或已下架");
            }
            keys.add(goodsId + "|" + attr);
        }
        if (add) {
            frequentOf(user).addAll(keys);
        } else {
            frequentOf(user).removeAll(keys);
        }
        return ok("保存成功", null);
    }

    /** cart/getList {sales_model, invoice_type, address_id}: the lines with their prices, tax and shipping, and the totals. */
    private JsonObject cartList(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok("获取成功", cartJson(user, cartOf(user), r.field("invoice_type")));
    }

    /** cart/add, JSON [{goods_id, goods_attr_id, goods_number, remark}]: sets each line's quantity (and remark, when given). */
    private JsonObject cartAdd(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        if (r.json == null || !r.json.isJsonArray() || r.json.getAsJsonArray().size() == 0) {
            return fail("请选择商品");
        }
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods.get(text(item, "goods_id"));
            Integer stock = stockOf(g, text(item, "goods_attr_id"));
            int number = item.has("goods_number") ? item.get("goods_number").getAsInt() : 0;
            if (stock == null) {
                return fail("商品不存在或已下架");
            } else if (number < 1) {
                return fail("商品数量有误");
            } else if (stock == 0) {
                return fail("商品缺货");
            } else if (number > stock) {
                return fail(g.get("goods_name").getAsString() + "库存不足，最多可购买" + stock + "件");
            }
        }
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = cartLine(user, text(item, "goods_id"), text(item, "goods_attr_id"));
            line.addProperty("goods_number", item.get("goods_number").getAsInt());
            if (item.has("remark") && !item.get("remark").isJsonNull()) {
                line.addProperty("remark", item.get("remark").getAsString());
            }
        }
        return ok("添加成功", null);
    }

    /** cart/del {rec_id}: removes one line, or the lines of a comma list. */
    private JsonObject cartDel(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        List<JsonObject> lines = cartLines(user, r.field("rec_id"));
        if (lines == null) {
            return fail("商品不在货单中");
        }
        cartOf(user).removeAll(lines);
        return ok("删除成功", null);
    }

    /** cart/addRemark {rec_id, remark}. */
    private JsonObject cartRemark(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        List<JsonObject> lines = cartLines(user, r.field("rec_id"));
        if (lines == null || lines.size() != 1) {
            return fail("商品不在货单中");
        }
        lines.get(0).addProperty("remark", r.field("remark").trim());
        return ok("备注成功", null);
    }

    /**
     * order/checkOut {sales_model, uad_address_id, inv_is_invoice, inv_invoice_type, inv_invoice_content, rec_ids,
     * inv_invoice_title, inv_invoice_number}: turns the chosen cart lines into an unpaid order, takes them out of the
     * cart and makes their goods often-bought. An order keeps: order_id, order_sn, status (key) and status_str,
     * add_time and expire_time (epoch seconds), pay_name, is_integral, lines (CartGoodsModel keys), amounts (CartModel
     * totals), address (AddressModel keys) and invoice ({type, title, number}, or null); later, as it goes on:
     * is_remind_order, back_order, comment, parcels and instructions (see the orders' actions below).
     */
    private JsonObject checkOut(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject address = byId(addressesOf(user), "address_id", r.field("uad_address_id"));
        if (address == null) {
            return fail("请选择收货地址");
        }
        boolean withInvoice = "1".equals(r.field("inv_is_invoice"));
        String type = withInvoice ? r.field("inv_invoice_type") : "";
        if (withInvoice && !type.equals("1") && !type.equals("2")) {
            return fail("请选择发票类型");
        }
        if (withInvoice && (r.field("inv_invoice_title").isEmpty() || r.field("inv_invoice_number").isEmpty())) {
            return fail("请选择发票信息");
        }
        List<JsonObject> lines = cartLines(user, r.field("rec_ids"));
        if (lines == null) {
            return fail("请选择货单中的商品");
        }
        JsonObject amounts = cartJson(user, lines, type);
        if (amounts.getAsJsonArray("data_invalid").size() > 0) {
            return fail("部分商品已失效，请重新选择");
        }
        long now = Instant.now().getEpochSecond();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(nextOrderId));
        order.addProperty("order_sn", DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZONE).format(Instant.ofEpochSecond(now))
                + String.format("%04d", nextOrderId++));
        setStatus(order, "0");
        order.addProperty("add_time", now);
        order.addProperty("expire_time", now + 60L * seed.get("order_pay_minutes").getAsInt());
        order.addProperty("pay_name", "");
        order.addProperty("is_integral", "0"); // bought with money, not with points
        order.add("lines", amounts.remove("data"));
        amounts.remove("data_invalid");
        order.add("amounts", amounts);
        order.add("address", address.deepCopy());
        JsonObject invoice = null;
        if (withInvoice) {
            invoice = new JsonObject();
            invoice.addProperty("type", type);
            invoice.addProperty("title", r.field("inv_invoice_title"));
            invoice.addProperty("number", r.field("inv_invoice_number"));
        }
        order.add("invoice", invoice);
        orders.computeIfAbsent(user.get("user_id").getAsInt(), id -> new ArrayList<>()).add(order);
        cartOf(user).removeAll(lines);
        for (JsonObject line : lines) {
            frequentOf(user).add(line.get("goods_id").getAsString() + "|" + line.get("goods_attr_id").getAsString());
        }
        JsonObject result = new JsonObject();
        result.add("order_id", order.get("order_id"));
        result.add("order_sn", order.get("order_sn"));
        result.add("order_info_data", orderJson(order));
        return ok("下单成功", result);
    }

    /** Moves the order to a status key of seed "order_status" (key -> the text the app shows). */
    private void setStatus(JsonObject order, String key) {
        order.addProperty("status", key);
        order.add("status_str", seed.getAsJsonObject("order_status").get(key));
    }

    /** The user's order with that order_sn, else null. */
    private JsonObject orderOf(JsonObject user, String orderSn) {
        for (JsonObject order : orders.getOrDefault(user.get("user_id").getAsInt(), new ArrayList<>())) {
            if (order.get("order_sn").getAsString().equals(orderSn)) {
                return order;
            }
        }
        return null;
    }

    /**
     * order/getList {page} [+ order_status (the tab, seed "order_status_tabs": "1" all .. "6"), time_start and
     * time_end (epoch seconds, inclusive)] or [+ search_type=1, search_name (in the order_sn or a goods name)]:
     * the user's orders, newest first, one page of OrderListModel.
     */
    private JsonObject orderList(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonElement tab = seed.getAsJsonObject("order_status_tabs").get(r.field("order_status").isEmpty() ? "1" : r.field("order_status"));
        String search = "1".equals(r.field("search_type")) ? r.field("search_name").trim() : "";
        long from = r.field("time_start").matches("\\d+") ? Long.parseLong(r.field("time_start")) : Long.MIN_VALUE;
        long to = r.field("time_end").matches("\\d+") ? Long.parseLong(r.field("time_end")) : Long.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = new ArrayList<>(orders.getOrDefault(user.get("user_id").getAsInt(), new ArrayList<>()));
        Collections.reverse(mine);
        for (JsonObject order : mine) {
            long added = order.get("add_time").getAsLong();
            boolean found = order.get("order_sn").getAsString().contains(search);
            for (JsonElement line : order.getAsJsonArray("lines")) {
                found |= line.getAsJsonObject().get("goods_name").getAsString().contains(search);
            }
            if ((tab == null || tab.getAsJsonArray().contains(order.get("status"))) && added >= from && added <= to && found) {
                JsonObject data = orderJson(order).getAsJsonObject("order_data");
                JsonObject row = new JsonObject();
                row.add("order_sn", data.get("order_sn"));
                row.add("show_status_arr", data.getAsJsonObject("show").get("show_status_arr"));
                row.add("show_total_fee", data.getAsJsonObject("show").getAsJsonObject("show_fee").get("show_order_amount"));
                row.add("show_time", data.get("show_time"));
                row.add("is_remind_order", data.get("is_remind_order"));
                rows.add(row);
            }
        }
        return ok("获取成功", page(rows, r.field("page")));
    }

    /** order/findOrder {order_sn}: one of the user's orders, as OrderDetailModel. */
    private JsonObject findOrder(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查看");
        return no != null ? fail(no) : ok("获取成功", orderJson(order));
    }

    /** The order as the app reads it (OrderDetailModel keys), with the seconds left to pay counted from now. */
    private JsonObject orderJson(JsonObject order) {
        JsonObject amounts = order.getAsJsonObject("amounts");
        JsonObject address = order.getAsJsonObject("address");
        JsonObject invoice = order.get("invoice").isJsonNull() ? null : order.getAsJsonObject("invoice");
        String addTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE)
                .format(Instant.ofEpochSecond(order.get("add_time").getAsLong()));

        JsonObject status = new JsonObject();
        status.add("key", order.get("status"));
        status.add("show", order.get("status_str"));
        JsonObject receipt = new JsonObject();
        receipt.add("consignee", address.get("consignee"));
        receipt.add("mobile", address.get("mobile"));
        receipt.addProperty("show_country", regionName(regions.get(address.get("country").getAsString())));
        receipt.add("show_province", address.get("province_str"));
        receipt.add("show_city", address.get("city_str"));
        receipt.add("show_district", address.get("district_str"));
        receipt.add("address", address.get("address"));
        JsonObject fee = new JsonObject();
        fee.add("show_goods_amount_fee", price(amounts.get("goods_price").getAsString()));
        fee.add("show_tax_fee", price(amounts.get("tax").getAsString()));
        fee.add("show_shipping_fee", price(amounts.get("shipping_fee").getAsString()));
        fee.add("show_discount", price(amounts.get("discount").getAsString()));
        fee.add("show_order_amount", price(amounts.get("order_amount").getAsString()));
        fee.add("show_user_discount", amounts.get("user_discount_str"));
        JsonObject backOrder = new JsonObject();
        backOrder.addProperty("status", !order.has("back_order") ? "" : refunding(order) ? order.get("status").getAsString() : "0");
        JsonObject show = new JsonObject();
        show.addProperty("order_download_url", baseUrl + "order/print?order_sn=" + order.get("order_sn").getAsString());
        show.add("show_status_arr", status);
        show.addProperty("paying_fail_note", ""); // payments are not turned down here
        show.add("show_receipt", receipt);
        show.add("back_order_arr", backOrder);
        show.addProperty("show_invoice_type", invoice == null ? "" : "1".equals(invoice.get("type").getAsString()) ? "普通发票" : "增值税发票");
        show.add("show_fee", fee);
        if (invoice != null) {
            JsonObject showInvoice = new JsonObject();
            showInvoice.add("inv_payee", invoice.get("title"));
            showInvoice.add("inv_number", invoice.get("number"));
            show.add("show_invoice", showInvoice);
        }
        JsonObject data = new JsonObject();
        data.add("order_id", order.get("order_id"));
        data.add("order_sn", order.get("order_sn"));
        data.addProperty("add_time", addTime);
        data.addProperty("show_time", addTime);
        data.add("order_amount", amounts.get("order_amount"));
        data.add("pay_name", order.get("pay_name"));
        data.addProperty("is_remind_order", order.has("is_remind_order") ? order.get("is_remind_order").getAsString() : "0");
        data.add("is_integral", order.get("is_integral"));
        data.add("transfer_voucher_arr", voucherUrls(order));
        data.add("transfer_voucher_origin_arr", voucherUrls(order));
        data.add("show", show);

        JsonArray goodsList = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("goods_id", line.get("goods_id"));
            item.add("product_id", line.get("goods_id"));
            item.add("goods_attr_id", line.get("goods_attr_id"));
            item.add("goods_name", line.get("goods_name"));
            item.add("goods_attr", line.get("goods_attr_str"));
            item.addProperty("goods_number", line.get("goods_number").getAsString());
            item.add("show_tax_rate_str", line.get("tax_rate_str"));
            item.add("show_tax_rate_unit_price", price(line.get("tax_rate_unit_price").getAsString()));
            item.add("show_unit_price", price(line.get("unit_price").getAsString()));
            item.add("user_remark", line.get("remark"));
            item.add("pay_fee", line.get("goods_price"));
            item.add("show_goods_price", price(line.get("goods_price").getAsString()));
            goodsList.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("has_order_comment", order.has("comment") ? "1" : "0");
        json.addProperty("has_shipping_instructions", order.has("instructions") ? "1" : "0");
        json.addProperty("has_shipping_data", order.has("parcels") ? "1" : "0");
        json.addProperty("has_change_order_amount", "0");
        json.addProperty("expired_seconds", "0".equals(order.get("status").getAsString())
                ? Math.max(0, order.get("expire_time").getAsLong() - Instant.now().getEpochSecond()) : 0);
        json.add("order_amount_default", price(amounts.get("order_amount").getAsString()));
        json.add("order_data", data);
        json.add("order_goods_list", goodsList);
        return json;
    }

    /**
     * The lines (CartGoodsModel keys) priced for the invoice type ("" none, "1" ordinary, "2" VAT: its tax rate is
     * added), split into data and data_invalid (sold out or off sale), and the totals of the valid ones (CartModel
     * keys): goods + tax less the user's discount; shipping is paid on delivery, so it is shown but not added.
     */
    private JsonObject cartJson(JsonObject user, List<JsonObject> lines, String invoiceType) {
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        BigDecimal taxTotal = BigDecimal.ZERO;
        BigDecimal shippingTotal = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            JsonObject g = goods.get(line.get("goods_id").getAsString());
            JsonObject out = line.deepCopy();
            out.addProperty("user_id", user.get("user_id").getAsString());
            Integer stock = stockOf(g, line.get("goods_attr_id").getAsString());
            if (stock == null || stock == 0) {
                out.addProperty("goods_name", g == null ? "" : g.get("goods_name").getAsString());
                out.addProperty("product_unmber", "0");
                out.addProperty("goods_invalid", "1");
                out.addProperty("goods_invalid_str", stock == null ? "已下架" : "已售罄");
                invalid.add(out);
                continue;
            }
            JsonObject attr = attrOf(g, line.get("goods_attr_id").getAsString());
            JsonObject source = attr == null ? g : attr;
            BigDecimal unit = new BigDecimal(source.get("unit_price").getAsString());
            BigDecimal weight = new BigDecimal(source.get(attr == null ? "goods_weight" : "attr_weight").getAsString());
            BigDecimal number = BigDecimal.valueOf(line.get("goods_number").getAsInt());
            String rate = "1".equals(invoiceType) ? g.get("general_tax_rate").getAsString()
                    : "2".equals(invoiceType) ? g.get("vat_tax_rate").getAsString() : "0";
            BigDecimal price = unit.multiply(number);
            BigDecimal tax = price.multiply(new BigDecimal(rate)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            BigDecimal shipping = weight.multiply(number).multiply(new BigDecimal(seed.get("freight_per_kg").getAsString()));
            out.addProperty("goods_name", g.get("goods_name").getAsString());
            out.addProperty("goods_attr_str", attr == null ? ""
                    : attr.get("attr_name").getAsString() + ":" + attr.get("attr_value").getAsString() + ",价格:" + money(unit));
            out.addProperty("unit_price", money(unit));
            out.addProperty("goods_unit_weight", money(weight));
            out.addProperty("goods_weight", money(weight.multiply(number)));
            out.addProperty("tax_rate_str", "0".equals(rate) ? "" : rate + "%");
            out.addProperty("tax_rate_unit_price", money(unit.multiply(new BigDecimal(rate)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)));
            out.addProperty("tax_rate_price", money(tax));
            out.addProperty("goods_price", money(price));
            out.addProperty("shipping_fee", money(shipping));
            out.addProperty("product_unmber", String.valueOf(stock));
            out.addProperty("goods_invalid", "0");
            out.addProperty("goods_invalid_str", "");
            valid.add(out);
            goodsTotal = goodsTotal.add(price);
            taxTotal = taxTotal.add(tax);
            shippingTotal = shippingTotal.add(shipping);
        }
        int percent = user.has("user_discount") ? user.get("user_discount").getAsInt() : 100;
        BigDecimal count = goodsTotal.add(taxTotal);
        BigDecimal discount = count.multiply(BigDecimal.valueOf(100 - percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject cart = new JsonObject();
        cart.add("data", valid);
        cart.add("data_invalid", invalid);
        cart.addProperty("goods_price", money(goodsTotal));
        cart.addProperty("tax", money(taxTotal));
        cart.addProperty("order_tax_rate", money(taxTotal));
        cart.addProperty("shipping_fee", money(shippingTotal));
        cart.addProperty("order_shipping_fee", money(shippingTotal));
        cart.addProperty("order_count_amount", money(count));
        cart.addProperty("user_discount", percent);
        cart.addProperty("user_discount_str", user.has("user_discount_str") ? user.get("user_discount_str").getAsString() : "");
        cart.addProperty("discount", money(discount));
        cart.addProperty("order_discount", money(discount));
        cart.addProperty("order_amount", money(count.subtract(discount)));
        return cart;
    }

    /** The goods as GoodsModel JSON for this user: frequent flags, and each attr's goods_id and label. */
    private JsonObject goodsJson(JsonObject user, JsonObject g) {
        String id = g.get("goods_id").getAsString();
        JsonObject json = g.deepCopy();
        json.addProperty("frequent", frequentOf(user).contains(id + "|0") ? "1" : "0");
        for (JsonElement e : json.getAsJsonArray("goods_attr")) {
            JsonObject attr = e.getAsJsonObject();
            attr.addProperty("goods_id", id);
            attr.addProperty("frequent", frequentOf(user).contains(id + "|" + attr.get("goods_attr").getAsString()) ? "1" : "0");
            attr.addProperty("goods_attr_str", attr.get("attr_name").getAsString() + ":" + attr.get("attr_value").getAsString()
                    + ",库存:" + attr.get("product_unmber").getAsString());
        }
        return json;
    }

    /** The attr of the goods with this id, or null (also for "0", the goods' own default attr). */
    private static JsonObject attrOf(JsonObject g, String goodsAttr) {
        if (g != null) {
            for (JsonElement e : g.getAsJsonArray("goods_attr")) {
                if (e.getAsJsonObject().get("goods_attr").getAsString().equals(goodsAttr)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The stock of the goods' attr, "0" standing for goods without attrs; null when there is no such goods or attr. */
    private static Integer stockOf(JsonObject g, String goodsAttr) {
        JsonObject attr = attrOf(g, goodsAttr);
        if (attr != null) {
            return attr.get("product_unmber").getAsInt();
        }
        return g != null && "0".equals(goodsAttr) && g.getAsJsonArray("goods_attr").size() == 0 ? g.get("goods_number").getAsInt() : null;
    }

    /** The user's cart line of the goods' attr, added (with no remark) when the cart has none. */
    private JsonObject cartLine(JsonObject user, String goodsId, String attrId) {
        for (JsonObject l : cartOf(user)) {
            if (l.get("goods_id").getAsString().equals(goodsId) && l.get("goods_attr_id").getAsString().equals(attrId)) {
                return l;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("rec_id", String.valueOf(nextRecId++));
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_attr_id", attrId);
        line.addProperty("remark", "");
        cartOf(user).add(line);
        return line;
    }

    private List<JsonObject> cartOf(JsonObject user) {
        return carts.computeIfAbsent(user.get("user_id").getAsInt(), id -> new ArrayList<>());
    }

    /** The user's cart lines named in a comma list of rec_ids, or null when the list is empty or names another line. */
    private List<JsonObject> cartLines(JsonObject user, String recIds) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : recIds.split(",")) {
            JsonObject line = byId(cartOf(user), "rec_id", id.trim());
            if (line == null) {
                return null;
            }
            lines.add(line);
        }
        return lines;
    }

    private Set<String> frequentOf(JsonObject user) {
        return frequent.computeIfAbsent(user.get("user_id").getAsInt(), id -> new HashSet<>());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A PriceModel: "¥" and the amount. */
    private static JsonObject price(String amount) {
        JsonObject p = new JsonObject();
        p.addProperty("start", "¥");
        p.addProperty("mid", amount);
        p.addProperty("end", "");
        return p;
    }

    // ---------------------------------------------------------------- orders: actions, after-sale, comments and shipping

    private static final String[] AFTER_SALE = {"2", "3", "4", "11"}; // the status keys an after-sale request may leave

    /**
     * The seller ships the order (waiting for shipment, it then waits for receipt) in a parcel of this carrier and
     * tracking number, or adds to that parcel's track: pairs of a state and a note, oldest first, each timed now.
     */
    public synchronized void sellerShips(String orderSn, String carrier, String trackingNo, String... stateAndNote) {
        JsonObject order = anyOrder(orderSn);
        if (!order.has("parcels")) {
            order.add("parcels", new JsonArray());
        }
        JsonObject parcel = null;
        for (JsonElement e : order.getAsJsonArray("parcels")) {
            parcel = e.getAsJsonObject().get("show_nu").getAsString().equals(trackingNo) ? e.getAsJsonObject() : parcel;
        }
        if (parcel == null) {
            parcel = new JsonObject();
            parcel.addProperty("show_com", carrier);
            parcel.addProperty("show_nu", trackingNo);
            parcel.addProperty("state", "0");
            parcel.add("data", new JsonArray());
            order.getAsJsonArray("parcels").add(parcel);
        }
        JsonArray track = new JsonArray(); // newest first
        for (int i = stateAndNote.length - 2; i >= 0; i -= 2) {
            JsonObject entry = new JsonObject();
            entry.addProperty("status_code", "");
            entry.addProperty("show_time", now());
            entry.addProperty("show_status", stateAndNote[i]);
            entry.addProperty("context", stateAndNote[i + 1]);
            track.add(entry);
        }
        track.addAll(parcel.getAsJsonArray("data"));
        parcel.add("data", track);
        if ("2".equals(order.get("status").getAsString())) {
            setStatus(order, "3");
        }
    }

    /** The seller leaves shipping instructions on the order: a note and files (name -> bytes; *.mp4 are videos), kept as uploads are. */
    public synchronized void sellerWritesInstructions(String orderSn, String adminName, String note, Map<String, byte[]> files) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String key = "shipping/" + newToken() + f.getKey().substring(f.getKey().lastIndexOf('.'));
            uploads.put(key, f.getValue());
            JsonObject file = new JsonObject();
            file.addProperty("file_type", f.getKey().endsWith(".mp4") ? "2" : "1");
            file.addProperty("show_src", uploadUrl(key));
            list.add(file);
        }
        JsonObject instructions = new JsonObject();
        instructions.addProperty("instructions", note);
        instructions.addProperty("admin_name", adminName);
        instructions.addProperty("show_time", now());
        instructions.add("files", list);
        anyOrder(orderSn).add("instructions", instructions);
    }

    /** The order with that order_sn, of any user, or null. */
    private JsonObject anyOrder(String orderSn) {
        for (List<JsonObject> list : orders.values()) {
            for (JsonObject order : list) {
                if (order.get("order_sn").getAsString().equals(orderSn)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The signed-in user's order named by the request's order_sn, or null. */
    private JsonObject myOrder(Request r) {
        JsonObject user = currentUser(r);
        return user == null ? null : orderOf(user, r.field("order_sn"));
    }

    /** Why the order can't take the action (no user, no such order, or a status not among keys, when any are given), or null. */
    private String refusal(Request r, JsonObject order, String action, String... keys) {
        if (currentUser(r) == null) {
            return "请先登录";
        } else if (order == null) {
            return "订单不存在";
        }
        String status = order.get("status").getAsString();
        return keys.length == 0 || Arrays.asList(keys).contains(status) ? null : "订单" + order.get("status_str").getAsString() + "，不能" + action;
    }

    private boolean refunding(JsonObject order) {
        return Arrays.asList("5", "6", "7", "8", "9", "10").contains(order.get("status").getAsString());
    }

    /** The URLs of a comma list of upload keys (none for ""), or null when one is unknown. */
    private JsonArray uploadUrls(String keys) {
        JsonArray urls = new JsonArray();
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty() && !uploads.containsKey(key.trim())) {
                return null;
            } else if (!key.trim().isEmpty()) {
                urls.add(uploadUrl(key.trim()));
            }
        }
        return urls;
    }

    /** order/confirmReceipt and order/cancelOrder {order_sn}: moves the order to the status key `to` from one of `from`. */
    private JsonObject move(Request r, String action, String to, String... from) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, action, from);
        if (no != null) {
            return fail(no);
        }
        setStatus(order, to);
        return ok(action + "成功", null);
    }

    /** order/remindOrder {order_sn}: asks the seller, once, to ship an order waiting for shipment. */
    private JsonObject remindOrder(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "催单", "2");
        if (no != null || order.has("is_remind_order")) {
            return fail(no != null ? no : "已提醒卖家发货，请耐心等待");
        }
        order.addProperty("is_remind_order", "1");
        return ok("催单成功", null);
    }

    /** order/anotherOrder {order_sn}: puts the order's goods still on sale into the cart, in its quantities (at most the stock). */
    private JsonObject anotherOrder(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "再来一单");
        if (no != null) {
            return fail(no);
        }
        int added = 0;
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            Integer stock = stockOf(goods.get(line.get("goods_id").getAsString()), line.get("goods_attr_id").getAsString());
            if (stock != null && stock > 0) {
                cartLine(currentUser(r), line.get("goods_id").getAsString(), line.get("goods_attr_id").getAsString())
                        .addProperty("goods_number", Math.min(stock, line.get("goods_number").getAsInt()));
                added++;
            }
        }
        return added == 0 ? fail("商品已售罄或下架") : ok("已加入货单", null);
    }

    /** order/delOrder {order_sn}: removes an order that is over (rated, refunded or refused, complete or cancelled). */
    private JsonObject delOrder(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "删除", "4", "7", "8", "9", "10", "11", "12");
        if (no != null) {
            return fail(no);
        }
        orders.get(currentUser(r).get("user_id").getAsInt()).remove(order);
        return ok("删除成功", null);
    }

    /** backOrder/configBackReason {order_sn}: the reasons to choose from (seed "back_reasons"), for an order that may ask for after-sale. */
    private JsonObject configBackReason(Request r) {
        String no = refusal(r, myOrder(r), "申请售后", AFTER_SALE);
        JsonObject data = new JsonObject();
        data.add("config_back_reason", seed.get("back_reasons"));
        return no != null ? fail(no) : ok("获取成功", data);
    }

    /**
     * backOrder/refundApply {order_sn, back_reason (a key of seed "back_reasons"), back_desc, back_img (comma list of
     * upload keys)}: the after-sale request, a refund before shipment or a return after, in review (status 5).
     */
    private JsonObject refundApply(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "申请售后", AFTER_SALE);
        String reason = null;
        for (JsonElement e : seed.getAsJsonArray("back_reasons")) {
            reason = text(e.getAsJsonObject(), "key").equals(r.field("back_reason")) ? text(e.getAsJsonObject(), "show") : reason;
        }
        JsonArray images = uploadUrls(r.field("back_img"));
        no = no != null ? no : reason == null ? "请选择售后原因" : images == null ? "图片上传失败，请重新上传" : null;
        if (no != null) {
            return fail(no);
        }
        JsonObject back = new JsonObject();
        back.add("from", order.get("status"));
        back.addProperty("apply_type", "2".equals(order.get("status").getAsString()) ? "仅退款" : "退货退款");
        back.addProperty("back_reason", reason);
        back.addProperty("back_desc", r.field("back_desc").trim());
        back.add("back_img_arr", images);
        back.addProperty("action_time", now());
        back.add("refund_money_arr", price(order.getAsJsonObject("amounts").get("order_amount").getAsString()));
        order.add("back_order", back);
        setStatus(order, "5");
        return ok("申请成功，请等待审核", null);
    }

    /** backOrder/getRefundData {order_sn}: the order's after-sale record, its state the order's while the refund is under way. */
    private JsonObject refundData(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查看售后");
        if (no != null || !order.has("back_order")) {
            return fail(no != null ? no : "没有售后记录");
        }
        JsonObject data = order.getAsJsonObject("back_order").deepCopy();
        data.remove("from");
        data.addProperty("back_status", refunding(order) ? order.get("status_str").getAsString() : "已撤销");
        JsonObject result = new JsonObject();
        result.add("data", data);
        return ok("获取成功", result);
    }

    /** backOrder/cancelRefund {order_sn}: withdraws an after-sale request not yet settled; the order goes back to where it was. */
    private JsonObject cancelRefund(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "取消退款", "5", "6");
        if (no != null) {
            return fail(no);
        }
        setStatus(order, order.getAsJsonObject("back_order").get("from").getAsString());
        return ok("取消成功", null);
    }

    /** orderComment/configComment {}: the criteria to rate (seed "comment_criteria": key, show, max, default_val). */
    private JsonObject configComment(Request r) {
        JsonObject data = new JsonObject();
        data.add("config", seed.get("comment_criteria"));
        return currentUser(r) == null ? fail("请先登录") : ok("获取成功", data);
    }

    /**
     * orderComment/addComment {order_sn, content, score_json ({key: stars} for each criterion), imgs (comma list of
     * upload keys)}: rates a received order, which is then complete.
     */
    private JsonObject addComment(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "评价", "4");
        JsonObject given;
        try {
            given = JsonParser.parseString(r.field("score_json")).getAsJsonObject();
        } catch (RuntimeException e) {
            given = new JsonObject();
        }
        JsonArray scores = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("comment_criteria")) {
            JsonObject score = e.getAsJsonObject().deepCopy();
            int stars = parseInt(text(given, text(score, "key")), 0);
            no = no != null || (stars >= 1 && stars <= score.get("max").getAsInt()) ? no : "请为" + text(score, "show") + "评分";
            score.remove("default_val");
            score.addProperty("value", String.valueOf(stars));
            scores.add(score);
        }
        JsonArray images = uploadUrls(r.field("imgs"));
        no = no != null ? no : r.field("content").trim().isEmpty() ? "请输入评价内容" : images == null ? "图片上传失败，请重新上传" : null;
        if (no != null) {
            return fail(no);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("content", r.field("content").trim());
        comment.add("img_arr", images);
        comment.add("score_arr", scores);
        comment.addProperty("time_show", now());
        order.add("comment", comment);
        setStatus(order, "11");
        return ok("评价成功", null);
    }

    /** orderComment/getComment {order_sn, score_detail ("1" with the stars)}: the user's comment on the order; the shop has not answered it. */
    private JsonObject getComment(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查看评价");
        if (no != null) {
            return fail(no);
        }
        JsonObject comment = order.has("comment") ? order.getAsJsonObject("comment").deepCopy() : null;
        if (comment != null && !"1".equals(r.field("score_detail"))) {
            comment.remove("score_arr");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_main_comment", comment == null ? "0" : "1");
        data.add("main_comment", comment);
        data.addProperty("is_sub_comment", "0");
        return ok("获取成功", data);
    }

    /** orderComment/delComment {order_sn}: the user deletes their comment on the order. */
    private JsonObject delComment(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "删除评价");
        if (no != null || !order.has("comment")) {
            return fail(no != null ? no : "没有可删除的评价");
        }
        order.remove("comment");
        return ok("删除成功", null);
    }

    /** shipping/getDeliveryInfo {order_sn}: the order's parcels, each wrapped as a result, with their tracks, newest entry first. */
    private JsonObject deliveryInfo(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查看物流");
        if (no != null) {
            return fail(no);
        }
        JsonArray parcels = new JsonArray();
        JsonArray numbers = new JsonArray();
        for (JsonElement e : order.has("parcels") ? order.getAsJsonArray("parcels") : new JsonArray()) {
            parcels.add(ok("", e.getAsJsonObject()));
            numbers.add(e.getAsJsonObject().get("show_nu"));
        }
        JsonObject data = new JsonObject();
        data.add("shipping_data", parcels);
        data.add("invoice_no_arr", numbers);
        return ok("获取成功", data);
    }

    /** orderShipping/getShippingInstructions {order_sn}: the seller's shipping instructions on the order. */
    private JsonObject shippingInstructions(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查看发货说明");
        if (no != null || !order.has("instructions")) {
            return fail(no != null ? no : "没有发货说明");
        }
        JsonObject data = new JsonObject();
        data.add("data", order.get("instructions"));
        return ok("获取成功", data);
    }

    /** The sheet that order_download_url names (GET, opened in a browser): CSV, a row per goods line, then the amount to pay. */
    private synchronized byte[] orderSheet(String orderSn) {
        JsonObject order = anyOrder(orderSn);
        if (order == null) {
            return null;
        }
        StringBuilder csv = new StringBuilder("订单编号,").append(orderSn).append("\n商品,规格,单价,数量,金额\n");
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            for (String key : new String[] {"goods_name", "goods_attr_str", "unit_price", "goods_number", "goods_price"}) {
                csv.append('"').append(text(l, key).replace("\"", "\"\"")).append(key.equals("goods_price") ? "\"\n" : "\",");
            }
        }
        return csv.append("应付金额,").append(order.getAsJsonObject("amounts").get("order_amount").getAsString()).append('\n')
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- app download (GET, the download_url of version/index)

    /**
     * The installer of the latest version for its path, else null: a zip, as an APK is, whose entry
     * "version" names it, with 1 MiB of code made from the version.
     */
    private synchronized byte[] apk(String path) throws IOException {
        String latest = latestVersion.get("version").getAsString();
        if (!path.equals("download/app-" + latest + ".apk")) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write(latest.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] code = new byte[1 << 20];
            new Random(latest.hashCode()).nextBytes(code);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(code);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- pages and pictures (GET, the pages and pictures that the seed names)

    /**
     * The HTML page at this path, else null: article/info and article/contract show the seed's article or contract
     * with this id; the paths of seed "pages" show their title and text, then article/category the list of articles
     * and download/app the link to the installer of the latest version.
     */
    private synchronized byte[] webPage(String path, String id) {
        if (path.equals("article/info") || path.equals("article/contract")) {
            boolean info = path.equals("article/info");
            JsonObject item = null;
            for (JsonElement e : seed.getAsJsonArray(info ? "articles" : "contracts")) {
                item = text(e.getAsJsonObject(), info ? "article_id" : "contract_id").equals(id) ? withBaseUrl(e.getAsJsonObject()) : item;
            }
            return item == null ? null : html(text(item, "title"), info
                    ? "<p>" + escape(text(item, "author")) + "</p><img src=\"" + escape(text(item, "file_url_str")) + "\" alt=\"\">"
                    : "<p>" + escape(text(item, "time_str")) + "</p>");
        }
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject("/" + path);
        if (page == null) {
            return null;
        }
        StringBuilder body = new StringBuilder("<p>").append(escape(text(page, "text"))).append("</p>");
        if (path.equals("article/category")) {
            body.append("<ul>");
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                JsonObject article = withBaseUrl(e.getAsJsonObject());
                body.append("<li><a href=\"").append(escape(text(article, "click_url"))).append("\">")
                        .append(escape(text(article, "title"))).append("</a></li>");
            }
            body.append("</ul>");
        } else if (path.equals("download/app")) {
            String latest = escape(latestVersion.get("version").getAsString());
            body.append("<p><a href=\"").append(baseUrl).append("download/app-").append(latest).append(".apk\">").append(latest).append("</a></p>");
        }
        return html(text(page, "title"), body.toString());
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head>\n<body><h1>" + escape(title) + "</h1>" + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The picture at this path (a .png of stubs/server/images/, on the class path under /images/), else null. */
    private static byte[] image(String path) throws IOException {
        if (!path.matches("[\\w/-]+\\.png")) {
            return null;
        }
        try (InputStream in = ShopServer.class.getResourceAsStream("/images/" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- voice orders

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
        uploads.put(key, file.data);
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
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE).format(Instant.now());
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- home, certification, notices and favourites

    private static final int PAGE_SIZE = 10;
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

    // ---------------------------------------------------------------- purchase dashboard: card, growth ranks, manager, contracts

    /** The shop's staff make the seed "managers" entry with this id (0: none) the account manager of this mobile's certified company. */
    public synchronized void assignManager(String mobile, int managerId) {
        userFor(mobile).getAsJsonObject("certification").addProperty("manager_id", managerId);
    }

    /**
     * Adds to UserInfoModel JSON what the user's state gives: order_count, growth (a point per whole yuan of the
     * orders received, status 4 or 11), its rank of seed "user_ranks" and manager_info (the assigned manager).
     */
    private void addDashboard(JsonObject json, JsonObject user) {
        int growth = 0;
        List<JsonObject> mine = orders.getOrDefault(user.get("user_id").getAsInt(), new ArrayList<>());
        for (JsonObject order : mine) {
            if (order.get("status").getAsString().matches("4|11")) {
                growth += order.getAsJsonObject("amounts").get("order_amount").getAsBigDecimal().intValue();
            }
        }
        JsonObject rank = null;
        for (JsonElement e : seed.getAsJsonArray("user_ranks")) {
            rank = growth >= e.getAsJsonObject().get("min_points").getAsInt() ? e.getAsJsonObject() : rank;
        }
        json.addProperty("order_count", mine.size());
        json.addProperty("growth", growth);
        json.add("user_rank", rank.get("rank_id"));
        json.add("user_rank_info", rank.deepCopy());
        JsonElement managerId = user.has("certification") ? user.getAsJsonObject("certification").get("manager_id") : null;
        for (JsonElement e : seed.getAsJsonArray("managers")) {
            if (managerId != null && e.getAsJsonObject().get("manager_id").equals(managerId)) {
                json.add("manager_info", withBaseUrl(e.getAsJsonObject()));
            }
        }
    }

    /** user/rank {}: the user's growth, its rank and the next one (RankInfoModel keys), and the growth still wanting. */
    private JsonObject userRank(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject info = userJson(user, r.token());
        JsonObject rank = info.getAsJsonObject("user_rank_info");
        JsonObject next = null;
        for (JsonElement e : seed.getAsJsonArray("user_ranks")) {
            next = next == null && e.getAsJsonObject().get("min_points").getAsInt() > rank.get("min_points").getAsInt() ? e.getAsJsonObject() : next;
        }
        JsonObject json = new JsonObject();
        for (String key : new String[]{"user_id", "register_phone", "phone", "user_rank", "growth", "user_rank_info",
                "user_discount", "user_discount_show", "user_discount_str"}) {
            json.add(key, info.get(key));
        }
        json.add("next_user_rank_info", next);
        json.add("min_points", rank.get("min_points"));
        json.add("max_points", rank.get("max_points"));
        json.addProperty("next_rank_name", next == null ? "" : next.get("rank_name").getAsString());
        json.addProperty("different", next == null ? 0 : next.get("min_points").getAsInt() - info.get("growth").getAsInt());
        return ok("获取成功", json);
    }

    /** contract/index {}: the contracts of the user's certified company (seed "contracts", by company_name), in the seed's order: newest first. */
    private JsonObject contractIndex(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonElement company = user.get("certification_status").getAsInt() == 2 ? user.getAsJsonObject("certification").get("company_name") : null;
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            if (e.getAsJsonObject().get("company_name").equals(company)) {
                list.add(withBaseUrl(e.getAsJsonObject()));
            }
        }
        return ok("获取成功", list);
    }

    // ---------------------------------------------------------------- payment: WeChat Pay, Alipay and bank transfer
    // No payment service can be reached from here, so no order is ever paid by this server: an order leaves
    // "0" (to pay) only by a transfer voucher ("1", to review) or by the shop's staff (staffSetsStatus).

    private KeyPair alipayKeys;                                                  // made on the first Alipay request

    /**
     * pay/appPay {order_sn, type}: for an order to pay, the request the payment app is handed: type wechat, a
     * WxPayInfoModel (the WeChat Pay request, signed with the merchant key); type alipay, an AliPayInfoModel (the
     * order string of the Alipay app pay, signed with this shop's RSA key).
     */
    private JsonObject appPay(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "支付");
        if (no != null) {
            return fail(no);
        }
        if (!"0".equals(order.get("status").getAsString())) {
            return fail("该订单无需支付");
        }
        JsonObject config = seed.getAsJsonObject("payment");
        String amount = order.getAsJsonObject("amounts").get("order_amount").getAsString();
        String timestamp = String.valueOf(Instant.now().getEpochSecond());
        JsonObject info = new JsonObject();
        if ("wechat".equals(r.field("type"))) {
            JsonObject wechat = config.getAsJsonObject("wechat");
            Map<String, String> req = new TreeMap<>();
            req.put("appid", wechat.get("appid").getAsString());
            req.put("partnerid", wechat.get("partnerid").getAsString());
            req.put("prepayid", "wx" + timestamp + newToken().substring(0, 18));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", newToken());
            req.put("timestamp", timestamp);
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            signed.append("key=").append(wechat.get("api_key").getAsString());
            req.put("sign", hex(digest("MD5", signed.toString())).toUpperCase());
            info.add("data", GSON.toJsonTree(req));
        } else if ("alipay".equals(r.field("type"))) {
            JsonObject biz = new JsonObject();
            biz.add("out_trade_no", order.get("order_sn"));
            biz.addProperty("total_amount", amount);
            biz.addProperty("subject", "订单" + order.get("order_sn").getAsString());
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            biz.addProperty("timeout_express", Math.max(1, (order.get("expire_time").getAsLong() - Instant.now().getEpochSecond()) / 60) + "m");
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", config.getAsJsonObject("alipay").get("app_id").getAsString());
            params.put("biz_content", GSON.toJson(biz));
            params.put("charset", "utf-8");
            params.put("format", "json");
            params.put("method", "alipay.trade.app.pay");
            params.put("sign_type", "RSA2");
            params.put("timestamp", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE).format(Instant.now()));
            params.put("version", "1.0");
            StringBuilder content = new StringBuilder();
            StringBuilder orderString = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                orderString.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            orderString.append("sign=").append(URLEncoder.encode(alipaySign(content.toString()), StandardCharsets.UTF_8));
            info.addProperty("data", orderString.toString());
        } else {
            return fail("不支持的支付方式");
        }
        return ok("获取成功", info);
    }

    /** order/checkIsPay {order_sn}: OrderPayStatusModel, pay_status "2" once the order is past paying and review, else "0". */
    private JsonObject checkIsPay(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查询支付");
        if (no != null) {
            return fail(no);
        }
        String status = order.get("status").getAsString();
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_status", status.matches("0|1|12") ? "0" : "2");                // 12: cancelled unpaid
        return ok("获取成功", pay);
    }

    /** pay/getTransferData {order_sn}: Transfer2Model, the amount of the order to pay and the shop's payee account. */
    private JsonObject transferData(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "转账");
        if (no != null) {
            return fail(no);
        }
        if (!transferable(order)) {
            return fail("该订单无需支付");
        }
        JsonObject data = new JsonObject();
        data.add("total_amount", price(order.getAsJsonObject("amounts").get("order_amount").getAsString()));
        data.add("transfer_config", withBaseUrl(seed.getAsJsonObject("payment").getAsJsonObject("transfer_config")));
        JsonObject transfer = new JsonObject();
        transfer.addProperty("code", 0);
        transfer.add("data", data);
        return ok("获取成功", transfer);
    }

    /**
     * order/transferConfirm {order_sn [, transfer_voucher]}: the user pays the order by bank transfer; with the
     * save_key of an uploaded voucher picture, the voucher is kept and the order waits for review ("1").
     */
    private JsonObject transferConfirm(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "转账");
        if (no != null) {
            return fail(no);
        }
        if (!transferable(order)) {
            return fail("该订单无需支付");
        }
        String voucher = r.field("transfer_voucher");
        if (!voucher.isEmpty() && !uploads.containsKey(voucher)) {
            return fail("请上传转账凭证");
        }
        order.addProperty("pay_name", "对公转账");
        if (!voucher.isEmpty()) {
            vouchersOf(order).add(voucher);
            setStatus(order, "1");
        }
        return ok("提交成功", null);
    }

    /** order/getOrderTransferVoucher {order_sn}: OrderTransferVoucherModel, the urls of the order's vouchers. */
    private JsonObject transferVoucher(Request r) {
        JsonObject order = myOrder(r);
        String no = refusal(r, order, "查看凭证");
        if (no != null) {
            return fail(no);
        }
        JsonObject data = new JsonObject();
        data.add("transfer_voucher_arr", voucherUrls(order));
        data.add("transfer_voucher_origin_arr", voucherUrls(order));
        return ok("获取成功", data);
    }

    /** Orders to pay, or waiting for the review of a voucher (another may be added), can be paid by transfer. */
    private static boolean transferable(JsonObject order) {
        String status = order.get("status").getAsString();
        return status.equals("0") || status.equals("1");
    }

    /** The save keys of the order's transfer vouchers, oldest first. */
    private static JsonArray vouchersOf(JsonObject order) {
        if (!order.has("transfer_vouchers")) {
            order.add("transfer_vouchers", new JsonArray());
        }
        return order.getAsJsonArray("transfer_vouchers");
    }

    private JsonArray voucherUrls(JsonObject order) {
        JsonArray urls = new JsonArray();
        for (JsonElement key : vouchersOf(order)) {
            urls.add(uploadUrl(key.getAsString()));
        }
        return urls;
    }

    /** The SHA256withRSA signature (base64) of the content, with this shop's Alipay key. */
    private String alipaySign(String content) {
        try {
            if (alipayKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, random);
                alipayKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(alipayKeys.getPrivate());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers

    /** A fresh token for the user, kept for the calls that follow. */
    private String signIn(JsonObject user) {
        String token = newToken();
        tokens.put(token, user.get("user_id").getAsInt());
        return token;
    }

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
        addDashboard(json, user);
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
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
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
            byte[] upload;
            synchronized (this) {
                upload = uploads.get(path);
            }
            if (upload != null && "GET".equals(exchange.getRequestMethod())) {
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(upload));
                send(exchange, 200, type == null ? "application/octet-stream" : type, upload);
                return;
            }
            byte[] sheet = "GET".equals(exchange.getRequestMethod()) && path.equals("order/print") ? orderSheet(
                    new Request(path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), new byte[0]).field("order_sn")) : null;
            if (sheet != null) {
                send(exchange, 200, "text/csv; charset=utf-8", sheet);
                return;
            }
            byte[] apk = "GET".equals(exchange.getRequestMethod()) ? apk(path) : null;
            if (apk != null) {
                send(exchange, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            byte[] page = "GET".equals(exchange.getRequestMethod()) ? webPage(path,
                    new Request(path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), new byte[0]).field("id")) : null;
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            byte[] image = "GET".equals(exchange.getRequestMethod()) ? image(path) : null;
            if (image != null) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(path), image);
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
