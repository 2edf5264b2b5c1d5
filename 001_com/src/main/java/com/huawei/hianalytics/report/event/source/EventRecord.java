/*
 * Stores events as a JSON array string under the "events" preference key and reads them back.
 * saveToPreferences reads the current array, appends this event as an object with event, content,
 * eventtime and type keys, and commits the whole array again. loadEvents parses that array into
 * EventRecord objects and passes each stored content through CacheCodec.decode with the given
 * context. Saving stores getContent() without any transformation.
 */
package com.huawei.hianalytics.report.event.source;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.report.event.base.BaseEvent;
import com.huawei.hianalytics.util.CacheCodec;
import com.huawei.hianalytics.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord
        extends BaseEvent
{
  private static final String logTag = EventRecord.class.getSimpleName();

  /**
   * Never returns null: null preferences, an empty string, an unparsable string or an empty array
   * all give a zero-length array.
   */
  public static EventRecord[] loadEvents
  (SharedPreferences preferences, Context context)
  {
    EventRecord[] records;
    if (preferences == null)
    {
      records = new EventRecord[0];
    }
    else
    {
      String events = (String) PreferenceUtil.getValue(preferences, "events", "");
      JSONArray eventArray = null;
      if (!TextUtils.isEmpty(events)) {
        try
        {
          eventArray = new JSONArray(events);
        }
        catch (JSONException e)
        {
          // A stored string that fails to parse is logged and treated the same as having no
          // events.
          Logger2.warn(logTag, "When events turn to JSONArray,Exception has happened,The Exception Code is %d !", 
          
            Integer.valueOf(980300023));
        }
      }
      if (eventArray != null) {
        if (eventArray.length() == 0)
        {
          records = new EventRecord[0];
        }
        else
        {
          List<EventRecord> recordList = new ArrayList<EventRecord>(eventArray.length());
          for (int i = 0; i < eventArray.length(); i++) {
            // Each entry is guarded on its own, so a bad entry is skipped and the rest still load;
            // for example, [{valid}, 5, {valid}] yields two records.
            try
            {
              JSONObject eventJson = eventArray.getJSONObject(i);
              if (eventJson != null)
              {
                EventRecord record = new EventRecord();
                
                // getString throws when a key is missing, so an entry lacking any of the four keys
                // is skipped entirely.
                record.setEventName(eventJson.getString("event") == null ? "" : 
                
                  eventJson.getString("event"));
                
                record.setContent(eventJson.getString("content") == null ? "" : 
                
                  CacheCodec.decode(eventJson.getString("content"), context));
                
                record.setEventTime(eventJson.getString("eventtime") == null ? "" : 
                
                  eventJson.getString("eventtime"));
                
                record.setType(eventJson.getString("type") == null ? "" : 
                
                  eventJson.getString("type"));
                recordList.add(record);
              }
            }
            catch (JSONException e)
            {
              Logger2.warn(logTag, "Exception happened when create data for report,The Exception Code is %d !", 
              
                Integer.valueOf(980300023));
            }
          }
          // Only entries that parsed fully are included, so the result may be shorter than the
          // stored array.
          records = recordList.toArray(new EventRecord[recordList.size()]);
        }
      } else {
        records = new EventRecord[0];
      }
    }
    return records;
  }

  @SuppressLint({"ApplySharedPref"})
  public final void saveToPreferences(SharedPreferences preferences)
  {
    if (preferences != null)
    {
      // The stored array is re-read on each call, so every save appends to whatever is stored at
      // that moment.
      String events = (String) PreferenceUtil.getValue(preferences, "events", "");
      try
      {
        JSONArray eventArray;
        if (TextUtils.isEmpty(events)) {
          eventArray = new JSONArray();
        } else {
          // A stored string that fails to parse throws here, and the catch skips the save, leaving
          // preferences unchanged.
          eventArray = new JSONArray(events);
        }
        JSONObject eventJson = new JSONObject();
        eventJson.put("event", getEventName());
        eventJson.put("content", getContent());
        eventJson.put("eventtime", getEventTime());
        eventJson.put("type", getType());
        eventArray.put(eventJson);
        SharedPreferences.Editor editor = preferences.edit();
        events = eventArray.toString();
        
        // Removing and then putting the key in the same editor leaves the new string as the stored
        // value after commit.
        editor.remove("events");
        
        editor.putString("events", events);
        
        // commit writes synchronously and blocks the calling thread until the data is persisted;
        // the annotation silences the lint hint that suggests apply.
        editor.commit();
      }
      catch (JSONException e)
      {
        Logger2.warn(logTag, "When saveInSp() executed, Exception has happened,The Exception Code is %d !", 
        
          Integer.valueOf(980300023));
      }
    }
  }
}
