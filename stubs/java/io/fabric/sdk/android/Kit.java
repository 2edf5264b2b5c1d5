/*
 * Stand-in for Fabric's Kit (not served): a library that Fabric.with starts.
 */
package io.fabric.sdk.android;

/**
 * Fabric's Kit demands getVersion, getIdentifier and doInBackground; this one demands nothing.
 */
public abstract class Kit {
}
