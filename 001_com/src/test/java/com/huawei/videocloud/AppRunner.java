package com.huawei.videocloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.PathClassLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start under Robolectric: launches the manifest's launcher activity, runs the
 * main looper (with real time for the app's own threads) and follows each activity the app starts.
 */
public final class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> current;

    /** Launches the activity that the manifest names for MAIN/LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (main == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(main);
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        current = Robolectric.buildActivity(cls, intent).setup();
        return current.get();
    }

    /** Runs the main looper for the given real time, letting background threads post back. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the next activity the app asked for, if any, and returns it. */
    public Activity followNext() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    public Activity current() {
        return current == null ? null : current.get();
    }

    /** The texts of the shown text views of an activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * On a device every context of the app answers getClassLoader() with the app's
     * {@code dalvik.system.PathClassLoader}; Robolectric answers with its sandbox loader. This shadow
     * (named in robolectric.properties, so every test and the start share it) answers with a
     * {@link DevicePathClassLoader} over the sandbox loader, one per sandbox.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ShadowAppClassLoader extends ShadowContextImpl {

        private static DevicePathClassLoader appLoader;

        @Implementation
        @Override
        protected ClassLoader getClassLoader() {
            synchronized (ShadowAppClassLoader.class) {
                if (appLoader == null) {
                    appLoader = new DevicePathClassLoader(super.getClassLoader());
                }
                return appLoader;
            }
        }
    }

    /**
     * The app's PathClassLoader as a device has it: it holds no classes of its own (the sandbox
     * loader above it does) and delegates through its field {@code parent}, which the app may
     * re-point by reflection as it can on a device (the JVM hides java.lang.ClassLoader's own).
     */
    public static class DevicePathClassLoader extends PathClassLoader {

        private ClassLoader parent;

        DevicePathClassLoader(ClassLoader parent) {
            super("", parent);
            this.parent = parent;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            return parent.loadClass(name);
        }
    }

    /**
     * On a device the system keeps the app's started activities, services and registered receivers;
     * Robolectric keeps them with the Instrumentation it installs and reaches it through
     * ActivityThread.getInstrumentation(). The app may wrap that Instrumentation in the
     * ActivityThread (the plug-in framework does, as on a device): this shadow keeps answering with
     * the one Robolectric installed, so those records stay in one place.
     */
    @Implements(className = "android.app.ActivityThread", isInAndroidSdk = false)
    public static class ShadowSystemInstrumentation extends ShadowActivityThread {

        private Instrumentation system;

        @Implementation
        protected Instrumentation getInstrumentation() {
            if (system == null) {
                system = ReflectionHelpers.getField(realActivityThread, "mInstrumentation");
            }
            return system;
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
