/*
 * Stand-in for the Telvifen ad server and its QA host (an ad service, not rebuilt): a small HTTP
 * server on this machine. It answers from its data file, ads.json beside it (which app keys exist,
 * which ad each placement has), and from the request, and serves the media files in media/.
 * Every tracked event is printed with its fields.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=adserver.AdServer [-Dexec.args="PORT"]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {
    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final File dir;
    private final JSONObject data;
    private final String base;
    /** Secret token handed out at init to the app key it was made for. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Tracking code of every ad served to the placement it was served for. */
    private final Map<String, String> tracking = new HashMap<String, String>();
    private int served = 0;
    /** Every line this server has printed, in order. */
    public final List<String> log = new CopyOnWriteArrayList<String>();

    private AdServer(int port, File dir) throws IOException, JSONException {
        this.dir = dir;
        this.data = new JSONObject(new String(Files.readAllBytes(new File(dir, "ads.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + base);
    }

    /** Starts a server on the port (0 takes a free one) with the data and media of dir. */
    public static AdServer start(int port, File dir) throws IOException, JSONException {
        return new AdServer(port, dir);
    }

    /** The address this server answers on, e.g. http://127.0.0.1:8765. */
    public String getBase() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : "stubs/adserver"));
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[ad-server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
                File file = new File(new File(dir, "media"), path.substring("/media/".length()));
                if (!file.isFile() || !file.getParentFile().equals(new File(dir, "media"))) {
                    log("GET " + path + " -> 404");
                    send(exchange, 404, "application/octet-stream", new byte[0]);
                } else {
                    log("GET " + path);
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JSONObject request = readBody(exchange.getRequestBody());
            JSONObject answer;
            if (path.endsWith("/Ads/initialize")) {
                answer = initialize(request, exchange.getRequestHeaders().getFirst("mode"));
            } else if (path.endsWith("/Ads/any")) {
                answer = anyAd(request);
            } else if (path.contains("/Events/")) {
                answer = event(path, request);
            } else if (path.contains("/AdSdk/test/html/")) {
                log("POST " + path + " " + request);
                answer = new JSONObject().put("html", data.getString("html_test_ad"));
            } else {
                log(exchange.getRequestMethod() + " " + path + " -> 404");
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            log("bad request: " + e.getMessage());
            send(exchange, 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject initialize(JSONObject request, String mode) throws JSONException {
        String appKey = request.optString("app_id");
        JSONObject app = data.getJSONObject("apps").optJSONObject(appKey);
        log("POST /Ads/initialize app_id=" + appKey + " package=" + request.optString("package_name")
                + " android_ad_id=" + request.optString("android_ad_id") + (mode != null ? " mode=" + mode : ""));
        if (app == null) {
            return failure(4004, "Invalid application key.");
        }
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(token, appKey);
        }
        JSONArray networks = new JSONArray();
        JSONArray codes = app.getJSONArray("cpm_networks");
        for (int i = 0; i < codes.length(); i++) {
            networks.put(new JSONObject().put("portal", codes.getString(i)));
        }
        return new JSONObject().put("success", 200).put("secret_token", token)
                .put("coppa_compliance", app.optBoolean("coppa_compliance"))
                .put("is_test_mode", app.optBoolean("is_test_mode"))
                .put("cpm_networks", networks);
    }

    private JSONObject anyAd(JSONObject request) throws JSONException {
        String appKey;
        synchronized (this) {
            appKey = tokens.get(request.optString("secret_token"));
        }
        String placementId = request.optString("placement_id");
        log("POST /Ads/any placement_id=" + placementId + " session_id=" + request.optString("session_id")
                + " orientation=" + request.optString("orientation"));
        if (appKey == null) {
            return failure(4002, "SDK is not initialised.");
        }
        if (request.optString("session_id").isEmpty()) {
            return failure(4001, "The request has no session.");
        }
        String name = placementId.isEmpty() ? data.getJSONObject("apps").getJSONObject(appKey).getString("default_ad") : placementId;
        JSONObject ad = data.getJSONObject("placements").optJSONObject(name);
        if (ad == null) {
            return failure(4005, "No ad is available for placement " + name + ".");
        }
        String trackingCode;
        synchronized (this) {
            trackingCode = name + "-" + (++served);
            tracking.put(trackingCode, name);
        }
        JSONObject answer = new JSONObject(ad.toString().replace("{host}", base));
        answer.put("placement_id", placementId).put("tracking_code", trackingCode)
                .put("reward_item_name", ad.optString("reward_item_name")).put("reward_count", ad.optInt("reward_count"));
        JSONArray priority = answer.optJSONArray("ad_priority");
        if (priority != null) {
            JSONArray networks = new JSONArray();
            for (int i = 0; i < priority.length(); i++) {
                networks.put(new JSONObject().put("portal", priority.getString(i)));
            }
            answer.put("ad_priority", networks);
        }
        log("  -> " + name + " (" + answer.getInt("success") + ") tracking_code=" + trackingCode);
        return answer;
    }

    private JSONObject event(String path, JSONObject request) throws JSONException {
        String event = path.substring(path.indexOf("/Events/") + "/Events/".length());
        String known;
        synchronized (this) {
            known = tracking.get(request.optString("tracking_code"));
        }
        StringBuilder fields = new StringBuilder();
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.append(' ').append(key).append('=').append(request.opt(key));
        }
        log("EVENT " + event + fields + (known == null ? " (unknown tracking code)" : ""));
        return new JSONObject().put("success", 200);
    }

    /** Failures carry a code and a message and no success field, as the SDK reads them. */
    private JSONObject failure(int code, String message) throws JSONException {
        log("  -> " + code + " " + message);
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject readBody(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String body = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        return body.isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
