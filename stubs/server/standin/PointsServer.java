/*
 * Part of the stand-in server: the points server (the operator's "miniBOSS") that the app's video SDK
 * plug-in asks for a user's points account, today's behaviour log, the points table and the
 * rewards for behaviours. Requests are JSON over POST under /miniBOSS/points/; answers carry
 * "returnCode" (0 for success). The points table comes from catalogue.json's "points" section;
 * balances and logs are kept in memory per user.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The points part: routes /miniBOSS/points/. */
public final class PointsServer {

    /** One rewarded behaviour of a user. */
    private static final class LogEntry {
        final String behavior;
        final LocalDate day;

        LogEntry(String behavior, LocalDate day) {
            this.behavior = behavior;
            this.day = day;
        }
    }

    private final List<TopServer.BehaviorPoints> table;
    private final Map<String, List<LogEntry>> logs = new ConcurrentHashMap<>();
    private final Map<String, Long> balances = new ConcurrentHashMap<>();

    public PointsServer(StandInServer server) throws IOException {
        table = TopServer.Extras.load().points;
        server.route("/miniBOSS/points/", this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/miniBOSS/points/".length());
        JsonObject request = TopServer.requestOf(exchange);
        String user = TopServer.string(request, "userId");
        Map<String, Object> answer;
        if (user.isEmpty()) {
            answer = failure(1, "user id is required");
        } else {
            switch (path) {
                case "getUserInfo":
                    // No birthday is known for any user, so the app asks for it.
                    answer = success();
                    answer.put("birthday", "");
                    break;
                case "queryAccountInfo":
                    answer = success();
                    answer.put("pointsBalance", balances.getOrDefault(user, 0L));
                    break;
                case "queryBehaviorLog":
                    answer = behaviorLog(user, TopServer.string(request, "behavior"));
                    break;
                case "queryBehaviorPointsTable":
                    answer = success();
                    answer.put("mappingTable", pointsTable());
                    break;
                case "rewardUserActivity":
                    answer = reward(user, TopServer.string(request, "behavior"), TopServer.intOf(request, "playDuration"));
                    break;
                default:
                    StandInServer.reply(exchange, 404, "text/plain", "no such points interface: " + path);
                    return;
            }
        }
        TopServer.replyJson(exchange, answer);
    }

    /** Today's log of the user, all behaviours for "ALL". */
    private Map<String, Object> behaviorLog(String user, String behavior) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<LogEntry> log = logOf(user);
        synchronized (log) {
            for (LogEntry entry : log) {
                if (entry.day.equals(LocalDate.now()) && ("ALL".equals(behavior) || entry.behavior.equals(behavior))) {
                    list.add(Collections.<String, Object>singletonMap("behavior", entry.behavior));
                }
            }
        }
        Map<String, Object> answer = success();
        answer.put("logList", list);
        return answer;
    }

    private List<Map<String, Object>> pointsTable() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (TopServer.BehaviorPoints points : table) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("behavior", points.behavior);
            row.put("points", points.points);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Adds the behaviour's points and logs it. A behaviour outside the table earns nothing (code 2);
     * sign-in counts once a day (code 3); watching counts only with a play duration (code 4).
     */
    private Map<String, Object> reward(String user, String behavior, int playDuration) {
        TopServer.BehaviorPoints points = null;
        for (TopServer.BehaviorPoints row : table) {
            if (row.behavior.equals(behavior)) {
                points = row;
            }
        }
        if (points == null) {
            return failure(2, "no points for behaviour " + behavior);
        }
        List<LogEntry> log = logOf(user);
        synchronized (log) {
            if ("Sign-In".equals(behavior)) {
                for (LogEntry entry : log) {
                    if (entry.behavior.equals(behavior) && entry.day.equals(LocalDate.now())) {
                        return failure(3, "already signed in today");
                    }
                }
            }
            if ("Watching-Video".equals(behavior) && playDuration <= 0) {
                return failure(4, "no play duration");
            }
            log.add(new LogEntry(behavior, LocalDate.now()));
            balances.merge(user, (long) points.points, Long::sum);
        }
        return success();
    }

    private List<LogEntry> logOf(String user) {
        return logs.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<LogEntry>()));
    }

    private static Map<String, Object> success() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", 0);
        return answer;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", code);
        answer.put("message", message);
        return answer;
    }
}
