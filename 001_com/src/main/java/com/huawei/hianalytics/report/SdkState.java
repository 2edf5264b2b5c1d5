/*
 * Holds SDK-wide state in static fields. Constructing an Initializer stores the context and
 * replaces configHolder and config with new empty objects, so any earlier values are lost. sdkInfo
 * and cache are not set by it.
 */
package com.huawei.hianalytics.report;

import android.content.Context;

import com.huawei.hianalytics.config.ConfigHolder;
import com.huawei.hianalytics.config.SdkInfo;
import com.huawei.hianalytics.config.SwitchConfig;

import java.util.HashMap;

public final class SdkState
{
  public static HashMap<Object, String> cache;
  public static ConfigHolder configHolder;
  public static SdkInfo sdkInfo;
  public static SwitchConfig config;

  	public static final class Initializer
	    {
	      public Context context;
	      
	      public Initializer(Context context)
	      {
	        this.context = context;
	        SdkState.configHolder = new ConfigHolder();
	        SdkState.config = new SwitchConfig();
	      }
	    }
}
