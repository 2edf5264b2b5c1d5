/*
 * Keeps JSON objects in app-private files, one file per type name, passing the text through
 * CacheCodec on the way out and back in. save encodes and writes, load reads back, decodes and
 * parses, and delete removes the file. All three hold the one static LOCK, so within the process
 * no two of them work on the files at once. Failures are logged and give null or no write rather
 * than an exception, and a file whose decoded text does not parse as JSON is deleted during load.
 */
package com.huawei.hianalytics.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.hianalytics.log.Logger2;

public abstract class StorageUtil {
    /**
     * Shared monitor for load, save and delete. load calls delete while already holding it, which
     * works because Java monitors are reentrant.
     */
    private static final Object LOCK = new Object();

    public static JSONObject load(Context context, String fileName) {
        synchronized (LOCK) {
            FileInputStream inputStream = null;
            try {
                inputStream = context.openFileInput(fileName(context, fileName));
                // Reads in 2048-byte chunks until read returns -1, appending only the number of
                // bytes each call filled.
                ByteBuilder byteBuilder = new ByteBuilder(2048);
                byte[] readBuffer = new byte[2048];
                while (true) {
                    int readLength = inputStream.read(readBuffer);
                    if (readLength == -1) {
                        break;
                    }
                    byteBuilder.append(readBuffer, readLength);
                }
                // An empty file yields null, the same result as a missing one.
                if (byteBuilder.count == 0) {
                    return null;
                }
                // The bytes are read back as UTF-8, the charset save writes with.
                return new JSONObject(CacheCodec.decode(new String(byteBuilder.toByteArray(), "UTF-8"), context));
            } catch (FileNotFoundException e) {
                Logger2.warn("StorageUtil", "getInfoFromFile(): is not found cache data,The Exception Code is %d !",
                    Integer.valueOf(980300010));
                return null;
            } catch (IOException e2) {
                Logger2.warn("StorageUtil", "getInfoFromFile(): Exception,THe Exception Code is %d !",
                    Integer.valueOf(980300022));
                return null;
            } catch (JSONException e3) {
                // The cached content is unreadable, so the file is dropped.
                Logger2.warn("StorageUtil", "getInfoFromFile(): Exception!The Exception Code is %d !",
                    Integer.valueOf(980300023));
                delete(context, fileName);
                return null;
            } finally {
                // Runs on every path, including the early returns; the stream is still null if
                // openFileInput threw.
                CacheCodec.release(1, inputStream);
            }
        }
    }

    public static void save(Context context, JSONObject json, String fileName) {
        // Built outside the lock because the name depends only on the arguments and the package
        // name.
        String newName = fileName(context, fileName);
        synchronized (LOCK) {
            FileOutputStream stream = null;
            try {
                // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier content of the file.
                stream = context.openFileOutput(newName, 0);
                stream.write(CacheCodec.encode(json.toString(), context).getBytes("UTF-8"));
                stream.flush();
            } catch (FileNotFoundException e) {
                Logger2.warn("StorageUtil", "saveInfoToFile(): is not found file,The Exception Code is %d !",
                    Integer.valueOf(980300010));
            } catch (IOException e2) {
                Logger2.warn("StorageUtil", "saveInfoToFile(): The Exception Code is %d !",
                    Integer.valueOf(980300022));
            } finally {
                CacheCodec.release(0, stream);
            }
        }
    }

    public static void delete(Context context, String fileName) {
        synchronized (LOCK) {
            context.deleteFile(fileName(context, fileName));
        }
    }

    // Cache files are named per type and per application package.
    private static String fileName(Context context, String type) {
        // Example: type "state" in package "a.b" gives "hianalytics_state_a.b".
        return "hianalytics_" + type + "_" + context.getPackageName();
    }
}
