/*
 * Reads a JSON reply's "resultcode" into resultCode; null input leaves the field unchanged.
 */
package com.huawei.hianalytics.report.event.info;

import org.json.JSONObject;

public class BaseResponse2
{
  public String resultCode;

  public void parseFrom(JSONObject json) {
    if (json != null)
      this.resultCode = json.optString("resultcode");
  }
}
