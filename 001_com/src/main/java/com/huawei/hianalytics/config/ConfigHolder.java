/*
 * Groups one SdkInfo and one SwitchConfig in a single mutable holder.
 */
package com.huawei.hianalytics.config;

public final class ConfigHolder
{
  public SdkInfo sdkInfo;
  public SwitchConfig switchConfig;
}
