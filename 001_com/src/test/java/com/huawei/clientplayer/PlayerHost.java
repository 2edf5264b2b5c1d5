package com.huawei.clientplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The player service as a new app process finds it. On a device each run of the app is a new
 * process, whose first {@link ClientBinder} binds the player service of that process; all tests
 * share one JVM, so the binder that an earlier test's app made (bound to that app's service, or
 * never connected when that test ended before its main looper ran) is dropped and bound anew.
 */
public final class PlayerHost {

    private PlayerHost() {
    }

    /** Binds the app's player service as its process's first player client does, connected on return. */
    public static ClientBinder newProcess(Context app) {
        // Clearing the static singleton makes getInstance build a new client and bind it to this
        // app.
        ReflectionHelpers.setStaticField(ClientBinder.class, "g_Instance", null);
        ClientBinder binder = ClientBinder.getInstance(app);
        // Idling runs the service connection callback, so the binder is connected on return.
        shadowOf(Looper.getMainLooper()).idle();
        return binder;
    }
}
