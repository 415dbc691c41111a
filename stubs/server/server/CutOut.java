package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The cut-out of {@link LocalServer} and the AI style list. The cut-out finds the subject of the
 * uploaded photo: every pixel whose colour is far from the mean colour of the photo's border. It
 * answers a grey mask of the photo's size, white on the subject and black elsewhere.
 */
final class CutOut {

    /** From this sum of channel differences (0..765) on, a pixel is part of the subject. */
    private static final int MIN_DISTANCE = 60;

    static void register(HttpServer http) {
        // ai_list.json with "{base}" made this server's base URL
        http.createContext("/cut/ai_list", exchange -> {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String list = Files.readString(EffectLibrary.DATA.resolve("ai_list.json")).replace("{base}", base);
            LocalServer.reply(exchange, 200, "application/json", list.getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/cut/cutout", CutOut::cutout);
    }

    private static void cutout(HttpExchange exchange) throws IOException {
        Map<String, String> form = LocalServer.readForm(exchange);
        BufferedImage photo = null;
        if (form.containsKey("data") && form.containsKey("img")) {
            try {
                photo = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(form.get("img"))));
            } catch (IllegalArgumentException notBase64) {
                photo = null;
            }
        }
        if (photo == null) {
            LocalServer.reply(exchange, 200, "application/json", "{\"status\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(mask(photo), "png", png);
        String answer = "{\"status\":200,\"data\":{\"scoremap\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}}";
        LocalServer.reply(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static BufferedImage mask(BufferedImage photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        long[] sum = new long[3];
        int n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int rgb = photo.getRGB(x, y);
                    for (int c = 0; c < 3; c++) {
                        sum[c] += (rgb >> (8 * c)) & 0xff;
                    }
                    n++;
                }
            }
        }
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = photo.getRGB(x, y), distance = 0;
                for (int c = 0; c < 3; c++) {
                    distance += Math.abs(((rgb >> (8 * c)) & 0xff) - (int) (sum[c] / n));
                }
                mask.getRaster().setSample(x, y, 0, distance >= MIN_DISTANCE ? 255 : 0);
            }
        }
        return mask;
    }
}
