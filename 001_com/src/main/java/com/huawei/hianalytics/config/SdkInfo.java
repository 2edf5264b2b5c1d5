/*
 * Mutable record of SDK identity fields whose tags start as an empty array.
 */
package com.huawei.hianalytics.config;

public final class SdkInfo
{
  public int buildNumber;
  public int sdkLevel;
  public String sdkName;
  public String sdkVersion;
  public int state;

  private String[] tags = new String[0];
  public int versionCode;

  public final String[] getTags() {
    // Cloning gives callers their own array, so changing it leaves this object's tags untouched.
    return ((String[])this.tags.clone());
  }
}
