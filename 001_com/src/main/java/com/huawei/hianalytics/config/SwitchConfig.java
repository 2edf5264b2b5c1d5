/*
 * Mutable switch and endpoint settings; channel and the three URL fields start as empty strings,
 * and extras is a thread-safe concurrent map.
 */
package com.huawei.hianalytics.config;

import java.util.concurrent.ConcurrentHashMap;

public final class SwitchConfig
{
  public String appId;
  public String channel = "";
  public boolean debugMode;
  public boolean enabled;
  public ConcurrentHashMap<Object, String> extras = new ConcurrentHashMap();
  public String configUrl = "";
  public String reportUrl = "";
  public String collectUrl = "";
  public boolean cacheEnabled;
  public boolean reportEnabled;
}
