package server;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The AI effect catalog of {@link LocalServer} (the AILook tab): the groups and their thumbnails,
 * from the plain files under {@code stubs/server/data/instalook}.
 */
final class Catalog {

    static final Path DATA = Paths.get("stubs", "server", "data", "instalook");

    static void register(HttpServer http) {
        // groups.json with "{base}" made this server's base URL
        http.createContext("/instalook/groups", exchange -> {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String groups = Files.readString(DATA.resolve("groups.json")).replace("{base}", base);
            LocalServer.reply(exchange, 200, "application/json", groups.getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/instalook/img/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = DATA.resolve("img").resolve(path.substring(path.lastIndexOf('/') + 1));
            if (Files.isRegularFile(file)) {
                LocalServer.reply(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }
}
