/*
 * Trace event kinds, each paired with a fixed numeric code returned by getKeyValue; the codes fall
 * into groups such as 4xx for playback actions and 6xx for buffering and bandwidth.
 */
package com.huawei.playerinterface;

public enum TraceEventType {
    TRACE_EVENT_TYPE_BEGIN(1),
    TRACE_EVENT_TYPE_END(2),
    TRACE_EVENT_SWITCH_BANDWIDTH(401),
    TRACE_EVENT_SEEK(402),
    TRACE_EVENT_SWITCH_AUDIO(403),
    TRACE_EVENT_SWITCH_SBUTITLE(404),
    TRACE_EVENT_PAUSE(406),
    TRACE_EVENT_PLAY(407),
    TRACE_EVENT_SUSPEND(408),
    TRACE_EVENT_RESUME(409),
    TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH(410),
    TRACE_EVENT_TYPE_BUFFER(601),
    TRACE_EVENT_BANDWIDTH_CHANGE(602),
    TRACE_EVENT_CPU_MEM(801),
    TRACE_EVENT_ON_EERROR(901);

    private int keyValue;

    public final int getKeyValue() {
        return this.keyValue;
    }

    TraceEventType(int value) {
        keyValue = value;
    }
}
