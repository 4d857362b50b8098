package standin.resource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the earphone resource server that the app's NetworkDownloader asks: POST
 * /v1/earphone/resource/{scene} with {"productId", "version"} answers {"code": 0, "data": {"url",
 * "animUrl", "sha256"}} for a resource registered with {@link #putResource} (else code 404), and
 * GET /files/{name} serves the registered bytes (a zip of the resource's files).
 *
 * Run: {@code new ResourceServerStandIn().start(0)}, then point the app at {@link #baseUrl()} with
 * the system property melody.server.url.
 */
public final class ResourceServerStandIn {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> resources = new ConcurrentHashMap<>();
    private final Map<String, String> coverImages = new ConcurrentHashMap<>();
    private HttpServer server;
    private volatile String whitelist;
    private volatile String firmware;
    private volatile String scenes;
    private volatile String dresses;
    private volatile String dressSeries;
    private final Map<Integer, String> seriesDresses = new ConcurrentHashMap<>();

    /** Registers the zip served for a product's scene ("control", "popup", "fetch2"...). */
    public ResourceServerStandIn putResource(String scene, String productId, byte[] zip) {
        String name = scene + "_" + productId + ".zip";
        files.put(name, zip);
        resources.put(scene + "/" + productId, name);
        return this;
    }

    /** Registers a product's scene package that holds one empty config.json. */
    public ResourceServerStandIn putPackage(String scene, String productId) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return putResource(scene, productId, zip.toByteArray());
    }

    /**
     * Sets the whitelist that POST /v1/earphone/whitelist answers as {"code": 0, "data": whitelist}
     * (a WhitelistContentDO: versionCode, whiteList...); without one it answers code 404.
     */
    public ResourceServerStandIn putWhitelist(String whitelistJson) {
        whitelist = whitelistJson;
        return this;
    }

    /**
     * Sets the firmware that POST /v1/earphone/firmwareInfo answers as {"code": 0, "data":
     * firmware} (a FirmwareInfoDO: productId, name, updateInfo, content [{name
     * "product_hardware_software_vendor", url, size, firmwareSHA256}]); without one it answers
     * code 404.
     */
    public ResourceServerStandIn putFirmware(String firmwareJson) {
        firmware = firmwareJson;
        return this;
    }

    /**
     * Zen mode and the sound page: sets the scene list (the sounds) that POST /v1/earphone/meditate
     * answers as {"code": 0, "data": scenes} (ZenModeInfoDO: resId, name, description, audioUrl,
     * audioSha256...), as ResponseParser reads it; without one it answers code 404.
     */
    public ResourceServerStandIn putScenes(String scenesJson) {
        scenes = scenesJson;
        return this;
    }

    /**
     * Personal dress: sets the dresses that POST /v1/earphone/dress/list answers as {"code": 0,
     * "data": dresses} (PersonalDressInfoDO: themeIdentifier, title, animUrl, animSHA256...) and the
     * series that POST /v1/earphone/dress/series answers (PersonalDressSeriesInfoDO: id,
     * identifyId, seriesName...); without them they answer code 404. A dress's files are served
     * with putFile.
     */
    public ResourceServerStandIn putDresses(String dressesJson, String seriesJson) {
        dresses = dressesJson;
        dressSeries = seriesJson;
        return this;
    }

    /** Personal dress: the dresses of a series that POST /v1/earphone/dress/series/themes answers for its seriesId. */
    public ResourceServerStandIn putSeriesDresses(int seriesId, String dressesJson) {
        seriesDresses.put(seriesId, dressesJson);
        return this;
    }

    /**
     * Sets a product's list picture, which POST v1/earphone/firmwareCoverImage {"productIds": [...]}
     * answers as {"code": 0, "data": [{"productId", "listCoverImage"}]} for the asked products that
     * have one.
     */
    public ResourceServerStandIn putCoverImage(String productId, String url) {
        coverImages.put(productId, url);
        return this;
    }

    /** Zen mode: serves data at GET /files/{name} (a scene's sound); returns its URL. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    public ResourceServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/earphone/resource/", this::resource);
        server.createContext("/files/", this::file);
        server.createContext("/v1/earphone/whitelist", this::whitelist);
        server.createContext("/v1/earphone/firmwareInfo", exchange -> envelope(exchange, firmware, "no firmware"));
        server.createContext("/v1/earphone/meditate", exchange -> envelope(exchange, scenes, "no scenes"));
        server.createContext("/v1/earphone/dress/list", exchange -> envelope(exchange, dresses, "no dresses"));
        server.createContext("/v1/earphone/dress/series", exchange -> envelope(exchange, dressSeries, "no series"));
        server.createContext("/v1/earphone/dress/series/themes", this::seriesDresses);
        server.createContext("/v1/earphone/firmwareCoverImage", this::coverImages);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void resource(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String scene = exchange.getRequestURI().getPath().substring("/v1/earphone/resource/".length());
        try {
            String productId = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("productId");
            String name = resources.get(scene + "/" + productId);
            JSONObject answer = new JSONObject();
            if (name == null) {
                answer.put("code", 404).put("msg", "no resource for " + scene + " " + productId);
            } else {
                String url = baseUrl() + "files/" + name;
                answer.put("code", 0).put("data", new JSONObject()
                        .put("url", url).put("animUrl", url).put("sha256", sha256(files.get(name))));
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void seriesDresses(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            int seriesId = new JSONObject(new String(body, StandardCharsets.UTF_8)).optInt("seriesId", -1);
            envelope(exchange, seriesDresses.get(seriesId), "no dresses of series " + seriesId);
        } catch (JSONException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void coverImages(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JSONArray asked = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("productIds");
            JSONArray data = new JSONArray();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                String url = coverImages.get(asked.optString(i));
                if (url != null) {
                    data.put(new JSONObject().put("productId", asked.optString(i)).put("listCoverImage", url));
                }
            }
            envelope(exchange, data.toString(), null);
        } catch (JSONException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void whitelist(HttpExchange exchange) throws IOException {
        envelope(exchange, whitelist, "no whitelist");
    }

    private static void envelope(HttpExchange exchange, String data, String missing) throws IOException {
        exchange.getRequestBody().close();
        String answer = data == null ? "{\"code\":404,\"msg\":\"" + missing + "\"}" : "{\"code\":0,\"data\":" + data + "}";
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (data == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, data);
        }
    }

    /** The hex SHA-256 of the data, as the server's answers carry it. */
    public static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
