package com.huawei.playerinterface.dteit;

import android.text.TextUtils;

import com.huawei.dmpbase.PlayerLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Event information of a stream: the programme events the proxy reads from it, each covering a
 * span of play time, which may black the picture out or ask for a seek (a carousel). getEitInfo
 * tells the event at a play time and whether it differs from the one last reported.
 *
 * The data is a JSON array of events: {"start": ms, "end": ms, "blackout": bool, "content": text,
 * "carouselSeek": seconds, -1 or absent for none}.
 */
public class DtEit {
    /**
     * Only used in the log in this class.
     */
    private static final String TAG = "HAPlayer_DtEit";

    /**
     * What a play time falls in.
     */
    public static class EitInfo {
        /** True when the event differs from the one last reported. */
        public boolean changed = false;
        public boolean blackout = false;
        public String content = "";
        /** Seconds to seek to, or -1. */
        public long carouselSeek = -1;
    }

    private static class Event {
        long start;
        long end;
        boolean blackout;
        String content;
        long carouselSeek;
    }

    private int videoType = 0;
    private String eitData = null;
    private List<Event> events = new ArrayList<Event>();
    /**
     * The event last marked reported. setEitData keeps it, so an event parsed again from new text
     * is not reported a second time.
     */
    private Event reported = null;
    /**
     * What the last getEitInfo found, or null outside every event; markReported copies it.
     */
    private Event lastFound = null;

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Takes the proxy's latest data; the same text again changes nothing.
     */
    public void setEitData(String data) {
        // TextUtils.equals counts two nulls as equal, so a null before any data or after reset
        // returns here.
        if (TextUtils.equals(data, eitData)) {
            return;
        }
        eitData = data;
        events.clear();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Event event = new Event();
                // getLong throws for a missing start or end, which ends the loop in the catch.
                event.start = object.getLong("start");
                event.end = object.getLong("end");
                event.blackout = object.optBoolean("blackout", false);
                event.content = object.optString("content", "");
                event.carouselSeek = object.optLong("carouselSeek", -1);
                events.add(event);
            }
        } catch (JSONException e) {
            PlayerLog.e(TAG, "videoType:" + videoType + " bad EIT data:" + e);
        }
    }

    /**
     * The event covering pts (start inclusive, end exclusive); outside every event the answer is
     * an unblacked one with no content, changed only when an event was reported before.
     */
    public EitInfo getEitInfo(long pts) {
        Event found = null;
        // The first event in list order wins where events overlap. Example: with [0, 1000) and
        // [1000, 2000), pts 999 gives the first and pts 1000 gives the second.
        for (Event event : events) {
            if (pts >= event.start && pts < event.end) {
                found = event;
                break;
            }
        }
        lastFound = found;
        EitInfo info = new EitInfo();
        // Both null counts as unchanged, so time outside events is reported as changed only once,
        // right after an event.
        info.changed = !sameEvent(found, reported);
        if (found != null) {
            info.blackout = found.blackout;
            info.content = found.content;
            info.carouselSeek = found.carouselSeek;
        }
        return info;
    }

    /**
     * Marks the event found at pts as reported, so it is not reported again.
     */
    public void markReported(Long pts) {
        PlayerLog.d(TAG, "EIT reported at " + pts);
        // Marks what the last getEitInfo found, whatever pts is, so call it after getEitInfo.
        reported = lastFound;
    }

    /**
     * Compared by value, not identity: setEitData builds new Event objects, so an identity check
     * would report every unchanged event again after each data update.
     */
    private static boolean sameEvent(Event a, Event b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.start == b.start && a.end == b.end && a.blackout == b.blackout
                && TextUtils.equals(a.content, b.content) && a.carouselSeek == b.carouselSeek;
    }

    public void reset() {
        eitData = null;
        events.clear();
        reported = null;
        lastFound = null;
    }
}
