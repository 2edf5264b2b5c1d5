/*
 * Writes one event record each time it runs. The bundle's "Eventid" and "MetaData", empty when
 * absent, and the current time in ms as text go into a JSON object. Its text is appended as one
 * line to fileName inside dir.
 */
package com.huawei.hianalytics.uplogload.task;

import android.os.Bundle;

import com.huawei.hianalytics.executor.Task2;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.util.FileUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Appends one event (the bundle's "Eventid" and "MetaData") as a JSON line to an event file.
 */
public final class EventWriteTask implements Task2 {
    private final Bundle bundle;

    private final String fileName;

    private final String dir;

    public EventWriteTask(Bundle bundle, String fileName, String dir) {
        this.bundle = bundle;
        this.fileName = fileName;
        this.dir = dir;
    }

    @Override
    public void run() {
        // A null bundle or folder writes nothing and logs nothing.
        if (bundle == null || dir == null) {
            return;
        }
        JSONObject line = new JSONObject();
        try {
            line.put("eventid", bundle.getString("Eventid", ""));
            line.put("metadata", bundle.getString("MetaData", ""));
            // The time is taken when the task runs, so a task that waits in a queue is stamped
            // later than the event it holds.
            line.put("eventtime", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            Logger2.warn("EventWriteTask", "Exception has happened,The Exception Code is %d !", Integer.valueOf(980300023));
            return;
        }
        // JSONObject.toString puts no line breaks between members, so each event stays on one line
        // of the file.
        FileUtil2.appendLine(new File(dir, fileName), line.toString());
    }
}
