/*
 * Stand-in for Google Cast's Session (not served): a connection to a cast receiver, as handed to
 * SessionManagerListener.
 */
package com.google.android.gms.cast.framework;

public abstract class Session {
    Session() {
    }
}
