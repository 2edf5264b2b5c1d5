package com.huawei.hianalytics.report.event.base.info;

import com.huawei.hianalytics.report.event.base.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event as it is sent to the collector.
 */
public final class EventInfo extends BaseEvent {

    /**
     * Content that is a JSON object is sent as an object, any other content as text.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event", getEventName());
        Object content = getContent();
        // Null content stays null, and JSONObject.put with a null value removes the key, so no
        // content field is sent.
        if (getContent() != null) {
            try {
                // Text such as "[1,2]" or "abc" fails here and is kept as a string.
                content = new JSONObject(getContent());
            } catch (JSONException e) {
                // Not a JSON object: sent as it is.
            }
        }
        json.put("content", content);
        json.put("eventtime", getEventTime());
        json.put("type", getType());
        return json;
    }
}
