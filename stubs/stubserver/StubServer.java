// Stands in for the app's servers, which cannot be had: the action API, the passport API, the pay host, the web pages, images and the APK download, on 127.0.0.1 with real state seeded from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server the app talks to, under {base} = http://127.0.0.1:&lt;port&gt;/api/ (the value for
 * ApiUrls.apiHost): {base}&lt;Action&gt;.action (form, JSON or multipart posts; the token comes as the
 * form field or the Cookie), {base}passport/auth/setting/ and passport/captcha/,
 * {base}pay/i/order/&lt;id&gt;, {base}web/..., {base}img/..., {base}download/....
 * Business errors are HTTP 200 with a non-zero status; 103 means "log in first".
 */
public class StubServer {
    private static final String DATA_FILE = "stubs/stubserver/data.json";
    private static final String[] PUSH_KEYS = {"_default", "isopen", "isbonuscodepush", "highresult", "matchresult",
            "isissuepush", "isdontdisturb", "isnewfans", "iscomment", "isatme", "isreward", "ismyfocus", "recommendpush", "packagepush"};
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOYt+MaSYhhVMOohuGrAQBc7SwfspBfIwAAAABJRU5ErkJggg==");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private String base;
    private JsonObject data, settings, version;
    private int pageSize, seq = 1000;
    private final Map<String, JsonObject> experts = new LinkedHashMap<>(), plans = new LinkedHashMap<>(), matches = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), captchas = new HashMap<>();
    private final Map<String, List<Long>> smsSent = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> activated = new HashSet<>();

    static class User {
        String id, phone, password, nickname, pic = "", expert, bankCard, bankName;
        double money;
        int seen;
        JsonObject identity, push = new JsonObject();
        final Map<String, Boolean> follows = new LinkedHashMap<>();
        final Set<String> matches = new LinkedHashSet<>();
        final List<String> paid = new ArrayList<>();
        final List<JsonObject> records = new ArrayList<>(), feedback = new ArrayList<>(), messages = new ArrayList<>();
    }

    static class Order {
        String id;
        User user;
        int money;
        boolean paid;
    }

    static class Req {
        String path, token;
        User user;
        final Map<String, String> p = new HashMap<>(), cookies = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    /** A business error: HTTP 200 with this status and message. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    /** An error answered with an HTTP error code and a JSON body (passport and pay host). */
    static class HttpFail extends RuntimeException {
        final int code;
        final JsonObject body;
        HttpFail(int code, JsonObject body) { super(body.toString()); this.code = code; this.body = body; }
    }

    /** Starts the server on a free port of 127.0.0.1 with the starting content; returns the base for ApiUrls.apiHost. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        load(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8).replace("${base}", base));
        http.createContext("/api/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return base;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String base() { return base; }

    /** The last SMS code "sent" to this phone (also printed), or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** Whether the device with this id reported its activation (a correctly signed MatchForCPA). */
    public synchronized boolean activated(String imei) { return activated.contains(imei); }

    /** The code of the last picture captcha shown to this visitor id, or null. */
    public synchronized String lastCaptcha(String vid) { return captchas.get(vid); }

    /** Customer service answers a user in the feedback chat; the answer also lands in the message center. */
    public synchronized void staffReply(String phone, String content) {
        User u = users.get(phone);
        u.feedback.add(obj("isreply", true, "time", now("yyyy-MM-dd HH:mm:ss"), "pic", "", "content", content));
        u.messages.add(obj("title", "客服回复", "message", content, "type", 1, "time", now("yyyy-MM-dd HH:mm"),
                "url", base + "web/feedback?action001=feedback"));
    }

    /** The payment notice for an order (WeChat's own callback does not exist here): credits the balance once. */
    public synchronized boolean confirmPayment(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid || o.money <= 0) return false;
        o.paid = true;
        book(o.user, o.money, "充值");
        return true;
    }

    /** The user buys a plan on its web page (plan pages are not served here): debits its price once; it joins the paid plans. */
    public synchronized boolean buyPlan(String phone, String planId) {
        User u = users.get(phone);
        JsonObject p = plans.get(planId);
        if (u == null || p == null || u.paid.contains(planId) || p.get("status").getAsInt() != 2
                || u.money < p.get("paymoney").getAsInt()) return false;
        book(u, -p.get("paymoney").getAsInt(), "购买方案");
        u.paid.add(planId);
        return true;
    }

    /** Publishes another app version (update check) and sets the review flag ef. */
    public synchronized void setVersion(String versionName, boolean must, boolean ef) {
        version.addProperty("version", versionName);
        version.addProperty("must", must);
        version.addProperty("ef", ef);
    }

    // ---- starting content ----

    private void load(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        version = data.getAsJsonObject("version");
        pageSize = settings.get("pageSize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("experts")) experts.put(s(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("plans")) plans.put(s(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("matches")) matches.put(s(e, "issue"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject d = e.getAsJsonObject();
            User u = newUser(s(d, "phone"), s(d, "password"));
            u.nickname = s(d, "nickname");
            u.expert = d.has("expert") ? s(d, "expert") : null;
            for (JsonElement m : d.getAsJsonArray("recharges")) book(u, m.getAsDouble(), "充值");
            for (JsonElement id : d.getAsJsonArray("paid")) {
                book(u, -plans.get(id.getAsString()).get("paymoney").getAsInt(), "购买方案");
                u.paid.add(id.getAsString());
            }
            for (JsonElement id : d.getAsJsonArray("follows")) u.follows.put(id.getAsString(), true);
            for (JsonElement id : d.getAsJsonArray("matches")) u.matches.add(id.getAsString());
        }
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = "" + (++seq);
        u.phone = phone;
        u.password = password;
        u.nickname = "球友" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : u.id);
        for (String k : PUSH_KEYS) u.push.addProperty(k, !k.equals("isdontdisturb"));
        for (JsonElement m : data.getAsJsonArray("messages")) u.messages.add(m.getAsJsonObject().deepCopy());
        users.put(phone, u);
        return u;
    }

    private void book(User u, double money, String type) {
        u.money += money;
        u.records.add(obj("id", "" + (++seq), "money", money, "t", now("yyyy-MM-dd HH:mm:ss"), "status", "1",
                "reason", "", "type", type, "moneyleft", u.money));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = parse(ex);
            synchronized (this) {
                r.user = r.token == null ? null : sessions.get(r.token);
                if (r.path.endsWith(".action")) {
                    body = json(action(r.path.substring(0, r.path.length() - 7), r));
                } else if (r.path.startsWith("passport/auth/setting")) {
                    body = json(obj("signNeedCode", settings.get("signNeedCode").getAsBoolean()));
                } else if (r.path.startsWith("passport/captcha")) {
                    type = "image/svg+xml";
                    body = captcha(r.p.getOrDefault("vid", "")).getBytes(StandardCharsets.UTF_8);
                } else if (r.path.startsWith("pay/i/order/")) {
                    body = json(payOrder(r.path.substring(12), r));
                } else if (r.path.startsWith("web/")) {
                    type = "text/html; charset=utf-8";
                    body = webPage(r.path.substring(4)).getBytes(StandardCharsets.UTF_8);
                } else if (r.path.startsWith("img/")) {
                    type = r.path.endsWith(".png") ? "image/png" : "image/jpeg";
                    body = files.getOrDefault(r.path.substring(4), PNG);
                } else if (r.path.startsWith("download/") && r.path.endsWith(".apk")) {
                    type = "application/vnd.android.package-archive";
                    body = apk();
                } else {
                    throw new HttpFail(404, obj("message", "没有这个地址: " + r.path, "statusCode", 404));
                }
            }
        } catch (HttpFail f) {
            code = f.code;
            body = json(f.body);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = json(obj("message", "服务器错误: " + e, "statusCode", 500));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().substring(5);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/json") && body.length > 0) {
            JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
        } else if (ct.startsWith("multipart/form-data")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).trim(), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) for (String c : cookie.split(";")) {
            int i = c.indexOf('=');
            if (i > 0) r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
        }
        r.token = nonEmpty(r.p.get("token"), r.cookies.get("token"));
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (int i = indexOf(b, d, 0); i >= 0; ) {
            int start = i + d.length + 2, headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(b, d, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            Matcher n = name.matcher(head);
            if (n.find()) {
                if (fileName.matcher(head).find()) r.files.put(n.group(1), content);
                else r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    private byte[] json(JsonElement e) { return gson.toJson(e).getBytes(StandardCharsets.UTF_8); }

    // ---- the action API ----

    private JsonElement action(String name, Req r) {
        try {
            switch (name) {
                // raw answers (no envelope)
                case "version": return version;
                case "SendMsgCode": return sendMsgCode(r);
                case "ThirdPartyLogin": return thirdPartyLogin(r);
                // start-up
                case "getactives": return ok(r, actives(r));
                case "MatchForCPA": return ok(r, activate(r));
                case "Vid": return ok(r, obj("vid", "v" + (++seq) + hex(4)));
                case "PushBinding": return ok(r, pushBinding(r));
                // account
                case "Register": return ok(r, register(r));
                case "Login": return ok(r, login(r));
                case "CheckPhone": return ok(r, obj("ishave", users.containsKey(p(r, "mobile"))));
                case "ResetPassword": return ok(r, resetPassword(r));
                case "Quit": return ok(r, quit(r));
                case "Member": return ok(r, member(user(r)));
                case "Recharge": return ok(r, recharge(user(r)));
                case "modifypassword": return ok(r, modifyPassword(r));
                case "EditNickName": return ok(r, editNickName(r));
                case "UploadPicJson": return ok(r, upload(r));
                case "Identity": return ok(r, identity(r));
                case "GetBankName": user(r); return ok(r, bank(cardNumber(p(r, "bankCard"))));
                case "BindBankCard": return ok(r, bindBankCard(r));
                case "AccountRecordList": return ok(r, page(reversed(user(r).records), intP(r, "pn")));
                case "PaidRecords": return ok(r, paidRecords(r));
                // push and messages
                case "GetPushMessageConfig": return ok(r, user(r).push);
                case "SetPushMessageConfig": return ok(r, setPushConfig(r));
                case "MessageList": return ok(r, messages(r));
                case "FavList": return ok(r, favList(r));
                case "SetPush": return ok(r, setPush(r));
                case "PushList": return ok(r, feedbackHistory(r));
                case "Reply": return ok(r, feedbackReply(r));
                // content
                case "HomeNews": return ok(r, homeNews(r));
                case "MainNews": return ok(r, mainNews(r));
                case "FocusExpertList": return ok(r, focusExperts(r));
                case "HitRankList": return ok(r, ranking(r, "hit"));
                case "HotRankList": return ok(r, ranking(r, "hot"));
                case "BuyExpertList": return ok(r, page(expertRows(r, "buy"), intP(r, "pn")));
                case "MasterRecord": return ok(r, masterRecord(r));
                case "ToggleFollowOrderRecommendMaster": return ok(r, follow(r));
                case "OrderRecommendMasterRemark": return ok(r, masterRemark(r));
                case "MatchList": return ok(r, matchList(r));
                case "ToggleMatchFocus": return ok(r, toggleMatchFocus(r));
                default: break;
            }
            throw new HttpFail(404, obj("message", "没有这个接口: " + name, "statusCode", 404));
        } catch (Fail f) {
            return envelope(r, f.status, f.getMessage(), null);
        }
    }

    private JsonObject ok(Req r, Object model) { return envelope(r, 0, "", model); }

    private JsonObject envelope(Req r, int status, String msg, Object model) {
        JsonObject addition = obj("token", r.user != null ? r.token : "", "money", r.user != null ? r.user.money : 0,
                "systime", now("yyyy-MM-dd'T'HH:mm:ss.SSS", "UTC"));
        return obj("status", status, "msg", msg, "model", model, "addition", addition);
    }

    /** The logged-in user of the request; 103 when the token is missing or unknown. */
    private User user(Req r) {
        if (r.user == null) throw new Fail(103, "登录已失效，请重新登录");
        return r.user;
    }

    // ---- start-up ----

    private JsonArray actives(Req r) {
        JsonArray out = new JsonArray();
        String nowText = now("yyyy-MM-dd HH:mm");
        for (JsonElement a : data.getAsJsonArray("actives"))
            if (s(a, "position").equals(p(r, "position")) && s(a, "end").compareTo(nowText) > 0) out.add(a);
        return out;
    }

    private Object activate(Req r) {
        String imei = p(r, "imei");
        if (!md5(imei + "MD5_SALT_PLACEHOLDER").equals(p(r, "md5"))) throw new Fail(1, "签名错误");
        activated.add(imei);
        return null;
    }

    private JsonObject pushBinding(Req r) {
        String client = p(r, "channeltoken");
        if (client.isEmpty()) throw new Fail(1, "缺少推送标识");
        JsonArray tags = new JsonArray();
        tags.add("android");
        tags.add("tid" + p(r, "tid"));
        if (r.user != null) {
            tags.add("user" + r.user.id);
            for (String id : r.user.follows.keySet()) if (r.user.follows.get(id)) tags.add("master" + id);
        }
        return obj("tags", tags);
    }

    // ---- passport: SMS codes and the picture captcha ----

    private JsonObject sendMsgCode(Req r) {
        String phone = p(r, "mobile"), vid = r.cookies.getOrDefault("vid", "");
        if (!phone.matches("1\\d{10}")) throw new HttpFail(400, obj("message", "请输入正确的手机号"));
        List<Long> sent = smsSent.computeIfAbsent(phone, k -> new ArrayList<>());
        long t = System.currentTimeMillis();
        sent.removeIf(x -> t - x > 10 * 60 * 1000);
        // From the second code within ten minutes on, a picture captcha must be solved first.
        if (!sent.isEmpty()) {
            String answer = captchas.remove(vid), typed = p(r, "imageVerifyCode");
            if (typed.isEmpty() || !typed.equalsIgnoreCase(answer))
                throw new HttpFail(403, obj("message", typed.isEmpty() ? "请输入图形验证码" : "图形验证码错误",
                        "imageVerifyUri", base + "passport/captcha/"));
        }
        sent.add(t);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS to " + phone + ": 您的验证码是 " + code);
        return obj("ok", 1);
    }

    private String captcha(String vid) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(vid, code);
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"40\"><rect width=\"120\" height=\"40\" fill=\"#eef\"/>"
                + "<text x=\"16\" y=\"29\" font-size=\"26\" letter-spacing=\"6\" fill=\"#335\">" + code + "</text></svg>";
    }

    private void checkSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
    }

    private static void checkPassword(String password) {
        if (!password.matches("[A-Za-z0-9]{6,20}")) throw new Fail(1, "密码须为6-20位字母或数字");
    }

    // ---- account ----

    private JsonObject register(Req r) {
        String phone = p(r, "mobile"), password = p(r, "password");
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
        if (users.containsKey(phone)) throw new Fail(1, "该手机号已注册，请直接登录");
        checkPassword(password);
        if (settings.get("signNeedCode").getAsBoolean()) checkSmsCode(phone, p(r, "code"));
        return userModel(newUser(phone, password), "");
    }

    private JsonObject login(Req r) {
        User u = users.get(p(r, "mobile"));
        if (u == null || u.password == null) throw new Fail(1, "该手机号未注册");
        if (!u.password.equals(p(r, "password"))) throw new Fail(1, "手机号或密码错误");
        return userModel(u, session(r, u));
    }

    private String session(Req r, User u) {
        r.token = hex(16);
        r.user = u;
        sessions.put(r.token, u);
        return r.token;
    }

    private JsonObject userModel(User u, String token) {
        return obj("key", token, "id", u.id, "money", u.money, "name", u.nickname, "ismaster", u.expert != null,
                "idenName", u.identity == null ? "" : s(u.identity, "name"), "idenCard", u.identity == null ? "" : s(u.identity, "idcard"),
                "identity", u.identity == null ? 0 : 1);
    }

    /** WeChat sign-in: the code stands for the WeChat account (nothing here can ask WeChat for it). */
    private JsonObject thirdPartyLogin(Req r) {
        String code = p(r, "code");
        if (code.isEmpty()) throw new HttpFail(400, obj("message", "缺少授权码"));
        // Here each code keeps naming the same account, so the same code logs in to the same user
        // every time. WeChat's authorization codes work only once and must be exchanged with
        // WeChat for the account's id.
        User u = users.get("wx:" + code);
        if (u == null) {
            u = newUser("wx:" + code, null);
            u.phone = "";
            u.nickname = "微信用户" + u.id;
        }
        String token = session(r, u);
        return obj("_id", u.id, "utk", token, "nutk", token, "mobile", "", "nickname", u.nickname,
                "hasPassword", false, "renamed", false);
    }

    private Object resetPassword(Req r) {
        String phone = p(r, "mobile");
        User u = users.get(phone);
        if (u == null) throw new Fail(1, "该手机号未注册");
        checkPassword(p(r, "password"));
        checkSmsCode(phone, p(r, "code"));
        u.password = p(r, "password");
        sessions.values().removeIf(x -> x == u);
        r.user = null;
        return null;
    }

    private Object quit(Req r) {
        if (r.token != null) sessions.remove(r.token);
        r.user = null;
        return null;
    }

    private JsonObject member(User u) {
        return obj("phone", u.phone, "nickname", u.nickname, "pic", u.pic, "account", u.money, "identity", u.identity,
                "bankcard", u.bankCard == null ? "" : u.bankCard, "bankname", u.bankName == null ? "" : u.bankName);
    }

    private JsonObject recharge(User u) {
        Order o = new Order();
        o.id = "R" + (++seq);
        o.user = u;
        orders.put(o.id, o);
        return obj("url", base + "web/recharge/" + o.id);
    }

    private Object modifyPassword(Req r) {
        User u = user(r);
        if (!p(r, "oldpassword").equals(u.password)) throw new Fail(1, "原密码错误");
        checkPassword(p(r, "newpassword"));
        u.password = p(r, "newpassword");
        sessions.values().removeIf(x -> x == u);
        r.user = null;
        return null;
    }

    private JsonObject editNickName(Req r) {
        User u = user(r);
        String name = p(r, "newnickname").trim();
        if (name.isEmpty() || name.length() > 12) throw new Fail(1, "昵称必须在1到12个字之间");
        for (User o : users.values()) if (o != u && name.equals(o.nickname)) throw new Fail(1, "该昵称已被使用");
        u.nickname = name;
        return obj("msg", "修改成功");
    }

    private JsonObject upload(Req r) {
        User u = user(r);
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new Fail(1, "请选择图片");
        String url = store(file);
        if (p(r, "actionid").equals("1")) u.pic = url;
        return obj("url", url);
    }

    private String store(byte[] file) {
        String name = "upload/" + (++seq) + ".jpg";
        files.put(name, file);
        return base + "img/" + name;
    }

    private Object identity(Req r) {
        User u = user(r);
        if (u.identity != null) throw new Fail(1, "已绑定身份证，不能修改");
        String name = p(r, "name").trim(), card = p(r, "idcard").trim().toUpperCase();
        if (name.isEmpty()) throw new Fail(1, "请输入真实姓名");
        if (!idCardValid(card)) throw new Fail(1, "身份证号码有误");
        u.identity = obj("name", name, "idcard", card);
        return null;
    }

    /** 18 characters, the last one the ISO 7064 MOD 11-2 check character. */
    private static boolean idCardValid(String c) {
        if (!c.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (c.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == c.charAt(17);
    }

    /** Digits only, 12 to 19 of them, passing the Luhn check. */
    private static String cardNumber(String card) {
        String c = card.replace(" ", "");
        int sum = 0;
        for (int i = 0; i < c.length() && c.matches("\\d{12,19}"); i++) {
            int d = c.charAt(c.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (!c.matches("\\d{12,19}") || sum % 10 != 0) throw new Fail(1, "银行卡号有误，请检查");
        return c;
    }

    /** The bank and card type by the longest matching card prefix of the data; empty when unknown. */
    private JsonObject bank(String card) {
        JsonObject found = obj("bankname", "", "cardtype", "");
        int best = 0;
        for (JsonElement b : data.getAsJsonArray("banks")) {
            String bin = s(b, "bin");
            if (card.startsWith(bin) && bin.length() > best) {
                best = bin.length();
                found = obj("bankname", s(b, "bankname"), "cardtype", s(b, "cardtype"));
            }
        }
        return found;
    }

    private Object bindBankCard(Req r) {
        User u = user(r);
        if (u.identity == null) throw new Fail(1, "请先实名认证");
        String card = cardNumber(p(r, "bankCard")), bankName = p(r, "bankName").trim();
        if (s(bank(card), "cardtype").equals("信用卡")) throw new Fail(1, "不支持信用卡，请绑定储蓄卡");
        if (bankName.isEmpty()) throw new Fail(1, "请输入发卡银行");
        u.bankCard = card;
        u.bankName = bankName;
        return null;
    }

    private JsonObject paidRecords(Req r) {
        User u = user(r);
        List<JsonElement> list = new ArrayList<>();
        for (String id : reversed(u.paid)) list.add(planView(plans.get(id), u));
        return page(list, intP(r, "pn"));
    }

    // ---- push settings, messages, feedback ----

    private JsonObject setPushConfig(Req r) {
        User u = user(r);
        for (String k : PUSH_KEYS) if (r.p.containsKey(k)) u.push.addProperty(k, p(r, k).equals("1"));
        return u.push;
    }

    /** Newest first; count = the messages not yet seen, which page 1 then marks seen. */
    private JsonObject messages(Req r) {
        User u = user(r);
        int pn = intP(r, "pn");
        JsonObject page = page(reversed(u.messages), pn);
        page.addProperty("count", pn == 1 ? u.messages.size() - u.seen : 0);
        if (pn == 1) u.seen = u.messages.size();
        return page;
    }

    private JsonObject favList(Req r) {
        User u = user(r);
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> f : u.follows.entrySet()) {
            JsonObject e = experts.get(f.getKey());
            list.add(obj("memberid", f.getKey(), "name", s(e, "nickname"), "pic", s(e, "pic"),
                    "gamelist", String.join(" ", strings(e.getAsJsonArray("league"))), "ispush", f.getValue()));
        }
        return page(list, intP(r, "pn"));
    }

    private JsonObject setPush(Req r) {
        User u = user(r);
        if (!u.follows.containsKey(p(r, "memberid"))) throw new Fail(1, "请先关注该专家");
        u.follows.put(p(r, "memberid"), p(r, "ispush").equals("1"));
        return obj("ispush", u.follows.get(p(r, "memberid")));
    }

    /** Page 1 holds the newest messages; each page in time order; higher pages are older. */
    private JsonObject feedbackHistory(Req r) {
        int pn = Math.max(1, intP(r, "pn"));
        List<JsonObject> all = r.user == null ? Collections.emptyList() : r.user.feedback;
        int end = Math.max(0, all.size() - (pn - 1) * pageSize), from = Math.max(0, end - pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject m : all.subList(from, end)) list.add(m);
        return obj("pn", pn, "l", from > 0 ? 1 : 0, "pic", r.user == null ? "" : r.user.pic, "list", list);
    }

    /** A visitor's message is taken but kept nowhere: without an account nobody can answer it in the app. */
    private Object feedbackReply(Req r) {
        String content = p(r, "content").trim();
        byte[] file = r.files.get("file");
        if (content.isEmpty() && file == null) throw new Fail(502, "请输入您的问题");
        if (content.length() > 500) throw new Fail(502, "内容过长，请分几次发送");
        JsonObject m = obj("isreply", false, "time", now("yyyy-MM-dd HH:mm:ss"), "pic", file == null ? "" : store(file), "content", content);
        if (r.user != null) r.user.feedback.add(m);
        return null;
    }

    // ---- experts, plans, matches ----

    private int hits(JsonObject e) {
        int n = 0;
        for (String x : strings(e.getAsJsonArray("nearrecord"))) if (x.equals("红")) n++;
        return n;
    }

    private int hitRate(JsonObject e) {
        int size = e.getAsJsonArray("nearrecord").size();
        return size == 0 ? 0 : hits(e) * 100 / size;
    }

    private List<JsonObject> plansOf(String expertId, boolean onSale) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : plans.values())
            if (s(p, "memberid").equals(expertId) && (p.get("status").getAsInt() == 2) == onSale) out.add(p);
        return out;
    }

    private int fans(String expertId) {
        int n = experts.get(expertId).get("fans").getAsInt();
        for (User u : users.values()) if (u.follows.containsKey(expertId)) n++;
        return n;
    }

    private boolean follows(Req r, String expertId) { return r.user != null && r.user.follows.containsKey(expertId); }

    private JsonObject planView(JsonObject plan, User u) {
        JsonObject v = plan.deepCopy(), e = experts.get(s(plan, "memberid"));
        int buyers = plan.get("paycount").getAsInt();
        for (User x : users.values()) if (x.paid.contains(s(plan, "id"))) buyers++;
        v.addProperty("nickname", s(e, "nickname"));
        v.addProperty("pic", s(e, "pic"));
        v.addProperty("shortremark", s(e, "shortremark"));
        v.addProperty("rate", "" + hitRate(e));
        v.addProperty("ratetext", "近" + e.getAsJsonArray("nearrecord").size() + "中" + hits(e));
        v.addProperty("paycount", buyers);
        v.add("payentity", obj("IsStopPay", plan.get("status").getAsInt() != 2, "IsBuy", u != null && u.paid.contains(s(plan, "id"))));
        return v;
    }

    private boolean firstCoupon(Req r) { return r.user == null || r.user.paid.isEmpty(); }

    /** Rows for the expert lists: hit and popularity rankings, and all experts ("buy"). */
    private List<JsonElement> expertRows(Req r, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : experts.values()) if (s(e, "gamecode").equals(p(r, "gamecode"))) list.add(e);
        if (kind.equals("hit")) list.sort(Comparator.comparingInt(e -> -hitRate(e)));
        if (kind.equals("hot")) list.sort(Comparator.comparingInt(e -> -fans(s(e, "id"))));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject e : list) {
            String id = s(e, "id");
            rows.add(obj("id", id, "nickname", s(e, "nickname"), "pic", s(e, "pic"),
                    "text1", kind.equals("hot") ? fans(id) + "人关注" : "近" + e.getAsJsonArray("nearrecord").size() + "中" + hits(e),
                    "text2", s(e, "shortremark"), "recommendcount", plansOf(id, true).size(), "followstatus", follows(r, id) ? 1 : 0));
        }
        return rows;
    }

    private JsonObject ranking(Req r, String kind) {
        JsonArray list = new JsonArray();
        expertRows(r, kind).forEach(list::add);
        return obj("pn", 1, "l", 0, "pages", 1, "list", list);
    }

    /** The user's experts (list) and the ones recommended to follow (r); works without a login. */
    private JsonObject focusExperts(Req r) {
        JsonArray list = new JsonArray(), rec = new JsonArray();
        for (JsonElement row : expertRows(r, "buy")) {
            String id = s(row, "id");
            JsonObject e = experts.get(id);
            if (follows(r, id)) list.add(row);
            else rec.add(obj("memberid", id, "pic", s(e, "pic"), "nickname", s(e, "nickname"), "remark", s(e, "shortremark"),
                    "gamename", s(e, "gamecode")));
        }
        return obj("pn", 1, "l", 0, "pages", 1, "list", list, "r", rec);
    }

    private JsonObject masterRecord(Req r) {
        JsonObject e = experts.get(p(r, "memberid"));
        if (e == null) throw new Fail(1, "专家不存在");
        String id = s(e, "id");
        JsonArray newList = new JsonArray(), bonused = new JsonArray();
        for (JsonObject p : plansOf(id, true)) newList.add(planView(p, r.user));
        for (JsonObject p : plansOf(id, false)) bonused.add(planView(p, r.user));
        int longest = 0, run = 0;
        for (String x : strings(e.getAsJsonArray("nearrecord"))) longest = Math.max(longest, run = x.equals("红") ? run + 1 : 0);
        JsonObject forecast = obj("t1", obj("t1", hitRate(e) + "%", "t2", "命中率", "t3", "近" + e.getAsJsonArray("nearrecord").size() + "场"),
                "t2", obj("t1", longest + ".0", "t2", "最长连红", "t3", "近期战绩"));
        return obj("id", id, "nickname", s(e, "nickname"), "pic", s(e, "pic"), "shortremark", s(e, "shortremark"),
                "remark", s(e, "remark"), "fanscount", fans(id), "orderrecommendcount", newList.size() + bonused.size(),
                "followstatus", follows(r, id) ? 1 : 0, "league", e.get("league"), "nearrecord", e.get("nearrecord"),
                "forecasttext", forecast, "newlist", newList, "bonusedlist", bonused, "tipcount", newList.size(),
                "ishavefirstcoupon", firstCoupon(r), "firstcouponmoney", settings.get("firstcouponmoney"));
    }

    private Object follow(Req r) {
        User u = user(r);
        String id = p(r, "memberId");
        if (!experts.containsKey(id)) throw new Fail(1, "专家不存在");
        if (id.equals(u.expert)) throw new Fail(1, "不能关注自己");
        if (p(r, "followstatus").equals("1")) u.follows.putIfAbsent(id, true);
        else u.follows.remove(id);
        return null;
    }

    /** An expert's new intro goes to a review outside the app: it is checked here, and the shown intro stays. */
    private JsonObject masterRemark(Req r) {
        User u = user(r);
        if (u.expert == null) throw new Fail(1, "只有专家可以编辑简介");
        String remark = p(r, "remark").trim();
        return obj("result", !remark.isEmpty() && remark.length() <= 88);
    }

    /** A match's time comes from its day (relative to today) and hour; its state from the clock. */
    private JsonObject matchView(JsonObject m, Req r) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, m.get("day").getAsInt());
        String[] at = s(m, "at").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(at[1]));
        c.set(Calendar.SECOND, 0);
        long minutes = (System.currentTimeMillis() - c.getTimeInMillis()) / 60000;
        int state = minutes < 0 ? 0 : minutes < 110 ? 1 : -1;
        int count = 0;
        for (JsonObject p : plans.values())
            for (JsonElement f : p.getAsJsonArray("forecasts"))
                if (p.get("status").getAsInt() == 2 && s(f, "issue").equals(s(m, "issue"))) count++;
        JsonObject v = m.deepCopy();
        v.remove("day");
        v.remove("at");
        v.addProperty("time", format(c.getTime(), "yyyy-MM-dd HH:mm:ss"));
        v.addProperty("timetext", format(c.getTime(), "HH:mm"));
        v.addProperty("matchstatus", state);
        v.addProperty("displaystate", state == 0 ? "未开始" : state > 0 ? Math.min(minutes, 90) + "'" : "完场");
        v.addProperty("ishavescore", state != 0);
        if (state == 0) {
            v.addProperty("homescore", "");
            v.addProperty("guestscore", "");
        }
        v.addProperty("recommendcount", count);
        v.addProperty("isfocus", r.user != null && r.user.matches.contains(s(m, "issue")));
        return v;
    }

    private JsonObject matchList(Req r) {
        boolean focus = p(r, "type").equals("focus");
        if (focus) user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : matches.values())
            if (s(m, "gamename").equals(p(r, "gamecode")) && (!focus || r.user.matches.contains(s(m, "issue")))) list.add(matchView(m, r));
        list.sort(Comparator.comparing(m -> s(m, "time")));
        return obj("list", list);
    }

    private JsonObject toggleMatchFocus(Req r) {
        User u = user(r);
        JsonObject m = matches.get(p(r, "issue"));
        if (m == null || !s(m, "gamename").equals(p(r, "gamename"))) throw new Fail(1, "比赛不存在");
        if (!u.matches.remove(p(r, "issue"))) u.matches.add(p(r, "issue"));
        return obj("isfocus", u.matches.contains(p(r, "issue")));
    }

    // ---- home feeds ----

    private JsonObject homeNews(Req r) {
        String game = p(r, "gamecode");
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject e : experts.values()) if (s(e, "gamecode").equals(game)) hot.add(e);
        hot.sort(Comparator.comparingInt(e -> -plansOf(s(e, "id"), true).size()));
        JsonArray masters = new JsonArray(), hotList = new JsonArray();
        for (JsonObject e : hot) {
            List<JsonObject> onSale = plansOf(s(e, "id"), true);
            int maxId = 0;
            for (JsonObject p : onSale) maxId = Math.max(maxId, p.get("id").getAsInt());
            masters.add(obj("MemberId", s(e, "id"), "nickname", s(e, "nickname"), "Pic", s(e, "pic"), "remark", s(e, "shortremark"),
                    "paycount", onSale.size(), "paymaxid", maxId));
        }
        for (JsonObject p : plans.values()) if (p.get("status").getAsInt() == 2 && s(p, "gamecode").equals(game)) hotList.add(planView(p, r.user));
        return obj("active", data.get("banners"), "column", data.get("columns"), "hotmaster", masters, "hotlist", hotList,
                "ishavefirstcoupon", firstCoupon(r), "firstcouponmoney", settings.get("firstcouponmoney"));
    }

    /** The review-mode feed: page one has the banners, picks and match cards; pages follow the last article id. */
    private JsonObject mainNews(Req r) {
        JsonObject news = data.getAsJsonObject("news");
        List<JsonElement> all = new ArrayList<>();
        news.getAsJsonArray("list").forEach(all::add);
        String last = p(r, "lastid");
        int from = 0;
        for (int i = 0; i < all.size() && !last.isEmpty(); i++) if (s(all.get(i), "_id").equals(last)) from = i + 1;
        if (!last.isEmpty() && from == 0) from = all.size();
        JsonArray list = new JsonArray();
        for (JsonElement a : all.subList(from, Math.min(all.size(), from + pageSize))) list.add(a);
        if (!last.isEmpty()) return obj("list", list);
        JsonArray cards = new JsonArray();
        for (JsonElement c : news.getAsJsonArray("cards")) {
            JsonObject m = matchView(matches.get(s(c, "issue")), r);
            JsonObject entity = obj("matchId", s(m, "issue"), "home", s(m, "hometeam"), "guest", s(m, "guestteam"),
                    "homeLogo", s(m, "homepic"), "guestLogo", s(m, "guestpic"), "league", s(m, "le"), "matchState", m.get("matchstatus"),
                    "homeScore", s(m, "homescore"), "guestScore", s(m, "guestscore"), "displayState", s(m, "displaystate"),
                    "displayTime", s(m, "timetext"), "mark", m.get("isfocus"), "hasHighlights", false, "type", s(c, "type"));
            cards.add(obj("type", s(c, "type"), "model", entity, "articles", c.getAsJsonObject().get("articles")));
        }
        return obj("banners", news.get("banners"), "recommend", news.get("recommend"), "cards", cards, "list", list);
    }

    // ---- pay host, web pages, download ----

    private JsonObject payOrder(String orderId, Req r) {
        Order o = orders.get(orderId);
        if (o == null) throw new HttpFail(404, obj("message", "订单不存在", "statusCode", 404));
        if (o.paid) throw new HttpFail(400, obj("message", "订单已支付", "statusCode", 400));
        int money = (int) Math.floor(Double.parseDouble(nonEmpty(r.p.get("money"), "0")));
        if (money <= 0) throw new HttpFail(400, obj("message", "支付金额有误", "statusCode", 400));
        o.money = money;
        // The prepay id is made up here rather than requested from WeChat Pay's order API, so the
        // WeChat app cannot complete a payment with it.
        String appId = s(settings, "wxAppId"), partner = s(settings, "wxPartnerId"), prepay = "wx" + hex(12),
                nonce = hex(8), time = "" + System.currentTimeMillis() / 1000;
        // WeChat Pay signs these sorted fields with the merchant's API key after "key="; this stub
        // puts the order id there.
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + orderId).toUpperCase();
        return obj("appId", appId, "partnerId", partner, "prepayId", prepay, "nonceStr", nonce, "timeStamp", time,
                "packageText", "Sign=WXPay", "sign", sign);
    }

    private String webPage(String path) {
        String body;
        if (path.startsWith("recharge/")) {
            Order o = orders.get(path.substring(9));
            if (o == null) throw new HttpFail(404, obj("message", "订单不存在", "statusCode", 404));
            StringBuilder links = new StringBuilder("<p>余额：" + o.user.money + " 钻石</p>");
            for (int money : new int[]{10, 50, 100}) {
                String pay = gson.toJson(obj("action", "page", "type", "pay",
                        "arguments", obj("item0", o.id, "item1", "weixin", "item2", money)));
                links.append("<p><a href=\"vipc://").append(Base64.getEncoder().encodeToString(pay.getBytes(StandardCharsets.UTF_8)))
                        .append("\">充值 ").append(money).append(" 元</a></p>");
            }
            body = "<h3>充值</h3>" + links;
        } else {
            body = "<h3>" + path.replace("<", "&lt;") + "</h3><p>" + s(settings, "appName") + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(settings, "appName") + "</title></head><body>"
                + body + "</body></html>";
    }

    /** An archive named after the published version (no real app package exists here). */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    // ---- helpers ----

    /** Page pn (from 1) of a list: {pn, l (1 while more pages follow), pages, list}; empty past the end. */
    private JsonObject page(List<? extends JsonElement> all, int pn) {
        pn = Math.max(1, pn);
        int from = Math.min(all.size(), (pn - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonElement e : all.subList(from, to)) list.add(e);
        return obj("pn", pn, "l", to < all.size() ? 1 : 0, "pages", (all.size() + pageSize - 1) / pageSize, "list", list);
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String s(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static String p(Req r, String key) { return nonEmpty(r.p.get(key), ""); }

    private static int intP(Req r, String key) {
        try {
            return Integer.parseInt(p(r, key));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String nonEmpty(String a, String b) { return a != null && !a.isEmpty() ? a : b; }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now(String pattern) { return format(new Date(), pattern); }

    private static String now(String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date());
    }

    private static String format(Date d, String pattern) { return new SimpleDateFormat(pattern).format(d); }
}
