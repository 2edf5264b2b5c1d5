/*
 * Bundles a value class, a fresh ObjectStore for that type and an empty HashMap from objects to
 * row ids.
 */
package com.huawei.videocloud.adapter.db.impl.cache;

import java.util.HashMap;
import java.util.Map;

public final class ObjectIdCache<T>
{
  public Map<T, Long> idMap = null;
  public ObjectStore<T> store = null;
  public Class<T> valueType = null;

  public ObjectIdCache(Class<T> paramClass)
  {
    this.valueType = paramClass;
    this.store = new ObjectStore<>();
    this.idMap = new HashMap<>();
  }
  
}
