/*
 * Each request to the /api/ paths is served by one instance built in start() from the catalogue,
 * which is read once and kept in memory. handle() merges the query and the form body into one
 * parameter map, with form values winning over query values. A request is checked against sign()
 * only when its query carries "sign", and the check covers only the form fields. Log and feedback
 * paths are then recorded in the static RECEIVED list, and any other path goes to route(). route()
 * matches paths exactly, filling a reply that already holds code 200 and "ok"; an unknown path
 * gets a plain-text 404.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import api.ApiService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's book server and the host of base_url.txt (not the real service): a plain
 * JDK HTTP server answering the paths of {@code api.ApiService} and {@code feedback.FeedbackApi}
 * from the catalogue {@code stubs/server/catalogue.json} (or the file the system property
 * {@code books.catalogue} names). Search, suggestions, paging, filters, ranks, detail,
 * recommendations, sort list, book city, chapters and the sync/update answers are computed from
 * that data; logs and feedback are kept in memory ({@link #received()}) and answered with code
 * 200. Covers and banners are small solid PNGs drawn here. base_url.txt is served empty, so the
 * app takes its own default base URL (this stand-in has no private key to encrypt one).
 * The ad config paths are registered by {@link AdRoutes}.
 * Start: {@code java -cp ... stub.server.StandInServer 8080}; tests call {@link #start(int)} with 0.
 */
public final class StandInServer {
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject cat;
    private final List<JsonObject> books = new ArrayList<>();
    private final long now = System.currentTimeMillis() / 1000;

    private StandInServer(JsonObject cat) {
        this.cat = cat;
        for (JsonElement e : cat.getAsJsonArray("books")) {
            books.add(e.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) and returns it. */
    public static HttpServer start(int port) throws IOException {
        String file = System.getProperty("books.catalogue", "stubs/server/catalogue.json");
        JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        StandInServer stand = new StandInServer(cat);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", stand::handle);
        server.createContext("/uploads/", ex -> send(ex, 200, "text/plain", new byte[0]));
        server.createContext("/covers/", stand::cover);
        server.createContext("/app/", ex -> send(ex, 200, "text/plain; charset=utf-8",
                ("latest version " + cat.getAsJsonObject("app").get("latest_pbv").getAsString()).getBytes(StandardCharsets.UTF_8)));
        AdRoutes.register(server);
        server.start();
        return server;
    }

    /** Points the app's base URLs (the ApiService.SERVER_PROPERTY setting) at a running server. */
    public static void pointAppAt(HttpServer server) {
        System.setProperty(ApiService.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** What the logs and feedback calls sent: "path query body", oldest first. */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        Map<String, String> fields = type != null && type.startsWith("application/x-www-form-urlencoded") ? parse(body) : new HashMap<>();
        Map<String, String> p = new HashMap<>(query);
        p.putAll(fields);
        String path = ex.getRequestURI().getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        JsonObject out = answer(200, "ok");
        if (query.containsKey("sign") && !query.get("sign").equals(sign(fields))) {
            out = answer(403, "sign error");
        } else if (path.startsWith("/api/log/") || path.equals("/api/feedback")) {
            RECEIVED.add(path + " " + ex.getRequestURI().getRawQuery() + " " + body);
        } else if (!route(path, p, host, out)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private boolean route(String path, Map<String, String> p, String host, JsonObject out) {
        String gid = p.getOrDefault("gid", "");
        switch (path) {
            case "/api/search/hot":
                out.add("topquery", hotTerms(gid));
                return true;
            case "/api/search/default":
                out.addProperty("query", hotTerms(gid).get(0).getAsString());
                return true;
            case "/api/search/suggest":
                JsonArray words = new JsonArray();
                for (JsonObject b : find(matches(p.get("query")))) {
                    for (String w : new String[]{str(b, "title"), str(b, "author")}) {
                        if (w.contains(p.getOrDefault("query", "")) && !words.contains(new Gson().toJsonTree(w))) {
                            words.add(w);
                        }
                    }
                }
                out.add("keyword", words);
                return true;
            case "/api/search":
                out.add("search", list(find(matches(p.get("query"))), host));
                return true;
            case "/api/book/detail":
            case "/api/book/chapters":
            case "/api/book/chapter":
            case "/api/book/recommend":
                return book(path, p, host, out);
            case "/api/books/category":
                out.add("data", page(find(filter(p, "cid")), p, host));
                return true;
            case "/api/books/list":
            case "/api/books/rank":
            case "/api/books/class":
                out.add("data", page(rank(p.getOrDefault("class_id", ""), p), p, host));
                return true;
            case "/api/bookcity":
                out.add("data", bookCity(gid.isEmpty() ? "1" : gid, parseInt(p.get("page"), 1), host));
                return true;
            case "/api/sort":
                out.add("data", sortList(host));
                return true;
            case "/api/app/sync":
                JsonObject sync = new JsonObject();
                sync.addProperty("s", cat.getAsJsonObject("app").get("sync").getAsBoolean());
                out.add("data", sync);
                return true;
            case "/api/app/update":
                out.add("data", update(p.getOrDefault("pbv", ""), host));
                return true;
            default:
                return false;
        }
    }

    private boolean book(String path, Map<String, String> p, String host, JsonObject out) {
        JsonObject b = books.stream().filter(x -> str(x, "bid").equals(p.get("bid"))).findFirst().orElse(null);
        if (b == null) {
            out.addProperty("code", 404);
            out.addProperty("msg", "no such book");
            return true;
        }
        JsonArray chapters = b.getAsJsonArray("chapters");
        switch (path) {
            case "/api/book/detail":
                JsonObject d = bookBean(b, host);
                d.addProperty("click", str(b, "click"));
                d.addProperty("lastchapter", String.valueOf(chapters.size()));
                d.addProperty("lastchaptertitle", str(chapters.get(chapters.size() - 1).getAsJsonObject(), "title"));
                d.addProperty("updated", updated(b));
                out.add("data", d);
                break;
            case "/api/book/chapters":
                JsonArray list = new JsonArray();
                for (int i = 0; i < chapters.size(); i++) {
                    list.add(chapter(chapters, i, false));
                }
                out.add("data", list);
                break;
            case "/api/book/chapter":
                int index = parseInt(p.get("cid"), 0) - 1;
                if (index < 0 || index >= chapters.size()) {
                    out.addProperty("code", 404);
                    out.addProperty("msg", "no such chapter");
                } else {
                    out.add("data", chapter(chapters, index, true));
                }
                break;
            default:
                // same category first, then the same readers, best score first
                List<JsonObject> rec = find(x -> x != b && str(x, "gid").equals(str(b, "gid")));
                rec.sort(Comparator.comparing((JsonObject x) -> !str(x, "cid").equals(str(b, "cid"))).thenComparing(order("score")));
                JsonObject data = new JsonObject();
                data.add("books", list(rec.subList(0, Math.min(rec.size(), 6)), host));
                data.addProperty("total", rec.size());
                out.add("data", data);
        }
        return true;
    }

    private static JsonObject chapter(JsonArray chapters, int i, boolean withText) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(i + 1));
        c.addProperty("title", str(chapters.get(i).getAsJsonObject(), "title"));
        if (withText) {
            c.addProperty("content", str(chapters.get(i).getAsJsonObject(), "text"));
        }
        return c;
    }

    /** Books of a rank (its readers, serial state and order) or, for another id, of a category. */
    private List<JsonObject> rank(String id, Map<String, String> p) {
        for (JsonElement e : cat.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "id").equals(id)) {
                List<JsonObject> list = find(x -> (str(r, "gid").isEmpty() || str(r, "gid").equals(str(x, "gid")))
                        && (!r.has("isserial") || str(r, "isserial").equals(str(x, "isserial"))));
                list.sort(order(str(r, "order")));
                return list;
            }
        }
        Map<String, String> byCategory = new HashMap<>(p);
        byCategory.put("cid", id);
        return find(filter(byCategory, "cid"));
    }

    /** Category, word-count range "min,max" (in 10,000 words), serial state and order filters. */
    private Predicate<JsonObject> filter(Map<String, String> p, String cidKey) {
        String cid = p.getOrDefault(cidKey, "");
        String serial = p.getOrDefault("isserial", "");
        String[] range = p.getOrDefault("wordcount", "").split(",");
        long min = range.length == 2 ? parseInt(range[0], 0) * 10000L : 0;
        long max = range.length == 2 ? parseInt(range[1], Integer.MAX_VALUE / 10000) * 10000L : Long.MAX_VALUE;
        return x -> (cid.isEmpty() || str(x, "cid").equals(cid))
                && (serial.isEmpty() || str(x, "isserial").equals(serial))
                && x.get("wordcount").getAsLong() >= min && x.get("wordcount").getAsLong() < max;
    }

    private static Predicate<JsonObject> matches(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        return x -> !q.isEmpty() && (str(x, "title").toLowerCase(Locale.ROOT).contains(q)
                || str(x, "author").toLowerCase(Locale.ROOT).contains(q) || str(x, "catename").contains(q));
    }

    private List<JsonObject> find(Predicate<JsonObject> test) {
        return books.stream().filter(test).collect(Collectors.toList());
    }

    /** Highest first: click, hot, score, wordcount; updated: newest first. */
    private static Comparator<JsonObject> order(String key) {
        if (key.equals("updated")) {
            return Comparator.comparingLong(x -> x.get("updated_days_ago").getAsLong());
        }
        return Comparator.comparingDouble((JsonObject x) -> x.get(key).getAsDouble()).reversed();
    }

    /** {books, total} for start/limit of the list. */
    private JsonObject page(List<JsonObject> all, Map<String, String> p, String host) {
        int start = Math.max(0, parseInt(p.get("start"), 0));
        int limit = Math.max(1, parseInt(p.get("limit"), 20));
        JsonObject data = new JsonObject();
        data.add("books", list(all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size())), host));
        data.addProperty("total", all.size());
        return data;
    }

    private JsonObject bookCity(String gid, int page, String host) {
        JsonObject city = new JsonObject();
        JsonArray banners = new JsonArray();
        JsonArray frames = new JsonArray();
        List<JsonObject> own = find(x -> str(x, "gid").equals(gid));
        if (page <= 1) {
            for (JsonElement e : cat.getAsJsonArray("banners")) {
                JsonObject src = e.getAsJsonObject();
                if (str(src, "gid").equals(gid)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("banner_id", str(src, "banner_id"));
                    b.addProperty("banner_tab", gid);
                    b.addProperty("click_type", "1");
                    b.addProperty("click_url", str(src, "bid"));
                    b.addProperty("pic_url", host + "covers/banner_" + str(src, "banner_id") + ".png");
                    b.addProperty("title", str(src, "title"));
                    banners.add(b);
                }
            }
            own.sort(order("score"));
            city.add("recommend", list(own.subList(0, Math.min(own.size(), cat.get("recommend_size").getAsInt())), host));
        }
        int size = cat.get("section_page_size").getAsInt();
        for (JsonElement e : cat.getAsJsonObject("sections").getAsJsonArray(gid)) {
            JsonObject s = e.getAsJsonObject();
            Map<String, String> p = new HashMap<>();
            p.put("cid", s.has("cid") ? str(s, "cid") : "");
            p.put("isserial", s.has("isserial") ? str(s, "isserial") : "");
            List<JsonObject> list = find(filter(p, "cid").and(x -> str(x, "gid").equals(gid)));
            list.sort(order(str(s, "order")));
            int from = Math.min(list.size(), (page - 1) * size);
            JsonObject frame = new JsonObject();
            frame.addProperty("name", str(s, "name"));
            frame.addProperty("title", str(s, "title"));
            frame.addProperty("type", "1-1");
            frame.add("books", list(list.subList(from, Math.min(list.size(), from + size)), host));
            frames.add(frame);
        }
        city.add("banner", banners);
        city.add("frame", frames);
        return city;
    }

    private JsonArray sortList(String host) {
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonElement> g : cat.getAsJsonObject("groups").entrySet()) {
            JsonArray cates = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "gid").equals(g.getKey())) {
                    List<JsonObject> in = find(x -> str(x, "cid").equals(str(c, "cid")));
                    JsonObject cate = new JsonObject();
                    cate.addProperty("cid", str(c, "cid"));
                    cate.addProperty("name", str(c, "name"));
                    cate.addProperty("desc", str(c, "desc"));
                    cate.addProperty("num", String.valueOf(in.size()));
                    cate.addProperty("thumb", in.isEmpty() ? "" : host + "covers/" + str(in.get(0), "bid") + ".png");
                    cates.add(cate);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("groupname", g.getValue().getAsString());
            group.add("cate", cates);
            groups.add(group);
        }
        return groups;
    }

    /** r: "1" up to date (or version unknown), "2" a newer version, "3" below the forced one. */
    private JsonObject update(String pbv, String host) {
        JsonObject app = cat.getAsJsonObject("app");
        String version = pbv.startsWith("v") ? pbv.substring(1) : pbv;
        String r = "1";
        if (version.matches("\\d+(\\.\\d+)*")) {
            r = compare(version, str(app, "force_below")) < 0 ? "3" : compare(version, str(app, "latest_pbv")) < 0 ? "2" : "1";
        }
        JsonObject u = new JsonObject();
        u.addProperty("r", r);
        u.addProperty("t", str(app, "title"));
        u.addProperty("d", str(app, "desc"));
        u.addProperty("l", host + "app/latest");
        return u;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parseInt(x[i], 0) : 0, i < y.length ? parseInt(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private JsonArray hotTerms(String gid) {
        return cat.getAsJsonObject("hot_terms").getAsJsonArray(gid.equals("2") ? "2" : "1");
    }

    private JsonArray list(List<JsonObject> src, String host) {
        JsonArray out = new JsonArray();
        for (JsonObject b : src) {
            out.add(bookBean(b, host));
        }
        return out;
    }

    private static JsonObject bookBean(JsonObject b, String host) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bid", "title", "author", "catename", "description", "isserial", "hot"}) {
            o.addProperty(k, str(b, k));
        }
        o.addProperty("cateid", str(b, "cid"));
        o.addProperty("thumb", host + "covers/" + str(b, "bid") + ".png");
        o.addProperty("wordcount", str(b, "wordcount"));
        o.addProperty("wordount_str", b.get("wordcount").getAsLong() / 10000 + "万字");
        return o;
    }

    private long updated(JsonObject b) {
        return now - b.get("updated_days_ago").getAsLong() * 86400;
    }

    /** A solid PNG: 60x80 for a cover, 320x120 for a banner, its colour from the name. */
    private void cover(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/covers/".length());
        boolean banner = name.startsWith("banner_");
        BufferedImage img = new BufferedImage(banner ? 320 : 60, banner ? 120 : 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** The app's sign rule: sorted k=v&..., "secret=" and the secret, MD5 upper-case hex. */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("secret=").append(SIGN_SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes())) {
                hex.append(String.format("%02X", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
