package com.huawei.videocloud.ui.content.secondary.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.AutoTaskDBHelper;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadInfoTask;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodDownloadMovieView;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.util.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * What the downloads rest on: the start's part (stand-in server, a guest logged in, no downloads
 * yet), a title's detail as the EPG gives it, starting a download as the detail does, a slowly
 * served media file, waiting for a task's row and engine state, and the download list's rows.
 */
public final class DownloadTestEnv {

    private DownloadTestEnv() {
    }

    /** The start's part, on a device with no downloads yet. */
    public static void start() throws Exception {
        MyTabTestEnv.start(null);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager engine = DownloadTaskManager.getDownloadManager();
        // The engine lists ids separated by commas; an empty list splits to one empty string,
        // which is skipped.
        for (String id : engine.getTaskList().split(",")) {
            if (!id.isEmpty()) {
                engine.deleteDownload(id);
            }
        }
        TaskDBHelper tasks = TaskDBHelper.getInstance(app);
        // Both auto and manual task rows, each deleted by its vod id.
        for (boolean auto : new boolean[] {false, true}) {
            for (DownloadRecord record : tasks.getAutoTasks(auto)) {
                tasks.deleteTask(record.vodId);
            }
        }
        AutoTaskDBHelper.getInstance(app).database.delete("autotaskdb", null, null);
    }

    /** The detail of a catalogue title, with its media files. */
    public static Vod vod(String id) {
        // get(0) throws when the catalogue has no such id.
        return MemService.getInstance().getVodsDetails(Collections.singletonList(id), 0, false).get(0);
    }

    /**
     * Downloads a movie as the detail's download sheet does (at the definition of the given
     * option, e.g. R.id.high_definition) and waits until the engine has finished it.
     */
    public static DownloadRecord download(Activity host, String vodId, int definitionOption) throws Exception {
        Vod movie = vod(vodId);
        VodDownloadMovieView sheet = new VodDownloadMovieView(host);
        sheet.setDownloadData(host, movie, movie.getName(), "Popular", 60, "en", null);
        // The definition is chosen before the download tap, which starts the task at the chosen
        // one.
        sheet.findViewById(definitionOption).performClick();
        sheet.findViewById(R.id.tv_download).performClick();
        DownloadRecord record = awaitStarted(vodId);
        // The engine is asked by content id, which is set only once the task has started.
        awaitState(record.contentId, "3");
        // Only after the finish, so the sheet still receives the engine's updates until then.
        sheet.unregisterReceiver();
        return record;
    }

    /**
     * What the download sheet does once the EPG gave a movie's download URL: the task's row, then
     * DownloadInfoTask, which hands the task to the engine.
     */
    public static DownloadRecord startDownload(Context context, Vod movie, String url) throws Exception {
        DownloadTask task = new DownloadTask(null, movie.getName());
        task.mVodId = movie.getId();
        task.isReallyData = "1";
        task.mFatherVodId = "NA_FATEHER_ID";
        task.mFatherVodName = "NA_FATEHER_NAME";
        DownloadRecord row = new DownloadRecord();
        row.vodId = movie.getId();
        row.serializableStr = JsonUtil.toJson(task);
        row.downloadSize = "0";
        row.downloadUrl = url;
        // Must match the definition passed to DownloadInfoTask below.
        row.downloadDefinition = 300;
        // The row exists before the engine starts, because awaitStarted polls this row for its
        // content id.
        TaskDBHelper.getInstance(context).insertTask(row);
        new DownloadInfoTask(context, url, 300, movie).execute("");
        return awaitStarted(movie.getId());
    }

    /**
     * A media file served slowly (a KB every 100 ms, with HTTP Range) until released, then at
     * once, so that a download of it stays running as long as a test needs.
     */
    public static final class SlowMedia implements AutoCloseable {
        /**
         * 204800 bytes: 200 chunks of a KB at 100 ms each, so about 20 s before release.
         */
        public static final int SIZE = 200 * 1024;

        private final HttpServer http;

        /**
         * Set on the test thread and read by the server's threads.
         */
        private volatile boolean released;

        public SlowMedia() throws IOException {
            // Port 0 binds any free port; url() reads the port actually bound.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
            // A pool, so that a slow response does not hold back a second request such as a
            // resumed range.
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            http.start();
        }

        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/media/slow.mp4?duration=60";
        }

        public void release() {
            released = true;
        }

        private void serve(HttpExchange exchange) throws IOException {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = SIZE - 1;
            if (range != null) {
                // Only "from-" and "from-to" are read; the -1 limit keeps the empty end of
                // "1024-", so bounds[1] exists.
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                to = bounds[1].isEmpty() ? to : Integer.parseInt(bounds[1]);
                // E.g. "bytes=1024-" gives "bytes 1024-204799/204800".
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
            }
            // Length counts both ends inclusive, e.g. 204800 - 1024 = 203776 for that range.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to + 1 - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at <= to; ) {
                    // Once released, everything left goes out in one write.
                    int n = released ? to + 1 - at : Math.min(1024, to + 1 - at);
                    out.write(new byte[n]);
                    out.flush();
                    at += n;
                    if (!released) {
                        Thread.sleep(100);
                    }
                }
            } catch (InterruptedException | IOException e) {
                // the client went away (a paused download)
            } finally {
                exchange.close();
            }
        }

        @Override
        public void close() {
            release();
            // Release first, so that responses still running finish at once instead of sleeping
            // through each chunk.
            http.stop(0);
        }
    }

    /** The task row of a vod, once the engine has started it (its content id is set). */
    public static DownloadRecord awaitStarted(final String vodId) throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadRecord record = TaskDBHelper.getInstance(RuntimeEnvironment.getApplication()).getTaskByVodId(vodId);
                return record != null && record.contentId != null;
            }
        });
        // Read again, since the polled row stays inside the callable.
        return TaskDBHelper.getInstance(RuntimeEnvironment.getApplication()).getTaskByVodId(vodId);
    }

    /** Waits until the engine reports the task in the given state (0..4). */
    public static void awaitState(final String contentId, final String state) throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.equals(DownloadTaskManager.getDownloadManager().getOption(
                        DownloadParameter.EOP_DOWNLOAD_STATE, contentId));
            }
        });
    }

    /** Taps the list row that shows the given name. */
    public static void tapRow(Activity list, String name) {
        ListView rows = (ListView) list.findViewById(R.id.downloaded_list);
        // Only rows laid out at present are searched; a row scrolled out of view is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.download_item_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Runs the main looper for the given real time, letting the app's threads post back. */
    public static void run(long millis) throws InterruptedException {
        // Looper time and real time advance together in 50 ms steps, e.g. run(2000) is 40 steps,
        // so posts from other threads get run.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
