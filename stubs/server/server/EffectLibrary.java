package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The cut-out effect library of {@link LocalServer}: the list, the thumbnails and the effect zips,
 * from the plain files under {@code stubs/server/data/cut}.
 */
final class EffectLibrary {

    static final Path DATA = Paths.get("stubs", "server", "data", "cut");

    static void register(HttpServer http) {
        // effect_list.json with "{base}" made this server's base URL
        http.createContext("/cut/effect_list", exchange -> {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String list = Files.readString(DATA.resolve("effect_list.json")).replace("{base}", base);
            LocalServer.reply(exchange, 200, "application/json", list.getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/cut/img/", exchange -> {
            Path file = DATA.resolve("img").resolve(name(exchange));
            if (Files.isRegularFile(file)) {
                LocalServer.reply(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
        // <name>.zip holds the files of the folder effects/<name>
        http.createContext("/cut/zip/", exchange -> {
            Path dir = DATA.resolve("effects").resolve(name(exchange).replaceAll("\\.zip$", ""));
            if (Files.isDirectory(dir)) {
                LocalServer.reply(exchange, 200, "application/zip", zip(dir));
            } else {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }

    private static String name(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(dir).sorted()) {
            for (Iterator<Path> it = files.iterator(); it.hasNext(); ) {
                Path file = it.next();
                zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
