// Part of the stub server (stubs/server), the stand-in for the app's servers this machine can't reach.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in for every server the app talks to. Requests are told apart by the end of their
 * path only, since the app keeps its original path prefixes when xf.server redirects it here.
 */
public class StubServer {
    static final Gson GSON = new Gson();
    private static final String AES_KEY = "obtatraxfswitch1";

    private final HttpServer http;
    private final int switchStatus;
    private final String switchUrl;
    private final Community community;
    private final Feeds feeds;
    private final Translator translator;

    private StubServer(int port, int switchStatus, String switchUrl) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.switchStatus = switchStatus;
        this.switchUrl = switchUrl != null ? switchUrl : url() + "/web/index.html";
        String data = resource("/stubserver/feeds.json").replace("{server}", url());
        community = new Community(this, data);
        feeds = new Feeds(data);
        translator = new Translator(this, resource("/stubserver/words.json"));
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, 0, null);
    }

    /** switchStatus and switchUrl are what both splash switches answer for every channel. */
    public static StubServer start(int port, int switchStatus, String switchUrl) throws IOException {
        return new StubServer(port, switchStatus, switchUrl);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code sent to this phone and not yet used, as the log shows it. */
    public String codeSentTo(String phone) {
        return community.codes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: [port, default 18080] [switch status, default 0] [switch url]. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? args[2] : null);
        System.out.println("stub server on " + s.url() + ", switch status " + s.switchStatus);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A body that is not JSON. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = ok(msg, null);
        m.put("success", false);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Req r = new Req(ex);
            answer = route(r);
            if (answer == null) answer = new Raw(404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        ex.getResponseBody().write(raw.body);
        ex.close();
    }

    private Object route(Req r) throws Exception {
        if (r.on("/switch/first")) {
            if (r.s("channel").isEmpty()) return new Raw(400, "text/plain", "no channel".getBytes(StandardCharsets.UTF_8));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", switchStatus);
            result.put("url", switchUrl);
            result.put("dPool", url());
            return text(encrypt(GSON.toJson(result)));
        }
        if (r.on("/switch/second")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", switchStatus);
            data.put("url", switchUrl);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", 200);
            m.put("data", data);
            return m;
        }
        if (r.on("/web/index.html")) return html("首页", "<a href=\"page2.html\">下一页</a>");
        if (r.on("/web/page2.html")) return html("第二页", "<a href=\"index.html\">返回首页</a>");
        if (r.path.contains("/img/")) return new Raw(200, "image/png", png(r.path));
        if (r.path.contains("/tts/")) return new Raw(200, "audio/wav", wav());
        if (r.on("/translate")) return translator.translate(r);
        Object answer = community.route(r);
        return answer != null ? answer : feeds.route(r);
    }

    static Raw text(String s) {
        return new Raw(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The splash switch encoding: AES/ECB/PKCS5Padding with the shared 16-byte key, then Base64. */
    static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** A small one-colour picture, its colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        // Any /img/ path gets this generated 48 by 48 square instead of a stored picture, so only
        // its colour, taken from the path's hash, tells one image from another.
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xffffff);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Half a second of 8 kHz 8-bit mono silence. */
    private static byte[] wav() {
        // Every /tts/ request gets this same silent clip, whatever text it asks for, where a
        // speech service would return that text spoken.
        int n = 4000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }
}
