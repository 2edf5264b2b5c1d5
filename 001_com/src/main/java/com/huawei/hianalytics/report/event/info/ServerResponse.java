/*
 * Adds "serverUrl" to the base reply parsing; null input leaves both fields unchanged.
 */
package com.huawei.hianalytics.report.event.info;

import org.json.JSONObject;

public final class ServerResponse extends BaseResponse2
{
  public String serverUrl;

  @Override
  public final void parseFrom(JSONObject json) {
    if (json != null)
    {
      super.parseFrom(json);
      // optString yields an empty string when the key is absent.
      this.serverUrl = json.optString("serverUrl");
    }
  }
}
