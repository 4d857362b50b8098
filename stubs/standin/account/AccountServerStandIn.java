package standin.account;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the account (sign-in) server that the account SDK talks to; the real service is
 * not rebuilt. It keeps its accounts and the tokens it has given out in memory and answers the
 * calls of the SDK (AcOpenAccountApi, the older AccountInfoApi, the trace upload) in the shape the
 * SDK reads ({code, message, data, success, error{code, message}}), and serves a plain sign-in page
 * whose script hands the result to the app through the page bridge (accountExternalSdk.setToken).
 *
 * Accounts: the first sign-in of a name makes the account; later sign-ins need the same password.
 * Tokens: the account's id token is "header.payload.signature" with a base64 JSON payload (ssoid,
 * idc, brand, country); access tokens last {@link #ACCESS_TTL_MS}, refresh tokens
 * {@link #REFRESH_TTL_MS}. Signing out revokes all tokens of the account.
 *
 * Run: {@code new AccountServerStandIn().start(0)}, then point the app at {@link #baseUrl()} with
 * the system property usercenter.server.url.
 */
public final class AccountServerStandIn {
    static final long ACCESS_TTL_MS = 2 * 60 * 60 * 1000L;
    static final long REFRESH_TTL_MS = 30L * 24 * 60 * 60 * 1000L;
    static final long REFRESH_ADVANCE_MS = 5 * 60 * 1000L;
    /** Error codes the SDK acts on. */
    static final int CODE_ACCOUNT_EXPIRED = 4043;
    static final int CODE_TOKEN_INVALID = 3040;
    static final int CODE_LOGGED_OUT = -200;
    static final int CODE_NOT_LOGGED_IN = -201;
    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_WRONG_PASSWORD = 1101;
    /** The verification asks for a captcha first (VerifyStrategy: "check captcha"). */
    static final int CODE_CHECK_CAPTCHA = 11205;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Account> accountsByName = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsBySsoid = new ConcurrentHashMap<>();
    /** Every token given out (id, access, refresh, secondary, primary) to what it stands for. */
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final List<String> uploadedChains = new ArrayList<>();
    private HttpServer server;
    /** Whether a verification without a captcha code is answered with a captcha first. */
    private volatile boolean captchaFirst;
    /** The country list with calling codes that the country picker asks for (its data object), or none. */
    private volatile JsonObject countries;

    static final class Account {
        final String ssoid;
        final String name;
        final String passwordHash;
        final String country;
        final String deviceId;

        Account(String ssoid, String name, String passwordHash, String country, String deviceId) {
            this.ssoid = ssoid;
            this.name = name;
            this.passwordHash = passwordHash;
            this.country = country;
            this.deviceId = deviceId;
        }
    }

    static final class Token {
        final String ssoid;
        final String kind;
        /** The app key of an app's token, "" for the account's own tokens. */
        final String app;
        final long expiry;

        Token(String ssoid, String kind, String app, long expiry) {
            this.ssoid = ssoid;
            this.kind = kind;
            this.app = app;
            this.expiry = expiry;
        }
    }

    public synchronized AccountServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address the app is pointed at, with a closing slash. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Makes the verification ask for a captcha before its page (the server's risk check). */
    public AccountServerStandIn askCaptchaFirst(boolean ask) {
        captchaFirst = ask;
        return this;
    }

    /**
     * The country picker's list (api/country/country-calling-codes): a JSON object as the picker
     * reads it (countryList: group name to [{countryName, countryCallingCode, countryCode}], and the
     * default country's fields).
     */
    public AccountServerStandIn countries(String json) {
        countries = JsonParser.parseString(json).getAsJsonObject();
        return this;
    }

    /** The trace chains the app has uploaded. */
    public synchronized List<String> uploadedChains() {
        return new ArrayList<>(uploadedChains);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = read(exchange.getRequestBody());
            if ("GET".equals(exchange.getRequestMethod())) {
                switch (path) {
                    case "account/login":
                        sendHtml(exchange, loginPage());
                        return;
                    case "account/settings":
                        sendHtml(exchange, settingsPage());
                        return;
                    case "verify/page":
                        sendHtml(exchange, verifyPage());
                        return;
                    default:
                        exchange.sendResponseHeaders(404, -1);
                        return;
                }
            }
            JsonObject request = body.isEmpty() ? new JsonObject() : parseObject(body);
            Object answer;
            switch (path) {
                case "account/login":
                    answer = login(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                    break;
                case "api/authorize":
                    answer = authorize(request);
                    break;
                case "api/token/convert":
                    answer = convert(request);
                    break;
                case "api/token/refresh":
                    answer = refresh(request);
                    break;
                case "api/profile/v8.0/sdk/basic-info":
                case "v5.0/userinfo/basic":
                    answer = basicInfo(request);
                    break;
                case "api/config/h5-sdk/webview-domain-list":
                    answer = ok(List.of(exchange.getLocalAddress().getHostString()));
                    break;
                // The account verification (VerifySysBasicApi.queryVerifyClientConfig): no ticket
                // yet, so the verification goes on at the verification page.
                case "api/v2/business/authentication/auth":
                    answer = verifyAuth(request);
                    break;
                case "api/country/country-calling-codes":
                    answer = ok(countries == null ? new JsonObject() : countries);
                    break;
                case "api/v825/logout":
                    answer = logout(request);
                    break;
                case "api/trace/chain-log/upload":
                    synchronized (this) {
                        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                            uploadedChains.add(e.getAsString());
                        }
                    }
                    answer = ok(null);
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            sendJson(exchange, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, error(CODE_BAD_REQUEST, String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    /** Signs in (making the account on its first sign-in) and gives the page its login result. */
    private Object login(String body, String contentType) {
        Map<String, String> form = contentType != null && contentType.contains("json")
                ? gson.<Map<String, String>>fromJson(body, Map.class) : parseForm(body);
        String name = trim(form.get("accountName"));
        String password = form.get("password") == null ? "" : form.get("password");
        String pkg = trim(form.get("packageName"));
        String country = trim(form.get("country")).isEmpty() ? "CN" : trim(form.get("country"));
        if (name.isEmpty() || password.isEmpty()) {
            return error(CODE_BAD_REQUEST, "name and password are needed");
        }
        Account account = accountsByName.computeIfAbsent(name, n -> {
            Account a = new Account(String.valueOf(100000000L + accountsByName.size() + 1), n, md5(password),
                    country, UUID.randomUUID().toString().replace("-", ""));
            accountsBySsoid.put(a.ssoid, a);
            return a;
        });
        if (!account.passwordHash.equals(md5(password))) {
            return error(CODE_WRONG_PASSWORD, "wrong password");
        }
        long now = System.currentTimeMillis();
        JsonObject accountToken = tokenBean(account, "");
        Map<String, String> secondary = new LinkedHashMap<>();
        if (!pkg.isEmpty()) {
            secondary.put(pkg, issue(account, "secondary", pkg, now + REFRESH_TTL_MS));
        }
        JsonObject result = new JsonObject();
        result.addProperty("ssoid", account.ssoid);
        result.addProperty("deviceId", account.deviceId);
        result.add("accountToken", accountToken);
        result.addProperty("primaryToken", issue(account, "primary", "", now + REFRESH_TTL_MS));
        result.addProperty("refreshTicket", issue(account, "ticket", "", now + REFRESH_TTL_MS));
        result.add("secondaryTokenMap", gson.toJsonTree(secondary));
        result.addProperty("country", account.country);
        result.addProperty("avatarUrl", "");
        result.addProperty("userName", account.name);
        result.addProperty("accountName", account.name);
        return ok(result);
    }

    /** An app's token for the account whose id token is given. */
    private Object authorize(JsonObject request) {
        Token idToken = valid(string(request, "accountIdToken"), "id");
        if (idToken == null) {
            return error(CODE_ACCOUNT_EXPIRED, "account expired, sign in again");
        }
        Account account = accountsBySsoid.get(idToken.ssoid);
        JsonObject data = new JsonObject();
        data.add("bizToken", tokenBean(account, string(request, "bizAppKey")));
        data.addProperty("deviceId", account.deviceId);
        return ok(data);
    }

    /** An app's token for the package token that an older sign-in gave. */
    private Object convert(JsonObject request) {
        Token secondary = valid(string(request, "secondaryToken"), "secondary");
        if (secondary == null) {
            return error(CODE_TOKEN_INVALID, "token invalid");
        }
        return ok(tokenBean(accountsBySsoid.get(secondary.ssoid), secondary.app));
    }

    /** New tokens for a refresh token; the account's own refresh also renews the package tokens. */
    private Object refresh(JsonObject request) {
        Token refresh = valid(string(request, "refreshToken"), "refresh");
        if (refresh == null) {
            return error(CODE_ACCOUNT_EXPIRED, "refresh token expired, sign in again");
        }
        Account account = accountsBySsoid.get(refresh.ssoid);
        tokens.remove(string(request, "refreshToken"));
        JsonObject data = new JsonObject();
        data.add("v3TokenResp", tokenBean(account, refresh.app));
        Map<String, String> secondary = new LinkedHashMap<>();
        if (request.has("packageSignMap") && request.get("packageSignMap").isJsonObject()) {
            for (String pkg : request.getAsJsonObject("packageSignMap").keySet()) {
                secondary.put(pkg, issue(account, "secondary", pkg, System.currentTimeMillis() + REFRESH_TTL_MS));
            }
        }
        data.add("secondaryTokenMap", gson.toJsonTree(secondary));
        return ok(data);
    }

    /** The profile of the account whose token (any kind but refresh) is given. */
    private Object basicInfo(JsonObject request) {
        Token token = valid(string(request, "userToken"), null);
        if (token == null || "refresh".equals(token.kind)) {
            return error(CODE_TOKEN_INVALID, "token invalid");
        }
        Account account = accountsBySsoid.get(token.ssoid);
        JsonObject info = new JsonObject();
        info.addProperty("ssoid", account.ssoid);
        info.addProperty("userName", account.name);
        info.addProperty("accountName", account.name);
        info.addProperty("avatarUrl", "");
        info.addProperty("country", account.country);
        info.addProperty("boundPhone", "");
        info.addProperty("boundEmail", "");
        info.addProperty("userNameNeedModify", false);
        info.addProperty("status", "normal");
        info.addProperty("classifyByAge", "adult");
        return ok(info);
    }

    /** Revokes every token of the account; answered with the codes the SDK takes as signed out. */
    private Object logout(JsonObject request) {
        Token token = valid(string(request, "userToken"), null);
        if (token == null) {
            token = valid(string(request, "secondaryToken"), null);
        }
        if (token == null) {
            return error(CODE_NOT_LOGGED_IN, "not signed in");
        }
        String ssoid = token.ssoid;
        tokens.values().removeIf(t -> t.ssoid.equals(ssoid));
        return error(CODE_LOGGED_OUT, "signed out");
    }

    private JsonObject tokenBean(Account account, String app) {
        long now = System.currentTimeMillis();
        JsonObject bean = new JsonObject();
        bean.addProperty("idToken", idToken(account, app, now + REFRESH_TTL_MS));
        bean.addProperty("accessToken", issue(account, "access", app, now + ACCESS_TTL_MS));
        bean.addProperty("refreshToken", issue(account, "refresh", app, now + REFRESH_TTL_MS));
        bean.addProperty("accessTokenExp", now + ACCESS_TTL_MS);
        bean.addProperty("refreshTokenExp", now + REFRESH_TTL_MS);
        bean.addProperty("accessTokenRfAdv", REFRESH_ADVANCE_MS);
        bean.addProperty("refreshTokenRfAdv", REFRESH_ADVANCE_MS);
        return bean;
    }

    private String idToken(Account account, String app, long expiry) {
        JsonObject payload = new JsonObject();
        payload.addProperty("ssoid", account.ssoid);
        payload.addProperty("idc", "local");
        payload.addProperty("brand", "standin");
        payload.addProperty("country", account.country);
        payload.addProperty("exp", expiry);
        Base64.Encoder b64 = Base64.getEncoder();
        String header = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        String token = header + "." + body + "." + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(account.ssoid, "id", app, expiry));
        return token;
    }

    private String issue(Account account, String kind, String app, long expiry) {
        String token = kind + "-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(account.ssoid, kind, app, expiry));
        return token;
    }

    /** The token if it was given out, is of the kind asked for (any when null) and has not expired. */
    private Token valid(String value, String kind) {
        Token token = value == null ? null : tokens.get(value);
        if (token == null || (kind != null && !kind.equals(token.kind)) || token.expiry < System.currentTimeMillis()
                || !accountsBySsoid.containsKey(token.ssoid)) {
            return null;
        }
        return token;
    }

    private static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.addProperty("success", true);
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("success", false);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        answer.add("error", error);
        return answer;
    }

    private static String loginPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>Sign in</h3>"
                + "<p><input id=\"name\" placeholder=\"Account\"></p>"
                + "<p><input id=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button id=\"signin\" onclick=\"signIn()\">Sign in</button></p><p id=\"msg\"></p>"
                + "<script>"
                + "function bridge(method, params){ if (window.WebProJsBridge) {"
                + " WebProJsBridge.invoke('accountExternalSdk', method, JSON.stringify(params), String(Date.now())); } }"
                + "function signIn(){ var x = new XMLHttpRequest(); x.open('POST', 'login');"
                + " x.setRequestHeader('Content-Type', 'application/json');"
                + " x.onload = function(){ var r = JSON.parse(x.responseText);"
                + "  if (!r.success) { document.getElementById('msg').textContent = r.message; return; }"
                + "  bridge('setToken', {loginResp: JSON.stringify(r.data)}); };"
                + " x.send(JSON.stringify({accountName: document.getElementById('name').value,"
                + "  password: document.getElementById('password').value,"
                + "  packageName: new URLSearchParams(location.search).get('pkg') || ''})); }"
                + "</script></body></html>";
    }

    /** The verification's config: its page, or first a captcha when one is asked for and none came. */
    private Object verifyAuth(JsonObject request) {
        JsonElement code = request.get("captchaCode");
        if (captchaFirst && (code == null || code.isJsonNull() || code.getAsString().isEmpty())) {
            JsonObject size = new JsonObject();
            size.addProperty("dialogHeight", 400);
            size.addProperty("dialogWidth", 320);
            JsonObject page = new JsonObject();
            page.addProperty("html", "<!DOCTYPE html><html><body><p>Slide to verify</p><button onclick=\"UCCaptchaBridge"
                    + ".onVerifySuccess('captcha-ok')\">Done</button></body></html>");
            page.addProperty("dialogSize", size.toString());
            JsonObject errorData = new JsonObject();
            errorData.addProperty("captchaHtml", page.toString());
            JsonObject answer = error(CODE_CHECK_CAPTCHA, "captcha needed");
            answer.getAsJsonObject("error").add("errorData", errorData);
            return answer;
        }
        return ok(Map.of("verificationUrl", baseUrl() + "verify/page"));
    }

    private static String verifyPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Verify</title></head><body>"
                + "<h3>Verify it is you</h3></body></html>";
    }

    private static String settingsPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Account</title></head><body>"
                + "<h3>Account</h3><p><button onclick=\"WebProJsBridge.invoke('accountExternalSdk','invalidToken','{}','1')\">"
                + "Sign out</button></p></body></html>";
    }

    private JsonObject parseObject(String body) {
        JsonElement element = JsonParser.parseString(body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, "text/html; charset=utf-8", html);
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AccountServerStandIn standIn = new AccountServerStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(standIn.baseUrl());
    }
}
