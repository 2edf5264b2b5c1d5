/*
 * Appends one log entry as a text line to applog.log when the task runs. FileUtil2.appendLine
 * makes the file's folder and only logs a failed write, so the run never throws for it.
 */
package com.huawei.hianalytics.uplogload.task;

import com.huawei.hianalytics.config.FileConfig;
import com.huawei.hianalytics.executor.Task2;
import com.huawei.hianalytics.model.LogEntry;
import com.huawei.hianalytics.util.FileUtil2;

import java.io.File;

/**
 * Appends one entry to the local log file under the app's files folder.
 */
public final class WriteLogTask implements Task2 {
    static final String LOG_FILE = "applog.log";

    private final LogEntry entry;

    private final String filesDir;

    public WriteLogTask(LogEntry entry, String filesDir) {
        this.entry = entry;
        this.filesDir = filesDir;
    }

    @Override
    public void run() {
        if (entry == null || filesDir == null) {
            return;
        }
        // The folder path is joined as plain text, so filesDir or logDir must supply the separator
        // between them.
        FileUtil2.appendLine(new File(filesDir + FileConfig.Paths.logDir, LOG_FILE), entry.toLine());
    }
}
