package com.huawei.hianalytics.report2;

import android.content.SharedPreferences;

import com.huawei.hianalytics.util.ByteCodec;
import com.huawei.hianalytics.util.PreferenceUtil;

/**
 * Gives the storage of report data: the library's "global_v2" preferences of the app the SDK was
 * initialised for.
 */
final class StorageFactory {

    private StorageFactory() {
    }

    static LogStorage getStorage() {
        // A new object on each call; it holds no state, since all data lives in the preferences.
        return new PreferenceStorage();
    }

    private static final class PreferenceStorage implements LogStorage {

        /**
         * Data is kept as Base64 text under its tag; false before the SDK was initialised.
         */
        @Override
        public boolean saveData(byte[] data, String tag) {
            SharedPreferences preferences = preferences();
            if (preferences == null || data == null || tag == null) {
                return false;
            }
            // commit() writes synchronously and returns whether the write succeeded, which the
            // caller is given.
            return preferences.edit().putString(tag, ByteCodec.encode(data)).commit();
        }

        @Override
        public String getValue(String key) {
            // A missing key gives ""; the value is the stored Base64 text, not decoded bytes.
            return (String) PreferenceUtil.getValue(preferences(), key, "");
        }

        private static SharedPreferences preferences() {
            return AutoReporter.appContext == null ? null
                    : PreferenceUtil.getSharedPreferences(AutoReporter.appContext, "global_v2");
        }
    }
}
