package com.huawei.videocloud.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * <Host parser><br>
 * Checks links before the app follows them: deep links, web pages and the whitelists of pages
 * that may get the app's bridges or the user's data. A whitelist entry is a host
 * ("h5.example.com") or a URL ("https://h5.example.com/mall"); hosts compare without case.
 */
public final class HostParser {
    private static final String SCHEME_HTTP = "http";

    private static final String SCHEME_HTTPS = "https";

    /**
     * Schemes that run script or read local data; a deep link never has one of them.
     */
    private static final String[] UNSAFE_SCHEMES = {"javascript", "file", "content", "data"};

    private HostParser() {
    }

    /**
     * Normalises a host for comparison: trimmed, lower case, without a trailing dot.
     *
     * @param host the host
     * @return the host, "" for null
     */
    public static String formatHost(String host) {
        if (host == null) {
            return "";
        }
        // Locale.US keeps lower-casing independent of the device language.
        String formatted = host.trim().toLowerCase(Locale.US);
        // Removes every trailing dot, e.g. "Example.COM.." gives "example.com", since a trailing
        // dot names the same host.
        while (formatted.endsWith(".")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * Gets the host of a deep link in normalised form (see formatHost).
     *
     * @param host the host
     * @return the host, "" for null
     */
    public static String parseHost(String host) {
        return formatHost(host);
    }

    /**
     * Gets the first label of a deep link host, e.g. "detail.page" gives "detail".
     *
     * @param host the host
     * @return the first label, "" for null
     */
    public static String parsePrefix(String host) {
        String formatted = formatHost(host);
        int dot = formatted.indexOf('.');
        // A host without a dot is returned whole.
        return dot < 0 ? formatted : formatted.substring(0, dot);
    }

    /**
     * Whether a URI is an http or https address with a host.
     *
     * @param uri the URI
     * @return the boolean
     */
    public static boolean isHttpUri(Uri uri) {
        // A host is required, so a scheme-only URI or one with an empty host is rejected.
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        // Schemes compare without case, so "HTTPS" passes too.
        String scheme = uri.getScheme();
        return SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme);
    }

    /**
     * Whether a URL is an http or https address with a host, the only pages the app loads.
     *
     * @param url the URL
     * @return the boolean
     */
    public static boolean isValidUrl(String url) {
        // Trimmed before parsing, so leading spaces do not turn the URL into one without a scheme.
        return !TextUtils.isEmpty(url) && isHttpUri(Uri.parse(url.trim()));
    }

    /**
     * Whether a URI has a scheme and a host, e.g. "market://details?id=x".
     *
     * @param uri the URI
     * @return the boolean
     */
    public static boolean isValidUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Whether a URI can be a deep link into the app: it has a scheme and a host, and its scheme
     * neither runs script nor reads local data.
     *
     * @param uri the URI
     * @return the boolean
     */
    public static boolean isValidDeepLink(Uri uri) {
        if (!isValidUri(uri)) {
            return false;
        }
        for (String scheme : UNSAFE_SCHEMES) {
            // Compared without case, so "JavaScript:" is rejected like "javascript:".
            if (scheme.equalsIgnoreCase(uri.getScheme())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a web page's host is exactly the host of one of the entries.
     *
     * @param url       the page URL
     * @param whiteList the entries
     * @return false for a URL that is not http or https, or for no entries
     */
    public static boolean isInWhiteList(String url, String[] whiteList) {
        String host = pageHost(url);
        // A null host means the page is not http or https with a host.
        if (host == null || whiteList == null) {
            return false;
        }
        for (String entry : whiteList) {
            // Exact host only: "m.h5.example.com" does not match an entry "h5.example.com" here.
            if (!TextUtils.isEmpty(entry) && host.equals(entryHost(entry))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a web page's host is the host of one of the entries or lies under it, e.g.
     * "m.h5.example.com" under "h5.example.com" (but not "evilh5.example.com").
     *
     * @param url       the page URL
     * @param whiteList the entries
     * @return false for a URL that is not http or https, or for no entries
     */
    public static boolean isWhiteHost(String url, String[] whiteList) {
        String host = pageHost(url);
        if (host == null || whiteList == null) {
            return false;
        }
        for (String entry : whiteList) {
            // An entry whose host normalises to "" is skipped. Otherwise it could match a page
            // whose host is only dots, which normalises to "".
            String allowed = TextUtils.isEmpty(entry) ? "" : entryHost(entry);
            // The leading "." keeps "evilh5.example.com" from matching "h5.example.com".
            if (!allowed.isEmpty() && (host.equals(allowed) || host.endsWith("." + allowed))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a web page lies within one of the entries. A URL entry needs the same scheme, host
     * and port, and a path that is the entry's path or lies below it ("https://h5.example.com/mall"
     * allows ".../mall" and ".../mall/x", not ".../mallx"); a host entry needs the same host.
     *
     * @param url       the page URL
     * @param whiteList the entries
     * @return false for a URL that is not http or https, or for no entries
     */
    public static boolean isWhiteUrl(String url, String[] whiteList) {
        String host = pageHost(url);
        if (host == null || whiteList == null) {
            return false;
        }
        Uri page = Uri.parse(url.trim());
        for (String entry : whiteList) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            // An entry without "://" is a host entry. It needs the exact host, allows any scheme,
            // port and path, and no subdomains.
            if (!entry.contains("://")) {
                if (host.equals(formatHost(entry))) {
                    return true;
                }
                continue;
            }
            Uri allowed = Uri.parse(entry.trim());
            // The entry must itself be http or https with a host, so any other entry never
            // matches. A matching scheme keeps an http page from passing an https entry.
            if (isHttpUri(allowed) && allowed.getScheme().equalsIgnoreCase(page.getScheme())
                    && host.equals(formatHost(allowed.getHost())) && port(allowed) == port(page)
                    && isUnderPath(page.getPath(), allowed.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The normalised host of an http or https URL, else null.
     */
    private static String pageHost(String url) {
        if (!isValidUrl(url)) {
            return null;
        }
        return formatHost(Uri.parse(url.trim()).getHost());
    }

    /**
     * The normalised host of a whitelist entry, which is a host or a URL.
     */
    private static String entryHost(String entry) {
        String trimmed = entry.trim();
        // Trimmed before the "://" check, like the page URL.
        return trimmed.contains("://") ? formatHost(Uri.parse(trimmed).getHost()) : formatHost(trimmed);
    }

    /**
     * The port of an http or https URI, with the scheme's default when none is given.
     */
    private static int port(Uri uri) {
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        return SCHEME_HTTPS.equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    private static boolean isUnderPath(String path, String allowedPath) {
        String base = allowedPath == null ? "" : allowedPath;
        // Trailing slashes are stripped, so an entry path "/mall/" behaves as "/mall".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // An entry with no path or only "/" allows every path on its host.
        if (base.isEmpty()) {
            return true;
        }
        String page = path == null ? "" : path;
        // Appending "/" keeps "/mallx" from passing as lying under "/mall". Paths compare with
        // case.
        return page.equals(base) || page.startsWith(base + "/");
    }
}
