/*
 * Saves and restores single Java-serialized objects as files, named by the caller, in the
 * application's private files directory. Saving and deleting go to
 * ThreadUtil.runOnNewBackgroundThread and return before the file is touched. Loading reads on the
 * caller's thread and reports through a CallBack. Because a save runs later, a load made right
 * after it may still find the previous file or none.
 */
package com.huawei.videocloud.ui.content.util;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PersistenceCenter {
    private static final String TAG = "PersistenceCenter";
    /**
     * Created eagerly; the class holds no instance state, so callers share only the files
     * themselves.
     */
    private static final PersistenceCenter INSTANCE = new PersistenceCenter();

    public static PersistenceCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The object is captured by reference and serialized later on the background thread, so
     * changes made to it after this call may or may not reach the file.
     */
    public void saveObjectWithName(final Context rContext, final Object rObj, final String rName) {
        Logger.d(TAG, "saveObjectWithName start " + rName);
        ThreadUtil.runOnNewBackgroundThread(new SaveObjectWithNameRunnable(rContext, rName, rObj));
    }

    public void deleteFileWithName(Context rContext, String rName) {
        Logger.d(TAG, "deleteFileWithName: " + rName);
        ThreadUtil.runOnNewBackgroundThread(new DeleteFileRunnable(rContext, rName));
    }

    /**
     * Blocks the calling thread for the file open and the deserialization, and invokes the
     * callback on that same thread before returning.
     */
    public void loadObjectWithName(final Context rContext, final String rName, final CallBack rCallBack) {
        runInUiThread(rContext, rName, rCallBack);
    }

    private void runInUiThread(Context rContext, final String rName, final CallBack rCallBack) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        Logger.d(TAG, "loadObjectWithName: start " + rName);
        File file = new File(rContext.getApplicationContext().getFilesDir(), rName);
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            Object result = ois.readObject();
            Logger.d(TAG, "loadObjectWithName readed finish " + rName);
            // A file that deserializes to null triggers neither callback, so a caller waiting on
            // one gets no signal in that case.
            if (result != null && rCallBack != null) {
                rCallBack.onLoadDataSuccess(result);
            }

        } catch (FileNotFoundException e) {
            // Reached when nothing has been saved under this name or it was deleted; this catch
            // must come before IOException because it is a subclass of it.
            Logger.e(TAG, "loadObjectWithName FileNotFoundException " + e.getMessage());
            if (rCallBack != null) {
                rCallBack.onLoadDataFailed();
            }
        } catch (IOException e) {
            // Also covers a truncated or corrupt file, such as one left by a save whose write
            // failed partway.
            Logger.e(TAG, "loadObjectWithName IOException " + e.getMessage());
            if (rCallBack != null) {
                rCallBack.onLoadDataFailed();
            }
        } catch (ClassNotFoundException e) {
            // Reached when the class of the stored object cannot be loaded in this process.
            Logger.e(TAG, "loadObjectWithName ClassNotFoundException " + e.getMessage());
            if (rCallBack != null) {
                rCallBack.onLoadDataFailed();
            }
        } finally {
            // The object stream is closed before the file stream it wraps; either may still be
            // null if opening failed.
            FileUtil.safeCloseStream(ois);
            FileUtil.safeCloseStream(fis);
        }
    }

    private static class DeleteFileRunnable implements Runnable {

        private Context rContext;
        private String rName;

        DeleteFileRunnable(Context rContext, String rName) {
            this.rContext = rContext;
            this.rName = rName;
        }

        @Override
        public void run() {
            // Builds the same path as save and load, so the name must match exactly; when no such
            // file exists, delete returns false and that is only logged.
            File file = new File(rContext.getApplicationContext().getFilesDir(), rName);
            boolean isDelete = file.delete();
            Logger.i(TAG, "run: delete file " + rName + " success : " + isDelete);
        }
    }

    private static class SaveObjectWithNameRunnable implements Runnable {

        private Context rContext;
        private String rName;
        private Object rObj;

        SaveObjectWithNameRunnable(Context rContext, String rName, Object rObj) {
            this.rContext = rContext;
            this.rName = rName;
            this.rObj = rObj;
        }

        @Override
        public void run() {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;

            File file = new File(rContext.getApplicationContext().getFilesDir(), rName);
            try {
                // Opening the stream truncates any existing file, so a failed write leaves a
                // partial file that a later load reports as a failure.
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(rObj);
                Logger.d(TAG, "saveObjectWithName finished " + rName);

            } catch (FileNotFoundException e) {
                Logger.e(TAG, "saveObjectWithName FileNotFoundException " + e.getMessage());
            } catch (IOException e) {
                Logger.e(TAG, "saveObjectWithName IOException " + e.getMessage());
            } finally {
                FileUtil.safeCloseStream(oos);
                FileUtil.safeCloseStream(fos);
            }
        }
    }

    /**
     * At most one method is called per load, and neither is called when the stored object is null.
     */
    public interface CallBack {
        void onLoadDataSuccess(Object o);

        void onLoadDataFailed();
    }
}
