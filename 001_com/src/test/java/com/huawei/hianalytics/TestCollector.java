package com.huawei.hianalytics;

import com.huawei.hianalytics.executor.TaskExecutor;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A collector for the tests: a JDK HTTP server on 127.0.0.1 that keeps each POST it receives and
 * answers 200.
 */
public final class TestCollector implements AutoCloseable {

    /** One received request. */
    public static final class Request {
        public final String path;
        public final String header;
        public final byte[] body;

        Request(String path, String header, byte[] body) {
            this.path = path;
            this.header = header;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * A blocking queue because the server thread adds requests while the test thread polls with a
     * timeout.
     */
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();

    /**
     * @param header name of a request header to keep with each request, or null
     */
    public TestCollector(final String header) throws IOException {
        // Port 0 lets the OS choose a free port, and url() reports it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The whole body is read before the request is kept or answered.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Queued before the 200 is sent, so the request is already in the queue when the
            // client sees its answer.
            requests.add(new Request(exchange.getRequestURI().getPath(),
                    header == null ? null : exchange.getRequestHeaders().getFirst(header), out.toByteArray()));
            // A length of -1 means a response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next request, or null when none comes within the time. */
    public Request next(long seconds) throws InterruptedException {
        return requests.poll(seconds, TimeUnit.SECONDS);
    }

    /** Waits until every task given to the executor so far has run. */
    public static void drain(TaskExecutor executor) throws InterruptedException {
        // Holds only if the executor runs tasks one at a time in the order given. The latch task
        // then runs after every earlier one.
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        // Fails after 20 s instead of hanging the test run.
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("executor did not finish");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
