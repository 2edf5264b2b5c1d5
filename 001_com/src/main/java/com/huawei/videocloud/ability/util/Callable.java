/*
 * Declares one method that computes and returns a value or throws.
 */
package com.huawei.videocloud.ability.util;

/**
* 线程调用工具
*
*/
public interface Callable<V>
{
    V call() throws Exception;
}
