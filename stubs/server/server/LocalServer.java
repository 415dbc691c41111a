package server;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import config.RemoteConfig;

/**
 * The local server that stands in for the app's remote servers, on a free loopback port. The app
 * finds it through the remote setting {@code server_base_url}, which {@link #start()} points here.
 *
 * <p>Protocol (every path is below the base URL):
 * <ul>
 *   <li>{@code POST user_feedback.php}: a form (package_name, user_id, curr_page, device_type,
 *   device_os_version, device_platform, app_version, feedback, is_vip, email); kept in
 *   {@link #feedbacks}; answers {@code {"status":200}}.</li>
 *   <li>{@code GET privacy.html}, {@code GET terms.html}: the policy pages.</li>
 *   <li>{@code POST ai/process?type=<ai_type>}: body {@code image/jpeg}, the photo; answers 200 with
 *   the styled {@code image/jpeg}, or an error status with {@code {"code":<ref>}}: 1006 when the
 *   photo shows no face (no contrast at all), 1001 when it is no image.</li>
 *   <li>{@code POST cut/effect_list}: form {@code data={"pkg":...}}; answers the effect library
 *   {@code {"status":200,"data":[{"id","name","icon","sort_num","material":[{"resName","imgUrl",
 *   "zipUrl","icon_w","icon_h","is_hot","is_new","is_rec","is_lock","is_ai","ai"}]}]}}, where
 *   "ai" is an AI style as in {@code cut/ai_list}.</li>
 *   <li>{@code GET cut/img/<name>.png}: an effect's thumbnail.</li>
 *   <li>{@code GET cut/zip/<name>.zip}: an effect, a zip of {@code config.json}
 *   ({@code {"type","view","width","height"}}) and its images; 404 for an unknown name.</li>
 *   <li>{@code POST cut/ai_list}: form {@code data={"pkg":...}}; answers the AI styles
 *   {@code {"status":200,"data":[{"id","name","icon","sort_num","material":[{"uniqid","name",
 *   "ai_type","ai_url":[<this server's base>],"ai_icon","icon_w","icon_h","is_hot","is_new",
 *   "is_lock","is_rec"}]}]}}.</li>
 *   <li>{@code POST cut/cutout}: form {@code data} (the app's encrypted id, not read) and {@code img}
 *   (Base64 JPEG); answers {@code {"status":200,"data":{"scoremap":"<Base64 grey PNG>"}}}, a mask of
 *   the image's size, 255 on the subject (colours far from the border's), 0 elsewhere; status 400
 *   when {@code img} is no image.</li>
 *   <li>{@code GET instalook/groups}: the AI effect catalog, a JSON array of groups
 *   {@code [{"id","name","icon","desc","is_banner","sort_num","material":[{"id","name","icon",
 *   "icon_w","icon_h","ai_type","group_name","is_pay"}]}]}; a group with {@code is_banner} 1 is the
 *   home banner, its {@code icon} the banner image.</li>
 *   <li>{@code GET instalook/img/<name>.png}: a catalog thumbnail or banner; 404 for an unknown name.</li>
 * </ul>
 */
public final class LocalServer {

    /** The policy pages the settings and the guide open. */
    private static final String[] PAGES = {"privacy.html", "terms.html"};

    /** The width of the last photo sent for AI styling. */
    public static volatile int lastPhotoWidth;

    /** The feedback forms received, oldest first. */
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();

    private final HttpServer http;

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/user_feedback.php", exchange -> {
            feedbacks.add(readForm(exchange));
            reply(exchange, 200, "application/json", "{\"status\":200}".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/ai/process", AiStyling::handle);
        for (String page : PAGES) {
            http.createContext("/" + page, exchange -> reply(exchange, 200, "text/html",
                    ("<html><body><h1>" + page + "</h1><p>This page stands in for the app's " + page + ".</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        }
        EffectLibrary.register(http);
        CutOut.register(http);
        Catalog.register(http);
    }

    /** Starts a server and points the app's server setting at it. */
    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer();
        server.http.start();
        if (ToonPlayApplication.appContext != null) {
            RemoteConfig.getInstance(); // its shipped defaults first, then the override
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("server_base_url", server.baseUrl()));
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
