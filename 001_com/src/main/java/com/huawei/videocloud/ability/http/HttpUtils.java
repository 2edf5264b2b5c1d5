/*
 * Static helpers with no shared state, so they can be called in any order. getQuery encodes a
 * parameter map into a query string. getHttpsURLConnection opens a connection and, for HTTPS only,
 * installs a TLS socket factory whose sole trust manager is TurcellTrustManager. isHttpError
 * classifies status codes, and streamToString reads a reply body as UTF-8.
 */
package com.huawei.videocloud.ability.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * HTTP工具类：建立连接、拼接查询参数、读取应答.
 */
public final class HttpUtils {

    private static final int HTTP_ERROR_MIN = 400;

    private static final int HTTP_ERROR_MAX = 599;

    private HttpUtils() {
    }

    /**
     * 拼接查询字符串，键和值按UTF-8编码.
     *
     * @param params 参数，可为null
     * @return 形如"a=1&amp;b=2"的字符串，无参数时为空字符串
     */
    public static String getQuery(Map<String, String> params) {
        // Null and empty maps both give the empty string; no leading '?' is ever added here.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, e.g. {a=1, b=x y} gives
                // "a=1&b=x+y"; pair order follows the map's iteration order.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                query.append('=');
                String value = entry.getValue();
                // A null value still emits its key with an empty value, e.g. "k=".
                query.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this path is turned into an
            // unchecked error.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * 打开连接：https地址使用TurcellTrustManager校验服务器证书，其他地址返回普通连接.
     *
     * @param url 地址
     * @return 连接
     * @throws IOException 打开连接失败
     */
    public static HttpURLConnection getHttpsURLConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and random source leave SSLContext on its defaults; a
                // GeneralSecurityException from the TurcellTrustManager constructor is also caught
                // below and rethrown as IOException.
                sslContext.init(null, new TrustManager[] {new TurcellTrustManager()}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return connection;
    }

    /**
     * 是否HTTP错误码（4xx、5xx）.
     *
     * @param responseCode HTTP状态码
     * @return true表示错误
     */
    public static boolean isHttpError(int responseCode) {
        // The range is inclusive: 400 and 599 count as errors, 399 and 600 do not.
        return responseCode >= HTTP_ERROR_MIN && responseCode <= HTTP_ERROR_MAX;
    }

    /**
     * 按UTF-8读取流的全部内容，不关闭流.
     *
     * @param is 输入流，可为null
     * @return 内容，流为null时为空字符串
     * @throws IOException 读取失败
     */
    public static String streamToString(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads 4096-byte chunks until read returns -1; decoding happens once at the end, so a
        // multi-byte character split across two chunks still decodes correctly.
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
