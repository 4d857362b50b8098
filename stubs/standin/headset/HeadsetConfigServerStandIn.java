package standin.headset;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the headset app's config server (ConnectionManager's address, system property
 * headset.server): GET /headset/whitelist/config answers the whitelist file's description
 * ({"code": 0, "data": {"version", "fileName", "downloadUrl"}}, the fields that WhiteInfo reads),
 * and the download address it gives answers the whitelist file that the test sets (WhiteListInfo's
 * JSON: mMail, mWhiteListBeanList of {mName, mId, mBrand, mType}). With no whitelist set, the
 * config answers code 1 (no whitelist).
 *
 * Run: {@code new HeadsetConfigServerStandIn().start(0)}, then point the app at {@link #baseUrl()}
 * with the system property headset.server.
 */
public final class HeadsetConfigServerStandIn {
    private volatile String whitelist;
    private HttpServer server;

    /** The whitelist file to serve, as WhiteListInfo's JSON text. */
    public HeadsetConfigServerStandIn whitelist(String json) {
        whitelist = json;
        return this;
    }

    public HeadsetConfigServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/headset/whitelist/config", this::config);
        server.createContext("/headset/whitelist/file", exchange -> answer(exchange, whitelist == null ? 404 : 200,
                whitelist == null ? "" : whitelist));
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

    private void config(HttpExchange exchange) throws IOException {
        if (whitelist == null) {
            answer(exchange, 200, "{\"code\":1,\"msg\":\"no whitelist\"}");
            return;
        }
        answer(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"1\",\"version\":\"1\","
                + "\"fileName\":\"whitelist.json\",\"size\":\"" + whitelist.length() + "\","
                + "\"downloadUrl\":\"" + baseUrl() + "/headset/whitelist/file\"}}");
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
