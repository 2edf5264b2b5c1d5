/*
 * Holds device identifiers and serializes them into a JSONObject under lowercase keys. udid starts
 * as an empty string, while the other fields start as null.
 */
package com.huawei.hianalytics.report.event.info;

import com.huawei.hianalytics.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo
{
  public String androidId;
  public String imei;
  public String oaid;
  public String upid;
  public String uuid;
  public String udid = "";

  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    try
    {
      // org.json drops a key whose value is null, so unset identifiers are left out of the output.
      json.put("androidid", this.androidId);
      json.put("imei", this.imei);
      json.put("uuid", this.uuid);
      
      json.put("udid", this.udid);
      json.put("oaid", this.oaid);
      json.put("upid", this.upid);
    }
    catch (JSONException e)
    {
      Logger2.warn("InfoData", " When toJsonObj() executed has Exception happened,The Exception Code is %d !", 
      
        Integer.valueOf(980300023));
    }
    // If an exception interrupts the puts, the partly filled object is still returned.
    return json;
  }
}
