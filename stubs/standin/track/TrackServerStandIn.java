package standin.track;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the tracking upload server that the tracking SDK (TrackApi's uploader) posts to:
 * POST /v1/track/upload with a JSON array of events ({"head": {..}, "body": {"event_group",
 * "event_id", "event_time", "event_info"}}) and the headers appId, appKey, dataType and sign.
 * It keeps the events it takes, per app id. A body that is no such array answers 400; an app key
 * registered with {@link #registerApp} must come with the right sign (HMAC-SHA256 of the body
 * under the app's secret, hex), else 401. With {@link #announceConfigUpdate} set, answers carry
 * the header cc-update ("productId:version").
 *
 * Run: {@code new TrackServerStandIn().start(0)}, then point the app at {@link #baseUrl()} with
 * the system property track.server.url.
 */
public final class TrackServerStandIn {
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<Long, List<JSONObject>> events = new ConcurrentHashMap<>();
    private volatile String configUpdate;
    private HttpServer server;

    public TrackServerStandIn registerApp(String appKey, String appSecret) {
        secrets.put(appKey, appSecret);
        return this;
    }

    public void announceConfigUpdate(String productId, int version) {
        configUpdate = productId + ":" + version;
    }

    /** The events taken for an app id, in the order they came. */
    public synchronized List<JSONObject> events(long appId) {
        List<JSONObject> list = events.get(appId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public TrackServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/track/upload", this::upload);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        try {
            handleUpload(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException, JSONException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "POST only");
            return;
        }
        String appKey = header(exchange, "appKey");
        String secret = secrets.get(appKey);
        if (secret != null && !sign(body, secret).equals(header(exchange, "sign"))) {
            send(exchange, 401, "bad sign");
            return;
        }
        long appId;
        JSONArray array;
        try {
            appId = Long.parseLong(header(exchange, "appId"));
            array = new JSONArray(new String(body, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject event = array.getJSONObject(i).getJSONObject("body");
                if (event.optString("event_group").isEmpty() || event.optString("event_id").isEmpty()) {
                    throw new JSONException("event " + i + " has no group or id");
                }
            }
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, e.getMessage());
            return;
        }
        synchronized (this) {
            List<JSONObject> list = events.computeIfAbsent(appId, k -> new ArrayList<>());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        if (configUpdate != null) {
            exchange.getResponseHeaders().set("cc-update", configUpdate);
        }
        send(exchange, 200, new JSONObject().put("code", 0).put("count", array.length()).toString());
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String sign(byte[] body, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
