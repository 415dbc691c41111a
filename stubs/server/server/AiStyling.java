package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The AI styling endpoint: a cartoon look computed from the uploaded photo. Colours are cut to a
 * few levels and tinted by the style type; a photo with next to no contrast holds no face, which
 * the server reports as code 1006.
 */
final class AiStyling {

    /** Below this spread of brightness (0..255) a photo is taken to show nothing. */
    private static final double MIN_CONTRAST = 8;

    static void handle(HttpExchange exchange) throws IOException {
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(LocalServer.readAll(exchange.getRequestBody())));
        if (photo == null) {
            error(exchange, 400, 1001);
            return;
        }
        LocalServer.lastPhotoWidth = photo.getWidth();
        if (contrast(photo) < MIN_CONTRAST) {
            error(exchange, 422, 1006);
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        int tint = (query == null ? 0 : query.hashCode()) & 0x3f3f3f;
        BufferedImage styled = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                int rgb = photo.getRGB(x, y);
                int out = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int level = ((rgb >> shift) & 0xff) / 64 * 64 + 32;
                    out |= Math.min(255, level + ((tint >> shift) & 0xff)) << shift;
                }
                styled.setRGB(x, y, out);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(styled, "jpg", jpeg);
        LocalServer.reply(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    /** The standard deviation of the photo's brightness. */
    private static double contrast(BufferedImage photo) {
        double sum = 0, squares = 0;
        int n = photo.getWidth() * photo.getHeight();
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                int rgb = photo.getRGB(x, y);
                double luma = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
                sum += luma;
                squares += luma * luma;
            }
        }
        double mean = sum / n;
        return Math.sqrt(Math.max(0, squares / n - mean * mean));
    }

    private static void error(HttpExchange exchange, int status, int code) throws IOException {
        LocalServer.reply(exchange, status, "application/json", ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8));
    }
}
