package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad SDK's server, answered from data/ads.json: "config" is the SDK config, and
 * "placements" maps a placement id to its list of items. {base} in the file becomes this server's
 * own address. Search suggestions come from data/words.txt, one word a line. Stat requests are recorded and answered with an empty success.
 */
public class AdServer {
    public final File data;
    public final List<String> stats = new ArrayList<>();

    public AdServer(File data) {
        this.data = data;
    }

    /** The answer for an ad path, or null when the path is not the SDK's. */
    public String answer(String path, Map<String, String> q, String base) throws IOException {
        String doParam = q.getOrDefault("do", "");
        if (path.startsWith("/adx/sdk/data") || doParam.equals("Conf.Get")) {
            String placement = q.containsKey("adsid") ? q.get("adsid") : q.getOrDefault("id", "");
            String items = section("placements").isEmpty() ? null : placementList(placement);
            return "{\"code\":200,\"data\":" + (items == null ? "[]" : items.replace("{base}", base)) + "}";
        }
        if (path.startsWith("/adx/sdk/suggest")) {
            // A search engine's suggestions: ["key", [the words of words.txt that start with key]].
            String key = q.getOrDefault("q", "");
            StringBuilder words = new StringBuilder();
            for (String word : Files.readAllLines(new File(data, "words.txt").toPath(), StandardCharsets.UTF_8)) {
                if (word.isEmpty() || !word.startsWith(key)) continue;
                words.append(words.length() > 0 ? "," : "").append(quote(word));
            }
            return "[" + quote(key) + ",[" + words + "]]";
        }
        if (path.startsWith("/adx/sdk/config")) {
            return "{\"code\":200,\"data\":" + section("config").replace("{base}", base) + "}";
        }
        if (path.startsWith("/adx/sdk/stat") || doParam.startsWith("Collect.")) {
            synchronized (stats) {
                stats.add(q.containsKey("type") ? q.get("type") : doParam);
            }
            return "{\"code\":200}";
        }
        return null;
    }

    String placementList(String placement) throws IOException {
        String placements = section("placements");
        Matcher m = Pattern.compile("\"" + Pattern.quote(placement) + "\"\\s*:\\s*\\[").matcher(placements);
        if (!m.find()) return null;
        return balanced(placements, m.end() - 1);
    }

    /** The JSON value that follows "name": in ads.json, as text. */
    String section(String name) throws IOException {
        File file = new File(data, "ads.json");
        if (!file.isFile()) return "";
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*").matcher(json);
        return m.find() ? balanced(json, m.end()) : "";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The bracketed value starting at from, up to its matching close. */
    static String balanced(String text, int from) {
        int depth = 0;
        boolean inString = false;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (--depth == 0) return text.substring(from, i + 1);
            }
        }
        return text.substring(from);
    }
}
