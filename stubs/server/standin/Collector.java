/*
 * Part of the stand-in server: the analytics collector that the app's analytics library
 * (com.huawei.hianalytics) reports to. Event reports come as JSON over POST to
 * /hianalytics/report ({"header": {...}, "events": [...]}), log archives (zip, with their
 * description in the "x-log-meta" header) over POST to /hianalytics/applog, the log URL the app
 * gives its log server. Both are kept in memory, in the order they came, for tests to read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The collector part: routes /hianalytics/. */
public final class Collector {

    /** Path of the event reports. */
    public static final String REPORT_PATH = "/hianalytics/report";

    /** Path of the log archives. */
    public static final String LOG_PATH = "/hianalytics/applog";

    /** One received log archive. */
    public static final class Archive {
        /** The archive's description (JSON text), decoded from its "x-log-meta" header. */
        public final String meta;
        public final byte[] zip;

        Archive(String meta, byte[] zip) {
            this.meta = meta;
            this.zip = zip;
        }
    }

    private static volatile Collector running;

    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final List<Archive> archives = new CopyOnWriteArrayList<>();

    public Collector(StandInServer server) {
        server.route("/hianalytics/", this::serve);
        running = this;
    }

    /** The collector of the running stand-in server, for tests. */
    public static Collector running() {
        return running;
    }

    /** The reports received so far, each with its header and events. */
    public List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Every event received so far, in order, from all reports. */
    public List<JsonObject> events() {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject report : reports) {
            for (JsonElement event : report.getAsJsonArray("events")) {
                events.add(event.getAsJsonObject());
            }
        }
        return events;
    }

    /** The log archives received so far. */
    public List<Archive> archives() {
        return new ArrayList<>(archives);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "text/plain", "POST only");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (REPORT_PATH.equals(path)) {
            report(exchange);
        } else if (LOG_PATH.equals(path)) {
            archive(exchange);
        } else {
            StandInServer.reply(exchange, 404, "text/plain", "no such collector path: " + path);
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        JsonObject report;
        try {
            JsonElement body = JsonParser.parseString(StandInServer.body(exchange));
            report = body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            report = null;
        }
        if (report == null || !report.has("header") || !report.has("events") || !report.get("events").isJsonArray()) {
            StandInServer.reply(exchange, 400, "text/plain", "a report is {\"header\": {...}, \"events\": [...]}");
            return;
        }
        JsonArray events = report.getAsJsonArray("events");
        for (JsonElement event : events) {
            if (!event.isJsonObject() || !event.getAsJsonObject().has("event")) {
                StandInServer.reply(exchange, 400, "text/plain", "an event without its name");
                return;
            }
        }
        reports.add(report);
        received(exchange, events.size());
    }

    private void archive(HttpExchange exchange) throws IOException {
        byte[] zip = bytes(exchange.getRequestBody());
        if (zip.length == 0) {
            StandInServer.reply(exchange, 400, "text/plain", "an empty archive");
            return;
        }
        String meta = exchange.getRequestHeaders().getFirst("x-log-meta");
        archives.add(new Archive(meta == null ? "" : URLDecoder.decode(meta, "UTF-8"), zip));
        received(exchange, zip.length);
    }

    /** The answer to a kept report or archive: how many events or bytes were received. */
    private static void received(HttpExchange exchange, int count) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", "0");
        answer.put("received", count);
        TopServer.replyJson(exchange, answer);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
