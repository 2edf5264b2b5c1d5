package com.huawei.dmpbase;

/**
 * An object to synchronize on, named for what it guards.
 */
public final class DmpLock {
}
