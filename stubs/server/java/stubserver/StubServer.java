// Stand-in for the app's back end (stub server): the HTTP server, routing, images and uploads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * A small in-memory replacement for the app's server under http://127.0.0.1:port/klApp/.
 * All state lives in this instance; requests are handled one at a time.
 */
public final class StubServer {
    public final UserApi users;
    public final AccountApi account;
    public final GoodsApi goods;
    public final OrderApi orders;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/klApp/", this::exchange);
        users = new UserApi(this);
        account = new AccountApi(this);
        goods = new GoodsApi(this);
        orders = new OrderApi(this);
    }

    /** Binds 127.0.0.1 (port 0 = any free port), loads the seeds and starts serving. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8320).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/klApp/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a path relative to baseUrl(), e.g. "user/register". */
    public void route(String path, Handler h) {
        routes.put(trim(path), h);
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return users.lastSmsCode(phone);
    }

    /** Reads a seed file from the class path (stubserver/NAME) or from stubs/server/resources. */
    public JsonObject seed(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/resources/stubserver", name));
            return gson.fromJson(new String(b, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Keeps uploaded bytes and returns the absolute URL they are served under. */
    public String saveUpload(Upload u) {
        String f = u.filename == null ? "" : u.filename.toLowerCase();
        int dot = f.lastIndexOf('.');
        String name = (uploads.size() + 1) + (dot >= 0 && dot < f.length() - 1 ? f.substring(dot) : ".jpg");
        uploads.put(name, u.bytes);
        return baseUrl() + "upload/" + name;
    }

    /** "yyyy-MM-dd HH:mm:ss" in China time. */
    public static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    private static String trim(String p) {
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/klApp/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path.substring(4)));
            } else if (path.startsWith("upload/")) {
                String n = path.substring(7);
                byte[] b = uploads.get(n);
                String ext = n.substring(n.lastIndexOf('.') + 1);
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), b);
            } else {
                Handler h = routes.get(trim(path));
                JsonObject env = new JsonObject();
                String out;
                if (h == null) {
                    env.addProperty("code", 404);
                    env.addProperty("msg", "接口不存在: " + path);
                    env.add("data", null);
                    out = gson.toJson(env);
                } else {
                    Call c = new Call(this, ex, body);
                    try {
                        Object r = h.handle(c);
                        if (r instanceof Raw) {
                            out = gson.toJson(((Raw) r).json);
                        } else {
                            env.addProperty("code", 0);
                            env.addProperty("msg", c.msg);
                            env.add("data", gson.toJsonTree(r));
                            out = gson.toJson(env);
                        }
                    } catch (ApiError e) {
                        env.addProperty("code", e.code);
                        env.addProperty("msg", e.getMessage());
                        env.add("data", null);
                        out = gson.toJson(env);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /** A small one-colour PNG whose colour follows from the name. */
    private byte[] image(String name) throws IOException {
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, b = out.toByteArray());
        }
        return b;
    }
}
