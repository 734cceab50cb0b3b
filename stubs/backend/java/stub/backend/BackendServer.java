/*
 * Stand-in for the app's backend (the ".../worldcup2018/index.php/api/<method>" server), which can't
 * be had. A small HTTP server on this machine's loopback that answers every method ModelManager
 * calls, computing its answers from a data file (stubs/backend/data.json). It is not part of the
 * app: the README starts it, and the tests start it themselves.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in: loads the data file once, then answers GET &lt;base&gt;&lt;method&gt;?&lt;query&gt;
 * with {"status","message","data"}. A bad or missing parameter, an unknown id or method gets
 * {"status":"error","message":why,"data":null}.
 */
public class BackendServer {
    private static final String API = "/worldcup2018/index.php/api/";
    private static final List<String> ROUNDS = Arrays.asList("r16", "qf", "sf", "final");

    private final HttpServer server;
    private final Map<String, JsonObject> teams = new LinkedHashMap<>();
    private final Map<String, JsonArray> players = new HashMap<>();     // by team id
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> matches = new LinkedHashMap<>(); // answer form, by time
    private final Map<String, JsonArray> events = new HashMap<>();      // by match id, by minute
    private final Map<String, JsonObject> devices = new HashMap<>();    // by ime
    private final Map<String, JsonObject> settings = new HashMap<>();   // by ime
    private final JsonArray news;
    private final long openingTime;

    private BackendServer(HttpServer server, File dataFile) throws IOException {
        this.server = server;
        String flags = "http://127.0.0.1:" + server.getAddress().getPort() + "/flags/";
        long now = System.currentTimeMillis() / 1000;
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        openingTime = now + data.get("openingOffset").getAsLong();
        news = data.getAsJsonArray("news");
        for (JsonObject t : objects(data.getAsJsonArray("teams"))) {
            players.put(str(t, "id"), (JsonArray) t.remove("players"));
            t.addProperty("flag", flags + str(t, "code") + ".png");
            teams.put(str(t, "id"), t);
        }
        for (JsonObject g : objects(data.getAsJsonArray("groups"))) {
            JsonArray list = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("teams")) {
                list.add(teams.get(id.getAsString()));
            }
            g.add("teams", list);
            groups.put(str(g, "id"), g);
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject f : objects(data.getAsJsonArray("matches"))) {
            JsonObject m = new JsonObject();
            m.addProperty("id", str(f, "id"));
            for (String side : new String[] {"A", "B"}) {
                JsonObject team = teams.get(str(f, "idTeam" + side));
                m.addProperty("idTeam" + side, str(f, "idTeam" + side));
                m.addProperty("team" + side, team == null ? "" : str(team, "name"));
                m.addProperty("flag" + side, team == null ? "" : str(team, "flag"));
                m.addProperty("score" + side, str(f, "score" + side));
            }
            m.addProperty("time", String.valueOf(now + f.get("timeOffset").getAsLong()));
            m.addProperty("status", str(f, "status"));
            m.addProperty("minute", str(f, "minute"));
            m.addProperty("stadium", str(f, "stadium"));
            m.addProperty("groupId", str(f, "groupId"));
            m.addProperty("round", f.has("round") ? str(f, "round") : "group");
            all.add(m);
            List<JsonObject> list = objects(f.getAsJsonArray("events"));
            list.sort(Comparator.comparingInt(e -> Integer.parseInt(str(e, "minute"))));
            events.put(str(f, "id"), array(list));
        }
        all.sort(Comparator.comparingLong(m -> Long.parseLong(str(m, "time"))));
        for (JsonObject m : all) {
            matches.put(str(m, "id"), m);
        }
    }

    /** Loads the data file and serves it on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port, File dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http, dataFile);
        http.createContext(API, backend::handle);
        http.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    public void stop() {
        server.stop(0);
    }

    /** Args: port (default 8088), data file (default stubs/backend/data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        File file = new File(args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println(start(port, file).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        try {
            String method = exchange.getRequestURI().getPath().substring(API.length());
            JsonElement data = answer(method, query(exchange.getRequestURI().getRawQuery()));
            body.addProperty("status", "SUCCESS");
            body.addProperty("message", "");
            body.add("data", data);
        } catch (IllegalArgumentException e) {
            body.addProperty("status", "error");
            body.addProperty("message", e.getMessage());
            body.add("data", JsonNull.INSTANCE);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String method, Map<String, String> q) {
        switch (method) {
            case "showClubList":
                return array(teams.values());
            case "settingApp":
                return obj("openingTime", String.valueOf(openingTime));
            case "showDashboard": {
                List<JsonObject> list = filter(m -> str(m, "status").equals("1"));
                list.addAll(filter(m -> str(m, "status").equals("0")));
                return array(list.subList(0, Math.min(10, list.size())));
            }
            case "showMatchList":
                return array(matches.values());
            case "showMatchListByClub": {
                String id = known(teams, q, "clubId");
                return array(filter(m -> id.equals(str(m, "idTeamA")) || id.equals(str(m, "idTeamB"))));
            }
            case "showMatchListByGroup": {
                String id = known(groups, q, "groupId");
                return array(filter(m -> id.equals(str(m, "groupId"))));
            }
            case "showMatchDetail":
                return matches.get(known(matches, q, "id"));
            case "showGroup":
                return array(groups.values());
            case "showGroupStanding":
                return standing(known(groups, q, "groupId"));
            case "showTopScores":
                return topScorers();
            case "showEvents":
                return events.get(known(matches, q, "id"));
            case "showLineup":
                return lineup(matches.get(known(matches, q, "id")));
            case "showTreeView":
                return bracket();
            case "showRss":
                return news;
            case "deviceRegister": {
                need(q, "type");
                JsonObject device = obj("ime", need(q, "ime"), "gcm_id", need(q, "gcm_id"));
                devices.put(q.get("ime"), device);
                return device;
            }
            case "updateDeviceSetting": {
                String status = need(q, "status"), clubId = need(q, "clubId");
                if (!status.matches("[01]") || !clubId.startsWith(",") || !clubId.endsWith(",")) {
                    throw new IllegalArgumentException("bad status or clubId");
                }
                JsonObject setting = obj("ime", need(q, "ime"), "status", status, "clubId", clubId);
                settings.put(q.get("ime"), setting);
                return setting;
            }
            case "showDeviceSetting": {
                JsonObject setting = settings.get(need(q, "ime"));
                return setting == null ? obj("status", "1", "clubId", ",")
                        : obj("status", str(setting, "status"), "clubId", str(setting, "clubId"));
            }
            default:
                throw new IllegalArgumentException("unknown method: " + method);
        }
    }

    /** Rows from the group's finished matches: 3 points a win, 1 a draw. */
    private JsonArray standing(String groupId) {
        // per team: played, won, draw, lost, goals for, goals against, points
        Map<String, int[]> rows = new HashMap<>();
        for (JsonObject t : objects(groups.get(groupId).getAsJsonArray("teams"))) {
            rows.put(str(t, "id"), new int[7]);
        }
        for (JsonObject m : filter(m -> groupId.equals(str(m, "groupId")) && str(m, "status").equals("2"))) {
            int a = Integer.parseInt(str(m, "scoreA")), b = Integer.parseInt(str(m, "scoreB"));
            count(rows.get(str(m, "idTeamA")), a, b);
            count(rows.get(str(m, "idTeamB")), b, a);
        }
        List<String> ids = new ArrayList<>(rows.keySet());
        ids.sort(Comparator.<String>comparingInt(id -> -rows.get(id)[6])
                .thenComparingInt(id -> rows.get(id)[5] - rows.get(id)[4])
                .thenComparingInt(id -> -rows.get(id)[4])
                .thenComparing(id -> str(teams.get(id), "name")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject t = teams.get(ids.get(i));
            int[] r = rows.get(ids.get(i));
            out.add(obj("teamId", ids.get(i), "name", str(t, "name"), "flag", str(t, "flag"),
                    "position", "" + (i + 1), "played", "" + r[0], "won", "" + r[1], "draw", "" + r[2],
                    "lost", "" + r[3], "gf", "" + r[4], "points", "" + r[6]));
        }
        return out;
    }

    private static void count(int[] row, int goalsFor, int goalsAgainst) {
        int result = Integer.compare(goalsFor, goalsAgainst);
        row[0]++;
        row[result > 0 ? 1 : result == 0 ? 2 : 3]++;
        row[4] += goalsFor;
        row[5] += goalsAgainst;
        row[6] += result > 0 ? 3 : result == 0 ? 1 : 0;
    }

    /** Goals counted from the "goal" events of all matches, by goals then name. */
    private JsonArray topScorers() {
        Map<String, Integer> goals = new HashMap<>(); // "clubId\nplayer"
        for (JsonArray list : events.values()) {
            for (JsonObject e : objects(list)) {
                if (str(e, "type").equals("goal")) {
                    goals.merge(str(e, "clubId") + "\n" + str(e, "player"), 1, Integer::sum);
                }
            }
        }
        List<String> keys = new ArrayList<>(goals.keySet());
        keys.sort(Comparator.<String>comparingInt(k -> -goals.get(k))
                .thenComparing(k -> k.substring(k.indexOf('\n') + 1)));
        JsonArray out = new JsonArray();
        for (String k : keys) {
            String[] clubAndPlayer = k.split("\n", 2);
            JsonObject row = obj("playerName", clubAndPlayer[1], "goals", "" + goals.get(k));
            row.add("team", teams.get(clubAndPlayer[0]));
            out.add(row);
        }
        return out;
    }

    /** Both teams' players (team A's first); none for a team not yet known. */
    private JsonArray lineup(JsonObject match) {
        JsonArray out = new JsonArray();
        for (String club : new String[] {str(match, "idTeamA"), str(match, "idTeamB")}) {
            for (JsonObject p : objects(players.get(club))) {
                out.add(obj("clubId", club, "name", str(p, "name"), "position", str(p, "position")));
            }
        }
        return out;
    }

    /** The knockout matches: round of 16, quarter-finals, semi-finals, final; by time in a round. */
    private JsonArray bracket() {
        List<JsonObject> list = filter(m -> ROUNDS.contains(str(m, "round")));
        list.sort(Comparator.comparingInt(m -> ROUNDS.indexOf(str(m, "round"))));
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            out.add(obj("id", str(m, "id"), "teamA", str(m, "teamA"), "teamB", str(m, "teamB"),
                    "flagA", str(m, "flagA"), "flagB", str(m, "flagB"), "scoreA", str(m, "scoreA"),
                    "scoreB", str(m, "scoreB"), "status", str(m, "status")));
        }
        return out;
    }

    private List<JsonObject> filter(Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : matches.values()) {
            if (test.test(m)) {
                list.add(m);
            }
        }
        return list;
    }

    private static String need(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static String known(Map<String, ?> map, Map<String, String> q, String name) {
        String value = need(q, name);
        if (!map.containsKey(value)) {
            throw new IllegalArgumentException("unknown " + name + ": " + value);
        }
        return value;
    }

    /** The URL-decoded query parameters. */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                        URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray array(Collection<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(o);
        }
        return out;
    }
}
