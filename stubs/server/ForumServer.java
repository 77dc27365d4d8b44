/*
 * Replacement of the forum app's own server, which cannot be had: a small HTTP server on this
 * machine (plain JDK HttpServer + fastjson, no Android classes). It keeps its state in memory
 * (users, sessions, boards, threads, pai posts, messages...) and uploaded files under the data
 * folder it is given, and answers each request from that state. Boards and topics that users
 * cannot create themselves are seeded from seed.json.
 *
 * Start: java -cp <classes>:<fastjson.jar> server.ForumServer [port] [dataDir] [seedFile]
 * (defaults: 8089, target/server-data, stubs/server/seed.json). The app finds it through the
 * system property forum.server (see common.AppUrls).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class ForumServer {

    /** A route: answers one path. It returns a JSONObject (sent as JSON), a String (sent as HTML) or a Raw. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A body sent as it is, with its content type. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public final int port;
    public final File dataDir;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, AtomicInteger> ids = new HashMap<>();
    private final Map<String, Integer> sessions = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public ForumServer(int port, File dataDir, File seedFile) throws IOException {
        this.port = port;
        this.dataDir = dataDir;
        new File(dataDir, "uploads").mkdirs();
        if (seedFile != null && seedFile.isFile()) {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
            for (String table : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(table);
                for (int i = 0; i < rows.size(); i++) {
                    insert(table, rows.getJSONObject(i));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::serve);
        route("/uploads/", req -> {
            File f = new File(new File(dataDir, "uploads"), new File(req.path).getName());
            return f.isFile() ? new Raw(Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath())) : null;
        });
        Accounts.install(this);
        Content.install(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "target/server-data");
        File seed = new File(args.length > 2 ? args[2] : "stubs/server/seed.json");
        ForumServer server = new ForumServer(port, data, seed);
        server.start();
        System.out.println("forum server on http://localhost:" + port + "/ data " + data.getAbsolutePath());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Registers a handler for a path; a path ending in "/" answers every path below it. A path
     * "//host" answers the requests that clients send through this server as their HTTP proxy to
     * that host (e.g. the Qiniu SDK's uploads).
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req(this, ex);
            Handler h = routes.get(req.host != null ? "//" + req.host : req.path);
            if (h == null && req.host == null) {
                String best = null;
                for (String p : routes.keySet()) {
                    if (p.endsWith("/") && req.path.startsWith(p) && (best == null || p.length() > best.length())) {
                        best = p;
                    }
                }
                h = best == null ? null : routes.get(best);
            }
            Object out = h == null ? null : h.handle(req);
            status = req.status;
            for (Map.Entry<String, String> e : req.replyHeaders.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            if (out == null) {
                status = 404;
                body = error(404, "not found: " + req.path).toJSONString().getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof Raw) {
                type = ((Raw) out).type == null ? "application/octet-stream" : ((Raw) out).type;
                body = ((Raw) out).body;
            } else if (out instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        } catch (Exception e) {
            status = 500;
            body = error(-1, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- replies

    /** {"ret":0,"text":"","data":data} */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("ret", 0);
        o.put("text", "");
        o.put("data", data);
        return o;
    }

    /** {"ret":ret,"text":text}: an error the app shows by its text. */
    public static JSONObject error(int ret, String text) {
        JSONObject o = new JSONObject();
        o.put("ret", ret);
        o.put("text", text);
        return o;
    }

    // ---- state: tables of JSON rows, each with an int "id"

    public List<JSONObject> table(String name) {
        synchronized (tables) {
            return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
        }
    }

    /** Adds a row, giving it the next id of its table unless it has one; returns the row. */
    public JSONObject insert(String table, JSONObject row) {
        AtomicInteger seq;
        synchronized (ids) {
            seq = ids.computeIfAbsent(table, k -> new AtomicInteger());
        }
        if (row.containsKey("id")) {
            seq.accumulateAndGet(row.getIntValue("id"), Math::max);
        } else {
            row.put("id", seq.incrementAndGet());
        }
        table(table).add(row);
        return row;
    }

    public List<JSONObject> find(String table, Predicate<JSONObject> where) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> rows = table(table);
        synchronized (rows) {
            for (JSONObject r : rows) {
                if (where.test(r)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    public JSONObject first(String table, Predicate<JSONObject> where) {
        List<JSONObject> r = find(table, where);
        return r.isEmpty() ? null : r.get(0);
    }

    public JSONObject byId(String table, int id) {
        return first(table, r -> r.getIntValue("id") == id);
    }

    public int delete(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = table(table);
        synchronized (rows) {
            int n = rows.size();
            rows.removeIf(where);
            return n - rows.size();
        }
    }

    /** The rows of a page (1-based), pageSize rows each. */
    public static <T> List<T> page(List<T> rows, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // ---- sessions

    public String newSession(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    /** The user id of a session token, or 0. */
    public int uidOf(String token) {
        Integer uid = token == null ? null : sessions.get(token);
        return uid == null ? 0 : uid;
    }

    public void endSession(String token) {
        sessions.remove(token);
    }

    // ---- uploaded files

    /** Stores an uploaded file under the data folder and returns its URL path ("/uploads/name"). */
    public String saveUpload(String name, byte[] data) throws IOException {
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String stored = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(new File(new File(dataDir, "uploads"), stored).toPath(), data);
        return "/uploads/" + stored;
    }

    /** Base address for absolute URLs in replies. */
    public String base() {
        return "http://localhost:" + port;
    }

    // ---- log (what a developer or a test reads, e.g. the SMS code that is not sent)

    public void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
        try {
            Files.write(new File(dataDir, "server.log").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException ignored) {
            // the log file is a convenience; the in-memory log stays
        }
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }
}
