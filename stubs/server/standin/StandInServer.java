/*
 * Stand-in for the operator's servers (top server, EPG, points server, analytics collector, web
 * pages and media): one plain JDK HTTP server on 127.0.0.1 whose parts compute their answers from
 * the request and from a small catalogue (stubs/server/catalogue.json). It is no real back end.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: routes each path prefix to the part that serves it. The parts are the classes named
 * in {@link #PARTS}; each has a constructor taking this server and registers its routes there.
 */
public final class StandInServer {

    /** The port that the app's own settings (assets/config.xml's topIp) name. */
    public static final int PORT = 18480;

    private static final String[] PARTS = {
        "standin.TopServer", "standin.EpgServer", "standin.PointsServer", "standin.Collector",
        "standin.WebPages", "standin.MediaFiles", "standin.BillingServer"
    };

    private static StandInServer running;

    private final HttpServer http;
    private final Catalogue catalogue;
    /** Paid titles answer "not subscribed" unless a test sets this. */
    private volatile boolean subscribed;

    private StandInServer(int port) throws IOException {
        catalogue = Catalogue.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.setExecutor(Executors.newFixedThreadPool(4));
        for (String part : PARTS) {
            try {
                Class.forName(part).getConstructor(StandInServer.class).newInstance(this);
            } catch (ClassNotFoundException e) {
                // that part isn't written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("part " + part, e);
            }
        }
        http.start();
    }

    /** Starts the server once per process on {@link #PORT} and returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(PORT);
        }
        return running;
    }

    /** Stops the running server, e.g. to show the app's "server down" path. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** Only a test's own call sets a subscription. */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** Routes a path prefix to a handler. */
    public void route(String prefix, HttpHandler handler) {
        http.createContext(prefix, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** The query parameters of a request's URL. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    public static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        reply(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** Runs the server alone: {@code java standin.StandInServer}. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + baseUrl());
        Thread.currentThread().join();
    }
}
