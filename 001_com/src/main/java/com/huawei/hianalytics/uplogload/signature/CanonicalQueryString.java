/*
 * Splits a query string into key/value pairs kept in a TreeMap, so canonicalString emits them
 * sorted by key. On output it URL-encodes each key in UTF-8 but URL-decodes each value, joins
 * pairs with & and =, and drops entries with an empty key.
 */
package com.huawei.hianalytics.uplogload.signature;

import android.text.TextUtils;

import com.huawei.hianalytics.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class CanonicalQueryString {
    /**
     * Keys sort by String.compareTo, so uppercase letters come before lowercase ones.
     */
    SortedMap<String, String> params = new TreeMap<>();

    public CanonicalQueryString(String str) {
        parse(str);
    }

    /**
     * A pair with no "=" is kept as a key with an empty value; a repeated key keeps only
     * its last value.
     */
    private void parse(String str) {
        if (!TextUtils.isEmpty(str)) {
            for (String split : str.split("&")) {
                int index = split.indexOf("=");
                // Splits at the first "=" only. For example, "b=2&a=x%20y&c" stores a→"x%20y",
                // b→"2", c→"", which canonicalString renders as "a=x y&b=2&c=".
                this.params.put(index < 0 ? split : split.substring(0, index), index < 0 ? "" : split.substring(index + 1));
            }
        }
    }

    public final String canonicalString() {
        StringBuilder stringBuilder = new StringBuilder(512);
        String toString;
        try {
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                String str = entry.getKey();
                if (!TextUtils.isEmpty(str)) {
                    String encode = URLEncoder.encode(str, "UTF-8");
                    // The separator goes only between emitted entries, so skipped empty keys leave
                    // no stray &.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        value = URLDecoder.decode(value, "UTF-8");
                    } else {
                        value = "";
                    }
                    stringBuilder.append(encode).append("=").append(value);
                }
            }
            toString = stringBuilder.toString();
        } catch (UnsupportedEncodingException e2) {
            // On failure to encode or decode, the whole result becomes an empty string instead of
            // a partial one.
            toString = "";
            Logger2.warn("CanonicalQueryString", "Exception when toString!The Exception Code is %d !", Integer.valueOf(980300042));
            return toString;
        }
        return toString;
    }
}
