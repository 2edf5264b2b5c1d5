package com.huawei.playerinterface;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.dmpbase.PlayerLog;
import com.huawei.so.OTTProxy;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * The play proxy (EPP) of one player: a native context that the engine is linked to
 * (PowerPlayer passes getNativeContext() to it), which follows the URL the engine plays and
 * answers its bitrates and download figures. The request settings (cookie, user agent, bitrate
 * limits...) and the time-shift state are kept here.
 */
public class PlayerProxy {
    private static final String TAG = "HAPlayer_PlayerProxy";

    /**
     * 0 means no native context, and every native call below checks this first.
     */
    private long nativeContext = 0;

    private String uuid = null;
    private int playlistSizeLimit = 0;
    private int contentType = 0;
    private int threeTcpThreads = 0;
    private int threeTcpSliceSize = 0;
    private int maxBitrate = 0;
    private int minBitrate = 0;
    private int timeDiffUtc = 0;
    private int httpLongConnection = 0;
    private int closeIpv6 = 0;
    private int cdnDisasterRecovery = 0;
    private int noCache = 0;
    private String cookie = null;
    private String userAgent = null;
    private String xOnline = null;

    private boolean paused = false;
    private boolean requestStopped = false;
    private long startTime = 0;
    private int seekSeconds = 0;
    private boolean newQuickSeek = false;

    private long loadTime = 0;
    /**
     * -1 means the first data has not come yet since the last onDataSourceSet.
     */
    private long firstPackageTime = -1;
    private long lastSizeTime = 0;
    private long lastSize = 0;
    private long downloadSpeed = 0;

    public static String getVer() {
        // This returns "not support" when the OTTProxy library did not load.
        return OTTProxy.isLoaded() ? OTTProxy.native_proxy_get_version() : "not support";
    }

    /**
     * @return false when the proxy library is missing or no context could be made
     */
    public boolean init() {
        if (!OTTProxy.isLoaded()) {
            PlayerLog.e(TAG, "init fail: EPP not loaded");
            return false;
        }
        // The context stays 0 when creation fails, so init then returns false.
        nativeContext = OTTProxy.native_proxy_create();
        return nativeContext != 0;
    }

    public long getNativeContext() {
        return nativeContext;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPlaylistSizeLimit(int limit) {
        this.playlistSizeLimit = limit;
    }

    /**
     * A new URL is coming: the figures of the last one no longer count.
     */
    public void onDataSourceSet() {
        // Only the per-URL figures and flags are cleared here; the settings stored by the setters
        // carry over.
        firstPackageTime = -1;
        lastSize = 0;
        lastSizeTime = 0;
        downloadSpeed = 0;
        seekSeconds = 0;
        paused = false;
        requestStopped = false;
    }

    /**
     * Arms the context for the URL the engine gets next.
     */
    public boolean load() {
        if (nativeContext == 0) {
            return false;
        }
        // The clock starts before the native load, so getFirstPackageTime covers the whole load.
        loadTime = SystemClock.elapsedRealtime();
        PlayerLog.i(TAG, "load uuid:" + uuid + " contentType:" + contentType);
        // This succeeds only when the native load returns 0.
        return OTTProxy.native_proxy_load(nativeContext) == 0;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void close() {
        if (nativeContext != 0) {
            OTTProxy.native_proxy_release(nativeContext);
            nativeContext = 0;
        }
    }

    public int[] getBitrates() {
        if (nativeContext == 0) {
            // The result is never null: it is an empty array when there is no context or the
            // native call gives null.
            return new int[0];
        }
        int[] bitrates = OTTProxy.native_proxy_get_bitrates(nativeContext);
        return bitrates == null ? new int[0] : bitrates;
    }

    public String getFinalUrl() {
        return nativeContext == 0 ? null : OTTProxy.native_proxy_get_final_url(nativeContext);
    }

    public long getDownloadedSize() {
        return nativeContext == 0 ? 0 : OTTProxy.native_proxy_get_downloaded_size(nativeContext);
    }

    /**
     * Bytes per second since the last call that saw the size grow.
     */
    public long getDownloadSpeed() {
        long size = getDownloadedSize();
        long now = SystemClock.elapsedRealtime();
        // The first call only records a baseline. When time has not moved on or the size shrank,
        // the last speed is kept, but the baseline still moves. For example, 1,000,000 bytes at
        // 10,000 ms and then 1,500,000 bytes at 10,500 ms gives 500,000 * 1000 / 500 = 1,000,000
        // bytes per second.
        if (lastSizeTime > 0 && now > lastSizeTime && size >= lastSize) {
            downloadSpeed = (size - lastSize) * 1000 / (now - lastSizeTime);
        }
        lastSize = size;
        lastSizeTime = now;
        return downloadSpeed;
    }

    /**
     * Milliseconds from load() to the first data, -1 before it came.
     */
    public long getFirstPackageTime() {
        return firstPackageTime;
    }

    /**
     * The next connection milestone of the proxy (see OTTProxy.native_proxy_get_code), 0 when
     * none is new.
     */
    public long getProxyCode(int gotDataCode) {
        // While the stream request is stopped, no codes are read from the native side.
        if (nativeContext == 0 || requestStopped) {
            return 0;
        }
        int code = OTTProxy.native_proxy_get_code(nativeContext);
        // Code 202 marks the first data, and only its first sighting stamps the time since load().
        if (code == 202 && firstPackageTime < 0) {
            firstPackageTime = SystemClock.elapsedRealtime() - loadTime;
        }
        return code;
    }

    private URI finalUri() {
        String url = getFinalUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return new URI(url);
        } catch (Exception e) {
            return null;
        }
    }

    public String getChunkSourceHost() {
        URI uri = finalUri();
        // The host can still be null when the URL has no host part.
        return uri == null ? "" : uri.getHost();
    }

    public int getChunkSourcePort() {
        URI uri = finalUri();
        if (uri == null) {
            return 0;
        }
        // getPort() is -1 when the URL has no port, so the scheme's default is used: 443 for https
        // and 80 otherwise.
        if (uri.getPort() > 0) {
            return uri.getPort();
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    public String getChunkSourceIp() {
        String host = getChunkSourceHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            // This can block on a DNS lookup and gives only one address. A literal IP comes back
            // unchanged.
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /**
     * The stream's event information; this proxy reads none, so it is empty.
     */
    public String getEitData() {
        return "";
    }

    public int getVideoHeightByBitrate(int bitrate) {
        return videoSizeByBitrate(bitrate)[1];
    }

    public int getVideoWidthByBitrate(int bitrate) {
        return videoSizeByBitrate(bitrate)[0];
    }

    /**
     * The picture size that goes with a bitrate of the stream, as the engine renders it.
     */
    private static int[] videoSizeByBitrate(int bitrate) {
        // The bands are lower bounds: 2,500,000 gives 1280x720, and 0 or a negative bitrate gives
        // 0x0. The array holds width, then height.
        if (bitrate >= 4000000) {
            return new int[] {1920, 1080};
        } else if (bitrate >= 2000000) {
            return new int[] {1280, 720};
        } else if (bitrate >= 1000000) {
            return new int[] {854, 480};
        } else if (bitrate > 0) {
            return new int[] {640, 360};
        }
        return new int[] {0, 0};
    }

    public void pause() {
        // Only a flag is set here; no native call is made.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isTimeShiftPaused() {
        return paused;
    }

    public void stopRequestStream() {
        // This silences getProxyCode until resumeRequestStream or the next onDataSourceSet.
        requestStopped = true;
    }

    public void resumeRequestStream() {
        requestStopped = false;
    }

    /**
     * Time-shift seek: seconds back from the live point.
     */
    public void seekTo(int timeStamp) {
        // Milliseconds are cut to whole seconds, so 1,999 becomes 1.
        seekSeconds = timeStamp / 1000;
        newQuickSeek = true;
    }

    public int getSeekSeconds() {
        return seekSeconds;
    }

    public boolean isNewQuickSeek() {
        return newQuickSeek;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setThreeTcpThreads(int threads) {
        this.threeTcpThreads = threads;
    }

    public void setThreeTcpSliceSize(int size) {
        this.threeTcpSliceSize = size;
    }

    public void setMaxBitrate(int bitrate) {
        this.maxBitrate = bitrate;
    }

    public void setMinBitrate(int bitrate) {
        this.minBitrate = bitrate;
    }

    public void setTimeDiffUtc(int offset) {
        this.timeDiffUtc = offset;
    }

    public void setHttpLongConnection(int value) {
        this.httpLongConnection = value;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCloseIpv6(int value) {
        this.closeIpv6 = value;
    }

    public void setXOnline(String value) {
        this.xOnline = value;
    }

    public void setCdnDisasterRecovery(int value) {
        this.cdnDisasterRecovery = value;
    }

    public void setNoCache(int value) {
        this.noCache = value;
    }
}
