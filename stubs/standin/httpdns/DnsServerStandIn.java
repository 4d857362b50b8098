/*
 * Answers DNS lookups over HTTP on the loopback interface. Each GET to /d records the dn host in
 * order, then returns JSON with the host, the current TTL and the addresses registered by addHost.
 * With none registered, it falls back to this machine's resolver, and then to an empty list. A
 * missing or empty dn, or any method other than GET, gets 400.
 */
package standin.httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the DNS-over-HTTP server that the DNS SDK (HttpDnsNearX) asks:
 * GET /d?dn=&lt;host&gt;[&amp;region=..] answers {"host": .., "ttl": seconds, "ips": [..]}: the
 * addresses set for the host with {@link #addHost}, else what this machine's resolver gives, else
 * none. A request without dn answers 400.
 *
 * Run: {@code new DnsServerStandIn().start(0)}, then point the app at {@link #baseUrl()} with the
 * system property httpdns.server.url (httpdns.test.server.url for the test environment).
 */
public final class DnsServerStandIn {
    private final Map<String, List<String>> hosts = new ConcurrentHashMap<>();
    private final List<String> asked = new ArrayList<>();
    private volatile int ttlSeconds = 60;
    private HttpServer server;

    public DnsServerStandIn addHost(String host, String... ips) {
        hosts.put(host, Arrays.asList(ips));
        return this;
    }

    public void setTtlSeconds(int ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }

    /** The hosts asked for, in order. */
    public synchronized List<String> askedHosts() {
        return new ArrayList<>(asked);
    }

    public DnsServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/d", this::lookup);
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

    private void lookup(HttpExchange exchange) throws IOException {
        try {
            handleLookup(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void handleLookup(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String host = query.get("dn");
        if (!"GET".equals(exchange.getRequestMethod()) || host == null || host.isEmpty()) {
            send(exchange, 400, new JSONObject().put("error", "dn is missing"));
            return;
        }
        synchronized (this) {
            asked.add(host);
        }
        List<String> ips = hosts.get(host);
        if (ips == null) {
            ips = new ArrayList<>();
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    ips.add(address.getHostAddress());
                }
            } catch (IOException unknown) {
                // no address: answered with an empty list
            }
        }
        send(exchange, 200, new JSONObject().put("host", host).put("ttl", ttlSeconds).put("ips", new JSONArray(ips)));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
