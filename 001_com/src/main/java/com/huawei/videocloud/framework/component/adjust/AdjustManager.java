/*
 * Sends analytics events to the Adjust SDK through one shared instance. Each tracking method first
 * reads the app-token string resource through the application context and returns silently when it
 * is empty. It then checks the event token, builds an AdjustEvent, attaches any partner parameters
 * and calls Adjust.trackEvent. The enum overload turns AdjustEventKey and AdjustEventValue into
 * strings and delegates to the single-pair traceEvent; the map overload attaches every entry.
 */
package com.huawei.videocloud.framework.component.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.huawei.videocloud.framework.R;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AdjustManager {
    private static final String TAG = "AdjustManager";
    
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static AdjustManager mInstance = new AdjustManager();
    
    private AdjustManager() {
    }
    
    public static AdjustManager getInstance() {
        return mInstance;
    }
    
    public void trackEvent(String eventToken) {
        // With no application context the app-token check is skipped and the event is still sent.
        Context context = EnvironmentEx.getApplicationContext();
        if (null != context) {
            String adjustToken = context.getString(R.string.m_adjust_apptoken);
            if (TextUtils.isEmpty(adjustToken)) {
                Logger.i(TAG, "traceEvent, adjustToken is empty, return.");
                return;
            }
        }
        // Empty covers both null and the empty string.
        if (TextUtils.isEmpty(eventToken)) {
            Logger.i(TAG, "traceEvent, eventToken is empty, return.");
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    public void trackEvent(AdjustEventToken eventToken, AdjustEventKey eventKey, AdjustEventValue eventVaule) {
        // A null key or value becomes a null string, which traceEvent treats like an empty one, so
        // the event is sent without a parameter.
        traceEvent(eventToken, eventKey == null ? null : eventKey.stringValue(), eventVaule != null ? eventVaule.stringValue() : null);
    }
    
    public void traceEvent(AdjustEventToken eventToken, String eventKey, String eventValue) {
        Context context = EnvironmentEx.getApplicationContext();
        if (null != context) {
            String adjustToken = context.getString(R.string.m_adjust_apptoken);
            if (TextUtils.isEmpty(adjustToken)) {
                Logger.i(TAG, "traceEvent, adjustToken is empty, return.");
                return;
            }
        }
        if (null == eventToken) {
            Logger.w(TAG, "traceEvent, eventToken == null, return.");
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken.stringValue());
        // A parameter is attached only when both key and value are non-empty; with just one of
        // them the event goes out bare, e.g. key "page" with a null value sends only the token.
        if (!TextUtils.isEmpty(eventKey) && !TextUtils.isEmpty(eventValue)) {
            event.addPartnerParameter(eventKey, eventValue);
        }
        Adjust.trackEvent(event);
    }
    
    public void traceEvent(AdjustEventToken eventToken, Map<String, String> parameters) {
        Context context = EnvironmentEx.getApplicationContext();
        if (null != context) {
            String adjustToken = context.getString(R.string.m_adjust_apptoken);
            if (TextUtils.isEmpty(adjustToken)) {
                Logger.i(TAG, "traceEvent, adjustToken is empty, return.");
                return;
            }
        }
        if (null == eventToken) {
            Logger.w(TAG, "traceEvent, eventToken == null, return.");
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken.stringValue());
        // A null or empty map sends the event with no parameters; otherwise each entry is added as
        // given, in the map's iteration order.
        if (null != parameters && parameters.size() > 0) {
            Set<Entry<String, String>> set = parameters.entrySet();
            Iterator<Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Entry<String, String> parameEntry = iterator.next();
                event.addPartnerParameter(parameEntry.getKey(), parameEntry.getValue());   
            }
        }
        Adjust.trackEvent(event);
    }
}
