package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on a loopback port that
 * answers the upgrade check (d?t=1100) and keeps feedback (d?t=1200, refused when the contact or
 * the text is blank) under /api/, and serves the release's APK file under /apk/. The app's base
 * URL is pointed at it with -Drecovery.baseUrl=http://127.0.0.1:PORT/api/.
 */
public class RecoveryBackend {
    private final HttpServer server;
    private final String version, title, text, button;
    private final File apk, feedbackFile;
    private final Gson gson = new Gson();

    public RecoveryBackend(int port, String version, String title, String text, String button,
                           File apk, File feedbackFile) throws IOException {
        this.version = version;
        this.title = title;
        this.text = text;
        this.button = button;
        this.apk = apk;
        this.feedbackFile = feedbackFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/d", this::api);
        server.createContext("/apk/", this::download);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<?, ?> data = gson.fromJson(form.getOrDefault("data", "{}"), Map.class);
        String t = String.valueOf(parseForm(ex.getRequestURI().getRawQuery()).get("t"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (t.equals("1100")) {
            boolean newer = compareVersions(version, String.valueOf(data.get("sv"))) > 0;
            answer.put("state", newer ? "1" : "0");
            if (newer) {
                Map<String, String> release = new LinkedHashMap<>();
                release.put("verTitle", title);
                release.put("verNo", version);
                release.put("verContent", text);
                release.put("verBtn", button);
                release.put("verUrl", "http://127.0.0.1:" + port() + "/apk/" + apk.getName());
                answer.put("data", release);
            }
        } else if (t.equals("1200")) {
            boolean complete = !isEmpty(data.get("contact")) && !isEmpty(data.get("data"));
            if (complete) {
                Map<String, Object> entry = new LinkedHashMap<>();
                for (String key : new String[]{"contact", "data", "sn", "time"}) {
                    entry.put(key, data.get(key));
                }
                synchronized (this) {
                    try (Writer w = new FileWriter(feedbackFile, StandardCharsets.UTF_8, true)) {
                        w.write(gson.toJson(entry) + "\n");
                    }
                }
            }
            answer.put("state", complete ? "1" : "0");
        } else {
            answer.put("state", "0");
        }
        send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        if (!name.equals(apk.getName()) || !apk.isFile()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        send(ex, 200, Files.readAllBytes(apk.toPath()), "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Dotted version numbers compared part by part: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
