package com.huawei.clientplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The player service as a new app process finds it. On a device each run of the app is a new
 * process, whose first {@link ClientBinder} binds the player service of that process; all tests
 * share one JVM, so the binder that an earlier test's app made (bound to that app's service, or
 * never connected when that test ended before its main looper ran) is dropped and bound anew.
 */
public final class PlayerHost {

    /** The surface callbacks that were told their surface exists. */
    private static final Set<SurfaceHolder.Callback> CREATED =
            Collections.newSetFromMap(new WeakHashMap<SurfaceHolder.Callback, Boolean>());

    private PlayerHost() {
    }

    /**
     * The device's window compositor: a shown SurfaceView has its surface, and each callback its
     * holder holds hears once that it was created, at the view's size. Robolectric makes no
     * surfaces, so the host does this after each step of the main looper.
     */
    public static void createSurfaces(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                if (CREATED.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Binds the app's player service as its process's first player client does, connected on return. */
    public static ClientBinder newProcess(Context app) {
        ReflectionHelpers.setStaticField(ClientBinder.class, "g_Instance", null);
        ClientBinder binder = ClientBinder.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        return binder;
    }
}
