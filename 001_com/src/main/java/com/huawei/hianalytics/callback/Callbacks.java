/*
 * Declares a callback that receives a numeric id together with a byte array.
 */
package com.huawei.hianalytics.callback;

public abstract class Callbacks
{
  public static abstract interface DataCallback
  {
    public abstract void onData(long id, byte[] data);
  }
}
