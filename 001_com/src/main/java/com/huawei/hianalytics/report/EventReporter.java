/*
 * Validates a custom event and hands it to ReportDispatcher. The event is dropped when the SDK
 * context is unset, when the id fails sanitization, or when the collect parameters lack a
 * non-empty "oper" entry. The map is replaced by an empty JSON object when it is null or empty,
 * when it holds only a constants key, or when it exceeds 2048 entries or 204800 characters in
 * toString form. Otherwise ReportDispatcher.toJson converts it. The event is stamped with the
 * current time in milliseconds.
 */
package com.huawei.hianalytics.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.hianalytics.report.event.core.ReportEvent;
import com.huawei.hianalytics.util.ReportDispatcher;
import com.huawei.hianalytics.util.StringUtil2;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class EventReporter
{
	    public static void onEvent2(String eventId, LinkedHashMap<String, String> mapValue) {
	      Logger2.info("HiAnalytics", "HiAnalytics.onEvent(int type, String eventId, Map<String, String> mapValue) is execute.");
	      
	      Context context = AutoReporter.appContext;
	      
	      SdkConfig sdkConfig = AutoReporter.sdkConfig;
	      
	      // Reject flag: 0 means all checks passed and the event is dispatched; 1 means it is
	      // dropped.
	      int i = 0;
	      if (context == null)
	      {
	        Logger2.warn("HiAnalytics", "onEvent() is execute,But sdk was not init");
	        i = 1;
	      }
	      else
	      {
	        // sanitize returning "" means the id failed validation (the limit passed is 256).
	        if (StringUtil2.sanitize("eventId", eventId, 256).equals("")) {
	          i = 1;
	        }
	        else if ((sdkConfig.getCollectParams() == null) || TextUtils.isEmpty((String) sdkConfig.getCollectParams().get("oper")))
	        {
	          Logger2.warn("HiAnalytics", "collectUrl is null or url is empty");
	          i = 1;
	        }
	      }
	      
	      if (i == 0)
	      {
	        // Keep-data flag: 1 keeps the map's contents, and 0 sends an empty JSON object but
	        // still dispatches the event.
	        int j = 1;
	        if ((mapValue == null) || (mapValue.size() == 0))
	        {
	          j = 0;
	          Logger2.warn("HiAnalytics", "onEvent() mapValue has not data.so,The data will be empty");
	        }
	        else if ((mapValue.size() == 1) && (((mapValue.get("constants") != null) || (mapValue.get("_constants") != null))))
	        {
	
	          // Applies only to a single-entry map, e.g. {"constants":"x"};
	          // {"constants":"x","a":"b"} passes this check.
	          j = 0;
	          Logger2.warn("HiAnalytics", "checkMap() the key can't be constants or _constants");
	        }
	        else
	        {
	          int k = mapValue.size();
	          // k is reused as a flag. For example, 2048 entries under 204800 characters pass,
	          // while 2049 entries fail whatever their length.
	          if ((k <= 2048) && (mapValue.toString().length() <= 204800)) {
	            k = 1;
	          } else {
	            k = 0;
	          }
	          if (k == 0)
	          {
	            j = 0;
	            Logger2.warn("HiAnalytics", "checkMap Map data is too big! size: %d , length: %d", 
	            
	              Integer.valueOf(mapValue.size()), 
	              Integer.valueOf(mapValue.toString().length()));
	          }
	        }
	        
	        JSONObject json = j == 0 ? 
	          
	          new JSONObject() : ReportDispatcher.toJson(mapValue);
	        
	        long l = System.currentTimeMillis();
	        
	        // The event name is passed as given, and only the map contents are affected by the
	        // checks above.
	        ReportDispatcher.dispatch(new ReportEvent(AutoReporter.appContext, eventId, json.toString(), l));
	      }
	    }
	  }
