// Stand-in for the game's servers: one small HTTP program that keeps score records and answers top
// lists (the score server), answers update checks from the releases it is sent (the update
// server), answers the consent switch it is sent (the switch server), and answers a game the house
// ads of the other games it is sent (the promo server). State lives in memory.
//
//   POST /scores/record                    form: game, tab, device, name, score, extra
//   GET  /scores/top?game=&tab=&device=    the ten best of a table and the device's own entry
//   POST /wp-content/booster/index.php?id=&version=&market=&productId=   stores a release
//   GET  /wp-content/booster/index.php?id=&market=&version=              {"update": ...}
//   POST /switchgdpr/<file>                body: the switch value;  GET answers it (0 unset)
//   POST /promo?name=&package=             stores a house ad
//   GET  /promo?game=                      {"games": [{"name", "package"}, ...]} but the asking game
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves every path from one HttpServer bound to localhost through handle, which first appends the
 * request to requests and parses the query, then reads the body and, holding the lock on this
 * object, dispatches on the path. The score, update, consent-switch and house-ad paths each read
 * or write their own map, and any other path answers 404. Top lists sort a table's records by
 * score, highest first, and number them from 1. All state lives in fields of this object, so it is
 * lost when the object is gone, and start returns a server that is already listening.
 */
public class GameServer {
    private final HttpServer server;
    /** game/tab -> device -> {name, score, extra} */
    private final Map<String, Map<String, String[]>> tables = new HashMap<>();
    /** id/market -> {version, productId} */
    private final Map<String, String[]> releases = new HashMap<>();
    private final Map<String, String> switches = new HashMap<>();
    /** package -> name, in the order posted */
    private final Map<String, String> houseAds = new LinkedHashMap<>();
    /** Every request as "METHOD path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port, or on a free one for 0. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = parse(query);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        boolean post = "POST".equals(exchange.getRequestMethod());
        synchronized (this) {
            if (path.equals("/scores/record") && post) {
                params.putAll(parse(body));
                String name = params.getOrDefault("name", "");
                if (name.trim().isEmpty()) {
                    reply(exchange, 400, "{\"saved\":false,\"error\":\"name required\"}");
                    return;
                }
                long score;
                try {
                    score = Long.parseLong(params.get("score"));
                } catch (NumberFormatException e) {
                    reply(exchange, 400, "{\"saved\":false,\"error\":\"score required\"}");
                    return;
                }
                tables.computeIfAbsent(params.get("game") + "/" + params.get("tab"), k -> new HashMap<>())
                        .put(params.get("device"), new String[]{name, Long.toString(score), params.getOrDefault("extra", "")});
                reply(exchange, 200, "{\"saved\":true}");
            } else if (path.equals("/scores/top")) {
                reply(exchange, 200, top(params.get("game") + "/" + params.get("tab"), params.get("device")));
            } else if (path.equals("/wp-content/booster/index.php")) {
                String key = params.get("id") + "/" + params.get("market");
                if (post) {
                    releases.put(key, new String[]{params.get("version"), params.getOrDefault("productId", "")});
                    reply(exchange, 200, "{\"stored\":true}");
                } else {
                    String[] release = releases.get(key);
                    boolean update = release != null && Integer.parseInt(release[0]) > Integer.parseInt(params.getOrDefault("version", "0"));
                    reply(exchange, 200, "{\"update\":" + update + ",\"market\":\"" + params.get("market") + "\",\"productId\":\""
                            + (release == null ? "" : release[1]) + "\"}");
                }
            } else if (path.startsWith("/switchgdpr/")) {
                if (post) {
                    switches.put(path, body.trim());
                }
                reply(exchange, 200, switches.getOrDefault(path, "0"));
            } else if (path.equals("/promo")) {
                if (post) {
                    params.putAll(parse(body));
                    houseAds.put(params.get("package"), params.getOrDefault("name", ""));
                }
                StringBuilder json = new StringBuilder("{\"games\":[");
                for (Map.Entry<String, String> ad : houseAds.entrySet()) {
                    if (!ad.getKey().equals(params.get("game"))) {
                        json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"name\":\"").append(escape(ad.getValue()))
                                .append("\",\"package\":\"").append(escape(ad.getKey())).append("\"}");
                    }
                }
                reply(exchange, 200, json.append("]}").toString());
            } else {
                reply(exchange, 404, "not found");
            }
        }
    }

    private String top(String table, String device) {
        List<Map.Entry<String, String[]>> entries = new ArrayList<>(tables.getOrDefault(table, new HashMap<>()).entrySet());
        entries.sort((a, b) -> Long.compare(Long.parseLong(b.getValue()[1]), Long.parseLong(a.getValue()[1])));
        StringBuilder json = new StringBuilder("{\"top\":[");
        String me = null;
        for (int i = 0; i < entries.size(); i++) {
            String entry = entry(i + 1, entries.get(i).getValue());
            if (i < 10) {
                json.append(i == 0 ? "" : ",").append(entry);
            }
            if (entries.get(i).getKey().equals(device)) {
                me = entry;
            }
        }
        return json.append("]").append(me == null ? "" : ",\"me\":" + me).append("}").toString();
    }

    private static String entry(int rank, String[] record) {
        return "{\"rank\":" + rank + ",\"name\":\"" + escape(record[0]) + "\",\"score\":" + record[1] + ",\"extra\":\"" + escape(record[2]) + "\"}";
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Game server stand-in. Point the game at it with:");
        System.out.println("  -Dtriga.server.scores=" + server.url("/scores"));
        System.out.println("  -Dtriga.server.update=" + server.url("/wp-content/booster/index.php"));
        System.out.println("  -Dtriga.server.consent=" + server.url("/switchgdpr/16.01.2024.txt"));
        System.out.println("  -Dtriga.server.promo=" + server.url("/promo"));
    }
}
