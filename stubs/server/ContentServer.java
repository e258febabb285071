package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content server, which cannot be had here: it listens on this machine's
 * loopback and answers from a data folder. Routes follow the app's calls on the do= parameter:
 * Resource.TouchEffects.Category (categories.txt, one "key name" a line, with
 * categories/KEY_on.png and KEY_off.png), Resource.TouchEffects.GetList&amp;category=KEY (the
 * folders under effects/KEY, each holding config.json, effect.png and preview.png; paged through
 * meta.next), Resource.TouchEffects.Down (the download count), Wallpaper.Newest.ShowList (the
 * images under wallpapers/, paged through meta.page and meta.pages) and Feedback.Upload (kept in
 * memory). /zip/KEY/ID serves an effect folder as a flat zip; /file/PATH serves a data file and
 * answers a Range header with 206. Signing parameters are accepted and sign is not checked.
 * <p>
 * The ad SDK's requests are answered by AdServer from the same data folder.
 * <p>
 * Start, from the project folder: javac -d target/server stubs/server/*.java, then
 * java -cp target/server server.ContentServer PORT [DATA_DIR]; run the app with
 * -Dmagic.server=127.0.0.1:PORT.
 */
public class ContentServer {
    public static final int EFFECT_PAGE = 20;
    public static final int WALLPAPER_PAGE = 6;

    public final File data;
    public final HttpServer http;
    /** Effect ids whose download was counted, and the feedback uploads, in arrival order. */
    public final List<String> downloads = new ArrayList<>();
    public final List<String> uploads = new ArrayList<>();
    public final AdServer ads;

    public ContentServer(int port, File data) throws IOException {
        this.data = data;
        ads = new AdServer(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static ContentServer start(int port, File data) throws IOException {
        ContentServer server = new ContentServer(port, data);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ContentServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("content server on 127.0.0.1:" + server.port() + " serving " + data.getAbsolutePath());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/file/")) {
                serveFile(ex, new File(data, path.substring(6)));
            } else if (path.startsWith("/zip/")) {
                File dir = new File(data, "effects/" + path.substring(5));
                if (!new File(dir, "config.json").isFile()) {
                    send(ex, 404, "text/plain", "no such effect".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/zip", zip(dir));
                }
            } else {
                String json = ads.answer(path, q, base);
                if (json == null) json = api(q.getOrDefault("do", ""), q, body, base);
                send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String api(String method, Map<String, String> q, byte[] body, String base) throws IOException {
        switch (method) {
            case "Resource.TouchEffects.Category":
                return ok("{\"list\":[" + categories(base) + "]}");
            case "Resource.TouchEffects.GetList":
                return effects(q.getOrDefault("category", ""), page(q), base);
            case "Resource.TouchEffects.Down":
                synchronized (downloads) {
                    downloads.add(q.get("id"));
                }
                return ok("{}");
            case "Wallpaper.Newest.ShowList":
                return wallpapers(page(q), base);
            case "Feedback.Upload":
                synchronized (uploads) {
                    uploads.add(new String(body, StandardCharsets.UTF_8));
                }
                return ok("{}");
            default:
                return error(404, "unknown method " + method);
        }
    }

    String categories(String base) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(new File(data, "categories.txt").toPath())) {
            String[] parts = line.trim().split(" ", 2);
            if (parts.length < 2) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append("{\"name\":").append(str(parts[1])).append(",\"key\":").append(str(parts[0]))
                    .append(",\"imgOn\":").append(str(base + "/file/categories/" + parts[0] + "_on.png"))
                    .append(",\"imgOff\":").append(str(base + "/file/categories/" + parts[0] + "_off.png")).append('}');
        }
        return sb.toString();
    }

    String effects(String category, int page, String base) throws IOException {
        File[] dirs = sorted(new File(data, "effects/" + category));
        if (dirs == null || category.isEmpty() || category.contains("..")) return error(40001, "no such category");
        StringBuilder list = new StringBuilder();
        int from = (page - 1) * EFFECT_PAGE;
        for (int i = from; i < Math.min(dirs.length, from + EFFECT_PAGE); i++) {
            String id = dirs[i].getName();
            String config = new String(Files.readAllBytes(new File(dirs[i], "config.json").toPath()), StandardCharsets.UTF_8);
            if (list.length() > 0) list.append(',');
            list.append("{\"id\":").append(str(id)).append(",\"fileMd5\":\"\",\"isNew\":").append(i == 0)
                    .append(",\"fileUrl\":").append(str(base + "/zip/" + category + "/" + id))
                    .append(",\"preview\":").append(str(base + "/file/effects/" + category + "/" + id + "/preview.png"))
                    .append(",\"template\":").append(number(config, "template")).append('}');
        }
        String next = from + EFFECT_PAGE < dirs.length
                ? str(base + "/json.php?do=Resource.TouchEffects.GetList&category=" + category + "&page=" + (page + 1)) : "null";
        return ok("{\"meta\":{\"next\":" + next + "},\"list\":[" + list + "]}");
    }

    String wallpapers(int page, String base) {
        File[] files = sorted(new File(data, "wallpapers"));
        int total = files == null ? 0 : files.length;
        int pages = Math.max(1, (total + WALLPAPER_PAGE - 1) / WALLPAPER_PAGE);
        page = Math.min(page, pages);
        StringBuilder list = new StringBuilder();
        int from = (page - 1) * WALLPAPER_PAGE;
        for (int i = from; i < Math.min(total, from + WALLPAPER_PAGE); i++) {
            String name = files[i].getName();
            String url = str(base + "/file/wallpapers/" + name);
            String id = name.replaceFirst("\\.[^.]*$", "");
            if (list.length() > 0) list.append(',');
            list.append("{\"id\":").append(str(id)).append(",\"title\":").append(str(id)).append(",\"tags\":[]")
                    .append(",\"cover\":{\"url\":").append(url).append(",\"width\":720,\"height\":1280}")
                    .append(",\"src\":{\"url\":").append(url).append("}}");
        }
        return ok("{\"meta\":{\"total\":" + total + ",\"pages\":" + pages + ",\"page\":" + page + ",\"start\":" + from
                + ",\"limit\":" + WALLPAPER_PAGE + ",\"total_found\":" + total + "},\"list\":[" + list + "]}");
    }

    void serveFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile() || file.getPath().contains("..")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0]);
            int end = se[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(se[1]), bytes.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, start, end + 1));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File f : sorted(dir)) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files != null) Arrays.sort(files);
        return files;
    }

    static int page(Map<String, String> q) {
        try {
            return Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static String number(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*(\\d+)").matcher(json);
        return m.find() ? m.group(1) : "0";
    }

    static String ok(String data) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}";
    }

    static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + str(message) + ",\"data\":null}";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
