/*
 * Part of the stand-in server: media files. /media/<title id>.mp4 answers bytes of the title's length
 * class (the native engine stand-in plays by timing, reading "duration=" and the title's tracks,
 * "audio=" and "subtitles=", from the URL), with HTTP
 * Range support for resumed downloads. Paid titles answer 403 unless a subscription is set.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** Serves media by title id. */
public final class MediaFiles {

    /** Bytes per second of play time in the files served (small, so downloads are quick). */
    static final int BYTES_PER_SECOND = 1024;

    private final StandInServer server;

    public MediaFiles(StandInServer server) {
        this.server = server;
        server.route("/media/", this::serve);
    }

    /** The media URL of a title, as the play and download answers give it. */
    public static String url(Catalogue.Title title) {
        return StandInServer.baseUrl() + "/media/" + title.id + ".mp4?duration=" + title.durationSeconds
                + (title.audio == null ? "" : "&audio=" + title.audio)
                + (title.subtitles == null ? "" : "&subtitles=" + title.subtitles);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring("/media/".length()).replaceAll("\\.[a-z0-9]+$", "");
        Catalogue.Title title = server.catalogue().title(id);
        if (title == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no such title");
            return;
        }
        if (title.paid && !server.isSubscribed()) {
            StandInServer.reply(exchange, 403, "text/plain", "not subscribed");
            return;
        }
        int size = Math.max(1, title.durationSeconds) * BYTES_PER_SECOND;
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = Math.min(size, Integer.parseInt(start.trim()));
        }
        byte[] data = new byte[size - from];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ((from + i) * 31);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        StandInServer.reply(exchange, from > 0 ? 206 : 200, "video/mp4", data);
    }
}
