// Stand-in for the game's login server and its CDN, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers the app's login and CDN requests and serves the files of a folder as the CDN.
package loginserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginServer {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] types = {"html", "text/html; charset=utf-8", "js", "application/javascript", "json", "application/json",
                "css", "text/css", "png", "image/png", "jpg", "image/jpeg", "txt", "text/plain", "ttf", "font/ttf",
                "mp3", "audio/mpeg", "ogg", "audio/ogg", "wav", "audio/wav"};
        for (int i = 0; i < types.length; i += 2) {
            TYPES.put(types[i], types[i + 1]);
        }
    }

    private final HttpServer server;
    private final File cdnDir;
    /** Force update: off while 0, else the version the app must have. */
    public int forceUpdatesVer;
    public String forceUpdatesUrl = "";
    /** Under review: off while 0, else the version under review. */
    public int arraignVer;

    public LoginServer(int port, File cdnDir) throws IOException {
        this.cdnDir = cdnDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/GameWeb/YingHe_login", this::login);
        server.createContext("/GameWeb/GetServerCdn", exchange -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("state", 0);
            answer.addProperty("cdn", address() + "/cdn/");
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/cdn/", this::file);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        String uid = query.getOrDefault("uid", "");
        if (uid.isEmpty() || query.getOrDefault("token", "").isEmpty()) {
            answer.addProperty("errno", 1);
            answer.addProperty("msg", "账号信息缺失，请重新登录");
        } else {
            answer.addProperty("errno", 0);
            answer.addProperty("uid", uid);
            answer.addProperty("gid", query.get("gid"));
            answer.addProperty("ad", query.get("ad"));
            answer.addProperty("login_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        answer.addProperty("is_force_updates", forceUpdatesVer > 0 ? 1 : 0);
        answer.addProperty("force_updates_ver", forceUpdatesVer);
        answer.addProperty("force_updates_url", forceUpdatesUrl);
        answer.addProperty("arraign_type", arraignVer > 0 ? 1 : 0);
        answer.addProperty("arraign_ver", arraignVer);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cdn/".length());
        File file = new File(cdnDir, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String extension = path.substring(path.lastIndexOf('.') + 1);
        send(exchange, 200, TYPES.getOrDefault(extension, "application/octet-stream"), Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println("[login server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status
                + (exchange.getRequestHeaders().containsKey("Cookie") ? " (cookie: " + exchange.getRequestHeaders().getFirst("Cookie") + ")" : ""));
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Options: --port N (0: a free one), --cdn DIR, --force-update VERSION URL, --review VERSION. */
    public static void main(String[] args) throws IOException {
        int port = 0;
        File cdn = new File("stubs/cdn");
        int forceVer = 0;
        String forceUrl = "";
        int reviewVer = 0;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--cdn": cdn = new File(args[++i]); break;
                case "--force-update": forceVer = Integer.parseInt(args[++i]); forceUrl = args[++i]; break;
                case "--review": reviewVer = Integer.parseInt(args[++i]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        LoginServer server = new LoginServer(port, cdn);
        server.forceUpdatesVer = forceVer;
        server.forceUpdatesUrl = forceUrl;
        server.arraignVer = reviewVer;
        server.start();
        System.out.println("[login server] listening on " + server.address() + ", CDN files from " + cdn.getAbsolutePath());
    }
}
