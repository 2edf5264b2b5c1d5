/*
 * Turns player events into comma-joined text records and writes each one, under the event type's
 * key, to a DmpBase event trace named by the id given at construction. report is the single entry
 * point. It reads settings from PlayerPara and live state such as position and buffer length from
 * PlayerLogic, and it drops every event while PlayerLogic is inactive. A BEGIN report starts the
 * trace before writing its record, and an END report writes its record and then stops the trace.
 * Buffer and CPU/memory samples carry over between calls in the builder and counter fields.
 */
package com.huawei.playerinterface;

import android.os.Build;
import android.util.Base64;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;

import java.nio.charset.Charset;

public class TraceReporter
{
    private static final String TAG = "TraceReporter";
    
    /**
     * Separates the fields of one record; samples batched inside a single field use ';' instead.
     */
    private static final String SQM_CONNECT = ",";
    
    /**
     * Source of the URL, IDs, volume, autoplay flag, stream type and video type read during each
     * report.
     */
    private PlayerPara playerParam;
    
    /**
     * Key for every DmpBase trace call made by this instance.
     */
    private String eventTraceId;
    
    /**
     * isActive gates every report; it also supplies the playback position and the buffer length.
     */
    private PlayerLogic playerLogic = null;
    
    public TraceReporter(PlayerLogic logic, PlayerPara param, String reportId)
    {
        playerParam = param;
        eventTraceId = reportId;
        playerLogic = logic;
    }

    /**
     * Pending buffer-length samples, each followed by ';'; replaced by a fresh builder after each
     * write.
     */
    private StringBuilder bufferLengths = new StringBuilder();
    /**
     * Pending CPU samples; filled in step with freeMemories, so both hold the same number of
     * samples.
     */
    private StringBuilder cpuUsages = new StringBuilder();
    private StringBuilder freeMemories = new StringBuilder();
    /**
     * Buffer reports since the last buffer write; reset to 0 on each write.
     */
    private int bufferCount = 0;
    /**
     * CPU/memory reports since the last write of those samples; reset to 0 on each write.
     */
    private int cpuMemCount = 0;
    /**
     * Does nothing while the player logic is inactive. For the audio, subtitle, smooth-switch,
     * bandwidth-change, buffer, CPU/memory and error events, params carries the values those
     * records hold; a value params lacks is written as null (and a buffer or CPU/memory sample
     * waits for the tenth call).
     */
    public void report(TraceEventType type, Object[] params)
    {
        // Video type 0 puts the playback position in front of the seek, pause, play, suspend,
        // resume, smooth-switch and bandwidth-change records; SWITCH_BANDWIDTH includes the
        // position whatever the type.
        int videoType = playerParam.getVideoType();
        // Shared builder for the record assembled in this call; the buffer case builds its value
        // without it.
        StringBuilder result = new StringBuilder();
        if(!playerLogic.isActive())
        {
            return;
        }
        // Stays null when a call only stores a sample or reaches the default case, which also
        // skips the debug log at the end.
        String value = null;
        switch (type)
        {
            case TRACE_EVENT_TYPE_BEGIN:
                int actionType = 0;
                // Stream type 0 maps to action 1 and stream type 1 to action 2; any other stream
                // type gives 0.
                switch(playerParam.getStreamType())
                {
                    case 0:
                        actionType = 1;
                        break;
                    case 1:
                        actionType = 2;
                        break;
                    default:
                        actionType = 0;
                        break;
                }
                // The trace is opened before its first record is written.
                DmpBase.startEventTrace(eventTraceId);
                // Ten fields: subscribe ID, device UID, physical device ID, content code, model,
                // hardware, uptime, the URL, the action type and a fixed string. The URL is Base64
                // of its UTF-8 bytes with NO_WRAP, so the field has no line breaks and no commas
                // that could split it.
                value = result.append(playerParam.getParam(HASetParam.SET_SUBSCRIBE_ID) + SQM_CONNECT)
                      .append(DmpBase.getDevUid() + SQM_CONNECT)
                      .append(playerParam.getParam(HASetParam.SET_PHYSICAL_DEVICE_ID) + SQM_CONNECT)
                      .append(playerParam.getParam(HASetParam.SET_CONTENT_CODE) + SQM_CONNECT)
                      .append(Build.MODEL + SQM_CONNECT)
                      .append(Build.HARDWARE + SQM_CONNECT)
                      .append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append(Base64.encodeToString(playerParam.getUrl().getBytes(Charset.forName("UTF-8")),Base64.NO_WRAP)+ SQM_CONNECT)
                      .append(actionType + SQM_CONNECT)
                      .append("20.0.19.25").toString();
                DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_TYPE_END:
                // Volume above zero gives "2"; otherwise autoplay gives "0" and the rest give "1".
                // For example, volume 0 with autoplay gives "0".
                value = "1";
                if(playerParam.getVolume() > 0)
                {
                    value = "2";
                }
                else if(playerParam.isAutoPlay())
                {
                    value = "0";
                }
                DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                // The trace is stopped only after its last record has been written.
                DmpBase.stopEventTrace(eventTraceId);
                break;
            case TRACE_EVENT_SWITCH_BANDWIDTH:
                // Position, uptime, the designated bitrate setting and a trailing 0.
                value = result.append(playerLogic.getCurrentPosition() + SQM_CONNECT)
                      .append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append(playerParam.getParam(HASetParam.DESIGNATED_BITRATE) + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SEEK:
                // Seek, pause, play, suspend and resume share one layout: the optional position,
                // then uptime, then 0.
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SWITCH_AUDIO:
                // Uptime, params[0], params[1] and 0; with params null this becomes
                // "<uptime>,null,null,0".
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append(param(params, 0) + SQM_CONNECT)
                      .append(param(params, 1) + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SWITCH_SBUTITLE:
                // Same layout as the audio switch.
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append(param(params, 0) + SQM_CONNECT)
                      .append(param(params, 1) + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_PAUSE:
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_PLAY:
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SUSPEND:
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_RESUME:
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH:
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                // Optional position, uptime, params[0], then 0.
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                      .append(param(params, 0) + SQM_CONNECT)
                      .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId,type.getKeyValue(), value);
                break;
            case TRACE_EVENT_TYPE_BUFFER:
                // samples are collected and written every tenth call, or at once when params[0] is 1
                if(++bufferCount >= 10 || Integer.valueOf(1).equals(param(params, 0)))
                {
                    bufferCount = 0;
                    // The cast unboxes the property, so getProperties must return an Integer here.
                    int bufferLength = (Integer) playerLogic.getProperties(HAGetParam.BUFFER_LENTH);
                    this.bufferLengths.append(bufferLength + ";");
                    // Removes the trailing ';'. Ten samples of 40 give "40;40;...;40", with nine
                    // separators and no uptime or trailing 0.
                    value = bufferLengths.substring(0, bufferLengths.length() -1);
                    DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                    // A fresh builder starts the next batch; the counter was already reset above.
                    bufferLengths = new StringBuilder();
                }
                else
                {
                    // Between writes the sample is only stored; value stays null, so nothing is
                    // logged.
                    int bufferLength = (Integer) playerLogic.getProperties(HAGetParam.BUFFER_LENTH);
                    this.bufferLengths.append(bufferLength + ";");
                }
                
                break;
            case TRACE_EVENT_BANDWIDTH_CHANGE:
                if(videoType == 0)
                {
                    result.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                // Optional position, uptime, params[0], then 0.
                value = result.append(DmpBase.getUpTime() + SQM_CONNECT)
                              .append(param(params, 0)+SQM_CONNECT)
                              .append("0").toString();
                DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_ON_EERROR:
                // params[0] and params[1], when both present, must be Integers, because they are
                // unboxed for the reason lookup; otherwise the reason is null.
                String reason = (param(params, 0) != null && param(params, 1) != null)
                        ? PlayerLogic.printErrorReason((Integer)params[0], (Integer)params[1], 1, null) : null;
                // The error record has no trailing 0: code, second code, reason and uptime. With
                // no params it reads "null,null,null,<uptime>".
                value = result.append(param(params, 0)+SQM_CONNECT)
                              .append(param(params, 1)+SQM_CONNECT)
                              .append(reason+SQM_CONNECT)
                              .append(DmpBase.getUpTime()).toString();
                DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_CPU_MEM:
                // samples are collected and written every tenth call, or at once when params[0] is 1
                if(++cpuMemCount >= 10 || Integer.valueOf(1).equals(param(params, 0)))
                {
                    cpuMemCount = 0;
                    // Free memory as a whole percent of total, truncated: 512 free of 2048 total
                    // gives 512 * 100 / 2048 = 25.
                    int freeMemory = (int)(DmpBase.getFreeMemory() * 100.0F / DmpBase.getTotalMemory());
                    freeMemories.append(freeMemory + ";");
                    cpuUsages.append(DmpBase.getCpuUsage() + ";");
                    // CPU samples, then memory samples, each joined by ';' without the trailing
                    // ';', then 0. Two samples flushed early give, for example, "12;15,25;24,0".
                    value = result.append(cpuUsages.substring(0, cpuUsages.length() - 1)+SQM_CONNECT)
                                  .append(freeMemories.substring(0, freeMemories.length() - 1)+SQM_CONNECT)
                                  .append("0").toString();
                    DmpBase.writeEventTrace(eventTraceId, type.getKeyValue(), value);
                    freeMemories = new StringBuilder();
                    cpuUsages = new StringBuilder();
                }
                else
                {
                    // Between writes the samples are only stored, and nothing is logged.
                    int freeMemory = (int)(DmpBase.getFreeMemory() * 100.0F / DmpBase.getTotalMemory());
                    freeMemories.append(freeMemory + ";");
                    cpuUsages.append(DmpBase.getCpuUsage() + ";");
                }
                
                break;
            default:
                break;
        }
        // Only calls that wrote a record reach the log.
        if(value != null)
        {
            PlayerLog.d(TAG, type.toString()+" key:"+type.getKeyValue()+" value:"+value);
        }
    }

    /**
     * params[index], or null when params does not reach that far.
     */
    private static Object param(Object[] params, int index)
    {
        // Lets each case read optional params without checking the array or its length itself.
        return (params != null && params.length > index) ? params[index] : null;
    }
}
