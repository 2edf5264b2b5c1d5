/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served): values the app reads by
 * key and namespace, kept in memory. Defaults come from an XML resource
 * (<defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>) into the default
 * namespace. There is no Remote Config server, so a fetch succeeds with nothing new, nothing is
 * ever activated, and the defaults answer; a key without one gives "" or false.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";

    private static final String DEFAULT_NAMESPACE = "configns:firebase";

    private static FirebaseRemoteConfig instance;

    /** namespace -> key -> value */
    private final Map<String, Map<String, String>> defaults = new HashMap<String, Map<String, String>>();

    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }

    /**
     * Only the settings are kept; Firebase's info also reports the last fetch status and fetch
     * time.
     */
    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /**
     * Replaces the defaults of the default namespace with those of the XML resource.
     */
    public void setDefaults(int resourceId) {
        Context context = applicationContext();
        if (context == null) {
            Log.w(TAG, "setDefaults: no application to read resource " + resourceId + " from");
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        values.put(key, value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "setDefaults: bad defaults xml", e);
        } catch (IOException e) {
            Log.e(TAG, "setDefaults: defaults xml unreadable", e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.put(DEFAULT_NAMESPACE, values);
        }
    }

    /**
     * Nothing to fetch from: completes at once, with no new values.
     */
    public Task<Void> fetch() {
        // Always succeeds here; Firebase's fetch asks the server and can fail or be throttled.
        return Tasks.forResult(null);
    }

    /**
     * @return false: no fetch ever brings values to activate
     */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key, String namespace) {
        Map<String, String> values = defaults.get(namespace);
        String value = values == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    /**
     * @return true for "1", "true", "t", "yes", "y" or "on" (any case); false otherwise
     */
    public boolean getBoolean(String key, String namespace) {
        String value = getString(key, namespace).trim().toLowerCase(Locale.ROOT);
        return "1".equals(value) || "true".equals(value) || "t".equals(value) || "yes".equals(value)
                || "y".equals(value) || "on".equals(value);
    }

    /**
     * The running application, as the real library knows it without being given a context.
     */
    private static Context applicationContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no current application: " + e);
            return null;
        }
    }
}
