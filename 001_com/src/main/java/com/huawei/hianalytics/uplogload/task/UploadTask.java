/*
 * Runs one log server upload. pack moves every file in the log and event folders into a new
 * archive in the zip folder, and deletes the sources only once the archive is complete. upload
 * then posts the archives in name order, at most maxUploadCount of them, each with the URL-encoded
 * log description in an x-log-meta header. Each sent archive is deleted. The first read or post
 * failure ends the run, and a run that sent at least one archive stores its time under
 * autocheck_starttime.
 */
package com.huawei.hianalytics.uplogload.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.config.FileConfig;
import com.huawei.hianalytics.executor.Task2;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.uplogload.crash.UploadConfig;
import com.huawei.hianalytics.util.CacheCodec;
import com.huawei.hianalytics.util.PreferenceUtil;
import com.huawei.hianalytics.util.ReportDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the local log and event files into one archive in the zip folder, then sends the waiting
 * archives, oldest first, to the log server. A sent archive is deleted and the time of the upload
 * is kept for the upload policy; the first failure ends the run and leaves the rest for later.
 */
public final class UploadTask implements Task2 {
    private static final String TAG = "UploadTask";

    private final Context context;

    private final String logData;

    private final String filesDir;

    /**
     * @param logData  the upload's description (see LogDataUtil), sent with each archive
     * @param filesDir the app's files folder that holds the log server's folders
     */
    public UploadTask(Context context, String logData, String filesDir) {
        this.context = context;
        this.logData = logData;
        this.filesDir = filesDir;
    }

    @Override
    public void run() {
        // Without a context or a files folder, neither packing nor sending can run.
        if (context == null || filesDir == null) {
            Logger2.warn(TAG, "No init of logServer!");
            return;
        }
        // Packing comes first, so this run's logs join the queue. Archives left from earlier runs
        // are sent even when packing fails.
        pack();
        upload();
    }

    private void pack() {
        List<File> files = new ArrayList<File>();
        addFiles(files, new File(filesDir + FileConfig.Paths.logDir));
        addFiles(files, new File(filesDir + FileConfig.Paths.eventDir));
        // With no files to pack, no empty archive is made.
        if (files.isEmpty()) {
            return;
        }
        File zipDir = new File(filesDir + FileConfig.Paths.zipDir);
        // If the folder cannot be made, the log and event files stay where they are for the next
        // run.
        if (!zipDir.exists() && !zipDir.mkdirs()) {
            Logger2.warn(TAG, "pack() can not make the zip folder");
            return;
        }
        // The name comes from the current time. While that file exists, the time is read again
        // with a suffix _1, _2 and so on, so an earlier archive is never overwritten.
        File zip = new File(zipDir, "applog_" + System.currentTimeMillis() + ".zip");
        for (int i = 1; zip.exists(); i++) {
            zip = new File(zipDir, "applog_" + System.currentTimeMillis() + "_" + i + ".zip");
        }
        ZipOutputStream out = null;
        boolean packed = false;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            for (File file : files) {
                // Entries keep their folder, e.g. "logs/applog.log" and "events/eventinfo.log".
                out.putNextEntry(new ZipEntry(file.getParentFile().getName() + "/" + file.getName()));
                // Each file is read whole into memory before it is written into its entry.
                out.write(readAll(file));
                out.closeEntry();
            }
            out.finish();
            // Set only after finish, so an archive that failed partway counts as not packed.
            packed = true;
        } catch (IOException e) {
            Logger2.warn(TAG, "pack() Exception,The Exception Code is %d !", Integer.valueOf(980300022));
        } finally {
            // The stream is closed on success and on failure alike.
            CacheCodec.release(0, out);
        }
        // Sources are deleted only after a complete archive. On failure the partial archive is
        // removed, so it is never sent, and the sources are packed again next time.
        if (packed) {
            for (File file : files) {
                file.delete();
            }
        } else {
            zip.delete();
        }
    }

    private void upload() {
        UploadConfig config = UploadConfig.getInstance();
        // uploadUrl, when set, takes the place of serverAddress; when both are empty, the archives
        // wait.
        String address = TextUtils.isEmpty(config.uploadUrl) ? config.serverAddress : config.uploadUrl;
        if (TextUtils.isEmpty(address)) {
            Logger2.warn(TAG, "upload() no log server address, the archives wait");
            return;
        }
        // listFiles gives null when the zip folder does not exist.
        File[] zips = new File(filesDir + FileConfig.Paths.zipDir).listFiles();
        if (zips == null || zips.length == 0) {
            return;
        }
        // Files compare by path, so within the one folder this is name order.
        Arrays.sort(zips);
        String meta;
        try {
            // Encoded once and used for every archive of the run; a null description is sent as an
            // empty value.
            meta = URLEncoder.encode(logData == null ? "" : logData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            meta = "";
        }
        int sent = 0;
        for (File zip : zips) {
            // For example, with maxUploadCount 3 and five archives, three are sent and two wait
            // for a later run; a limit of 0 or less sends none.
            if (sent >= config.maxUploadCount) {
                break;
            }
            byte[] body;
            try {
                body = readAll(zip);
            } catch (IOException e) {
                Logger2.warn(TAG, "upload() can not read an archive");
                // A read failure ends the run rather than skipping the archive, so later archives
                // are not sent ahead of it.
                break;
            }
            if (!ReportDispatcher.post(address, "application/zip", body,
                    Collections.singletonMap("x-log-meta", meta))) {
                Logger2.warn(TAG, "upload() failed, the archives wait");
                break;
            }
            // An archive is deleted only after its post succeeded.
            zip.delete();
            sent++;
        }
        if (sent > 0) {
            // The time is stored only when at least one archive went out.
            PreferenceUtil.putValue(PreferenceUtil.getPreferences(context), "autocheck_starttime",
                    Long.valueOf(System.currentTimeMillis()));
        }
    }

    private static void addFiles(List<File> files, File dir) {
        File[] found = dir.listFiles();
        if (found != null) {
            for (File file : found) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks; the stream is released even when a
     * read throws.
     */
    private static byte[] readAll(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            CacheCodec.release(1, in);
        }
    }
}
