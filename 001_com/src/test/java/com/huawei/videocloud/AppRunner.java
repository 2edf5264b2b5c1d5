package com.huawei.videocloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import dalvik.system.PathClassLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.EpgServer;
import standin.StandInServer;

/**
 * The host's part of a start under Robolectric: launches the manifest's launcher activity, runs the
 * main looper (with real time for the app's own threads) and follows each activity the app starts,
 * keeping them in the app's task as a device does: the shown one has the window focus and its
 * SurfaceViews their surfaces, the ones below are stopped, and Back or finishing brings them back.
 */
public final class AppRunner {

    static {
        // Set when the class loads, so no test that uses AppRunner can reach the internet before
        // its first connection.
        noInternet();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** The app's task: the started activities, the shown one last. */
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    /** The surface callbacks that were told their surface exists. */
    private static final Set<SurfaceHolder.Callback> SURFACES =
            Collections.newSetFromMap(new WeakHashMap<SurfaceHolder.Callback, Boolean>());
    /** The downloads the device's download service has already fetched. */
    private final Set<Long> downloaded = new HashSet<>();

    /**
     * Launches the activity that the manifest names for MAIN/LAUNCHER, as on a device whose user
     * has allowed the permissions the app asks for.
     */
    public Activity launch() throws ClassNotFoundException {
        // Messaging, permissions, network, device id and Play services are all in place before the
        // launcher activity's onCreate runs.
        installMessaging(app);
        grantRequestedPermissions();
        connectWifi();
        giveDeviceId();
        installPlayServices();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (main == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(main);
    }

    /** The device's messaging app, which takes shared text (a share sheet lists it), as a device's Messages does. */
    public static void installMessaging(Context app) {
        ResolveInfo messaging = new ResolveInfo();
        messaging.activityInfo = new ActivityInfo();
        messaging.activityInfo.packageName = "com.android.messaging";
        messaging.activityInfo.name = "com.android.messaging.ui.conversationlist.ShareIntentActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), messaging);
    }

    /**
     * The device has Google Play services and the Play Store, signed as Google signs them (a
     * certificate that play-services-basement knows), which the app asks for before it offers cast.
     */
    private void installPlayServices() throws ClassNotFoundException {
        // The certificate is read by reflection from the library's class and field under their
        // names in it, so the installed packages carry a signature the library accepts. A library
        // whose names differ fails here with ClassNotFoundException or a reflection error.
        Object[] googleCertificates = ReflectionHelpers.getStaticField(
                Class.forName("com.google.android.gms.common.zzh"), "zzx");
        byte[] certificate = ReflectionHelpers.callInstanceMethod(googleCertificates[0], "getBytes");
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The installed version equals the one the library requires, so it finds Play services
            // current.
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {new Signature(certificate)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * This machine has no internet: HTTP(S) to any host but this one goes to a closed local port
     * (a proxy that is not there) and fails at once, without looking the name up, so third-party
     * SDKs that call home (the Facebook SDK's app settings) reach nothing. The app's own servers,
     * the stand-in on 127.0.0.1, are reached directly.
     */
    public static void noInternet() {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            // Nothing listens on local port 9, so a connection through the proxy is refused at
            // once. The target's name is left to the proxy and never resolved here.
            System.setProperty(scheme + ".proxyPort", "9");
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    /**
     * The device's network: connected over Wi-Fi, as a device reports it (with its type name, which
     * Robolectric's default network leaves out).
     */
    public void connectWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance leaves the names unset. ShadowDeviceNetworkInfo reads
        // these fields back.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ReflectionHelpers.setField(wifi, "mSubtypeName", "");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    /** The device's id (Settings.Secure.ANDROID_ID), which every device has and Robolectric leaves unset. */
    public void giveDeviceId() {
        // Set only when unset, so an id already put by a test or by readyForLogin stays.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                    Long.toHexString(0x5a17d00000000000L | (System.nanoTime() & 0xffffffffffffL)));
        }
    }

    /** The user's "allow" to the permissions the manifest requests. */
    public void grantRequestedPermissions() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none.
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity that an intent names, as the system would: on top of the shown one, which
     * pauses and stops (or is destroyed, if finishing), and with the window focus; or, as its
     * manifest launch mode asks, the one already in the task (singleTask, singleInstance: the ones
     * above it finish) or shown (singleTop) gets the intent in onNewIntent and comes back.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // No activity of the app resolves and no component is named: nothing is started, and the
        // shown activity stays.
        if (info == null && intent.getComponent() == null) {
            // no activity of the app: the device shows its chooser or hands the intent to the other app
            System.out.println("   [handed out] " + handedOut(intent));
            return current();
        }
        // An explicit intent the package manager does not resolve still starts by its class name,
        // in the standard launch mode.
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        int mode = info != null ? info.activityInfo.launchMode : ActivityInfo.LAUNCH_MULTIPLE;
        ActivityController<? extends Activity> below = top();
        ActivityController<? extends Activity> running = null;
        // The last match wins: the topmost unfinished instance of that class.
        for (ActivityController<? extends Activity> started : task) {
            if (started.get().getClass().getName().equals(name) && !started.get().isFinishing()) {
                running = started;
            }
        }
        // && binds tighter than ||, so only singleTop requires the instance to be the shown one.
        // Anywhere else it gets a new instance.
        if (running != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || mode == ActivityInfo.LAUNCH_SINGLE_TOP && running == below)) {
            // The shown one pauses before the reused one gets onNewIntent, as on a device.
            below.pause();
            running.newIntent(intent);
            while (top() != running) {
                ActivityController<? extends Activity> above = task.remove(task.size() - 1);
                (above == below ? above.stop() : above).destroy();
            }
            // A reused singleTop activity was only paused, so it just resumes. One from lower in
            // the task was stopped and restarts first.
            if (running != below) {
                running.restart();
            }
            running.resume().windowFocusChanged(true);
        } else {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            if (below != null) {
                below.pause();
            }
            // setup() runs it to resumed and visible. One that finishes at once gets no focus but
            // is still pushed, so settle or followNext destroys it.
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(cls, intent).setup();
            task.add(shown.get().isFinishing() ? shown : shown.windowFocusChanged(true));
            // The one below finished itself on starting this one, so it is destroyed rather than
            // kept stopped.
            if (below != null && below.get().isFinishing()) {
                task.remove(below);
                below.stop().destroy();
            } else if (below != null) {
                below.stop();
            }
        }
        // The activity manager's task list is refreshed after every change.
        showTask();
        return current();
    }

    /** An intent the app hands out: its action, target package, data and extras (an intent's in braces). */
    private static String handedOut(Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        StringBuilder text = new StringBuilder(intent.getAction() + (target == null ? "" : " to " + target)
                + (intent.getData() == null ? "" : " " + intent.getData()));
        // Array extras are listed element by element, and a nested intent in braces, recursively.
        for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            text.append(", ").append(key).append('=');
            for (Object part : value instanceof Object[] ? (Object[]) value : new Object[] {value}) {
                text.append(part instanceof Intent ? "{" + handedOut((Intent) part) + "}" : part);
            }
        }
        return text.toString();
    }

    /** The device's Back key, pressed and let go on the shown activity (which may finish). */
    public void back() {
        Activity shown = current();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // If Back finished the activity, settle destroys it and the one below comes back.
        settle();
    }

    /** Runs the main looper for the given real time, letting background threads post back. */
    public void run(long millis) {
        // Wall-clock time, not looper time, so the app's background threads get real time to
        // answer. The do-while runs one pass even for millis <= 0.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass advances the looper by 50 ms of its time against about 20 ms of real
            // sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
            if (current() != null) {
                turn();
                createSurfaces(current().getWindow().getDecorView());
                draw(current().getWindow().getDecorView());
            }
            serveDownloads();
            deliverSms();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller and ends the run early.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The device turning to the fixed orientation the shown activity asks for: the display takes
     * the turned size and the activity the new configuration, in place when its manifest's
     * configChanges cover the change, else by being recreated (the new one shown, with the focus).
     */
    private void turn() {
        ActivityController<? extends Activity> shown = top();
        Configuration before = new Configuration(app.getResources().getConfiguration());
        boolean landscape = before.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int requested = shown.get().getRequestedOrientation();
        // Turns only when the activity asks for a fixed orientation other than the current one.
        // Unspecified or sensor requests leave the display as it is.
        if (landscape ? ActivityInfo.isFixedOrientationPortrait(requested) : ActivityInfo.isFixedOrientationLandscape(requested)) {
            Activity turning = shown.get();
            RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
            Configuration turned = new Configuration(app.getResources().getConfiguration());
            turned.setLocales(before.getLocales()); // the language the app set stays
            // The diff holds the changed bits. The controller recreates the activity unless its
            // manifest's configChanges cover them.
            shown.configurationChange(turned, app.getResources().getDisplayMetrics(), before.diff(turned));
            // A recreated activity is a new instance and has not yet been made visible or given
            // the focus.
            if (shown.get() != turning) {
                shown.visible().windowFocusChanged(true);
            }
            shadowOf(Looper.getMainLooper()).idle(); // the window laid out at its turned size
        }
    }

    /**
     * The device's display: draws the shown window's frame, as a device does each frame, which runs
     * its views' scrolls and animations (a ViewPager's smooth scroll moves on in computeScroll).
     * Robolectric's canvas keeps no pixels here: only the views' drawing matters.
     */
    private static void draw(View window) {
        // A window not yet laid out has no size and is not drawn.
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new Canvas());
        }
    }

    /**
     * The device's SMS and Google Play services' SMS retriever: each SMS the stand-in EPG sent to
     * this device reaches the app as the retriever's SMS_RETRIEVED_ACTION broadcast.
     */
    public static void deliverSms() {
        EpgServer epg = EpgServer.running();
        for (String message : epg == null ? new ArrayList<String>() : epg.takeSms()) {
            Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
            // A SUCCESS status with the message text, the extras of a retriever broadcast on
            // success.
            intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
            intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * Initialises the plug-in framework as the start does and runs the main looper until it reports
     * ready (for up to about five seconds), for tests that use the plug-ins without starting the app.
     */
    public static void initFramework(Application app) throws InterruptedException {
        Framework.getInstance().init(app, new Framework.OnInitListener() {
            @Override
            public void onInit(boolean success) {
            }
        });
        // At most 500 passes with a 10 ms sleep each, about five seconds. It returns without error
        // if the framework is still not ready.
        for (int i = 0; i < 500 && !Framework.getInstance().isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A device's mobile data connection (Robolectric's default network has no type name). */
    public static void connectMobile(Context app) {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
    }

    /**
     * A device ready for the guest login, as the boot leaves it, for tests that use the plug-ins
     * without starting the app: mobile data, an Android id (the guest logs in with it), the session
     * store, the framework, the boot's configuration and the EPG at the stand-in server.
     */
    public static void readyForLogin(Application app) throws Exception {
        // The app context is registered first, for the steps after it.
        EnvironmentEx.registAppContext(app);
        connectMobile(app);
        // A fixed id, so the guest logs in as the same device on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SessionService.setAppContext(app);
        initFramework(app);
        LoadConfigStartUp.getInstance().startUp();
        ConfigCenterWrapper.getInstance().set("cfg_eds_server_login_url", StandInServer.baseUrl());
        StandInServer.start();
    }

    /** Logs the guest in through the usermgr plug-in, unless it is already, and waits for it. */
    public static IServiceUserMgr logInGuest() throws InterruptedException {
        IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        if (!userMgr.isAuthenticated()) {
            userMgr.tryLogin();
            // Up to 1000 × 10 ms, about ten seconds. The manager is returned even if still
            // unauthenticated, so callers check.
            for (int i = 0; i < 1000 && !userMgr.isAuthenticated(); i++) {
                Thread.sleep(10);
            }
        }
        return userMgr;
    }

    /**
     * Starts the next activity the app asked for, if any, and returns it. With none, the shown
     * activity, if it has finished, is destroyed, as the system does (Robolectric keeps it alive).
     */
    public Activity followNext() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        // A finished activity that asked for another is left here. start() then destroys it as the
        // one below.
        if (next == null && top() != null && top().get().isFinishing()) {
            destroyCurrent();
        }
        return next == null ? null : start(next);
    }

    public Activity current() {
        return top() == null ? null : top().get();
    }

    /** Ends the shown activity as the system does; the one below, if any, comes back with the focus. */
    public void destroyCurrent() {
        if (top() != null) {
            ActivityController<? extends Activity> shown = task.remove(task.size() - 1);
            shown.pause().stop().destroy();
            if (top() != null) {
                // The one below was stopped, so it restarts before resuming.
                top().restart().resume().windowFocusChanged(true);
            }
            showTask();
        }
    }

    /** The app's process ends (a test's end): every activity of its task is destroyed, the shown one first. */
    public void endTask() {
        if (top() != null) {
            // Only the shown activity is running, so it alone goes through pause and stop. The
            // ones below are already stopped and are only destroyed.
            task.remove(task.size() - 1).pause().stop().destroy();
        }
        while (top() != null) {
            task.remove(task.size() - 1).destroy();
        }
    }

    private ActivityController<? extends Activity> top() {
        return task.isEmpty() ? null : task.get(task.size() - 1);
    }

    /**
     * The system's part after each step: finished activities below the shown one are destroyed,
     * and a finished shown one, unless it started another, gives way to the one below.
     */
    private void settle() {
        // Walks down from just below the top, so a removal shifts no index still to visit. The
        // shown one is left to the check below.
        for (int i = task.size() - 2; i >= 0; i--) {
            if (task.get(i).get().isFinishing()) {
                task.remove(i).destroy();
            }
        }
        // A finished shown one that asked for another stays until that one is started. The last
        // activity of the task is never removed here.
        if (task.size() > 1 && top().get().isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
            destroyCurrent();
        }
    }

    /** The activity manager's running tasks: the app's own, with its shown activity on top. */
    private void showTask() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!task.isEmpty()) {
            ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
            info.baseActivity = task.get(0).get().getComponentName();
            info.topActivity = current().getComponentName();
            info.numActivities = task.size();
            tasks.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * The device's window compositor: a shown SurfaceView has its surface, and each callback its
     * holder holds hears once that it was created, at the view's size. Robolectric makes no
     * surfaces, so the host does this after each step of the main looper (and a test that hosts
     * a page in an activity of its own calls it).
     */
    public static void createSurfaces(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                // add is true only the first time a callback is seen, across views and activities,
                // so surfaceCreated runs once per callback. Weak keys let callbacks of gone views
                // be collected.
                if (SURFACES.add(callback)) {
                    callback.surfaceCreated(holder);
                    // The size is the view's at that moment; one not yet laid out reports 0 × 0.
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

    /**
     * The device's download service: fetches each request the app queued with DownloadManager
     * (Robolectric only records them) into its destination file and marks it successful.
     */
    private void serveDownloads() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // Ids are tried from 0 up until every recorded request has been handled. `downloaded`
        // keeps ids across passes, so a request is fetched once, and a failed one is not retried.
        for (long id = 0; downloaded.size() < shadow.getRequestCount(); id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || !downloaded.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest download = shadowOf(request);
            Uri destination = download.getDestination();
            try {
                // With noInternet in place, a URL of any other host fails here and the download is
                // marked failed.
                fetch(new URL(download.getUri().toString()), new File(destination.getPath()));
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
        }
    }

    private static void fetch(URL url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // getResponseCode sends the request. A 4xx or 5xx answer fails the download rather
            // than saving an error page.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Missing parent directories are created, and an existing file is overwritten.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // Disconnects on success and on failure alike.
            connection.disconnect();
        }
    }

    /**
     * A person's tap on the first shown view whose text is the given one or, given as "@name", whose
     * id is of that name (a control that shows no text), in the activity's shown dialog if it is
     * there, else in its window: brought on screen (its scrolling parents scroll to it), then touched
     * (down, up) at its centre through that window, so that whatever takes that spot (a button, a
     * list row, a gesture view) gets it as on a device. A caption whose spot takes no clicks is tapped on the item it captions (the nearest
     * clickable view of the group around it). "@name=text" types the text into that field, as a
     * keyboard does.
     */
    public static boolean tap(Activity activity, String text) {
        // Split at the first '=': "@search=cats" types "cats" into the view whose id is named
        // search. A plain text with '=' is matched whole.
        String typed = text.startsWith("@") && text.contains("=") ? text.substring(text.indexOf('=') + 1) : null;
        String name = typed == null ? text : text.substring(0, text.indexOf('='));
        // View.NO_ID means search by text. getIdentifier returns 0 for an unknown name.
        int id = name.startsWith("@") ? activity.getResources().getIdentifier(name.substring(1), "id",
                activity.getPackageName()) : View.NO_ID;
        shadowOf(Looper.getMainLooper()).idle(); // the screen as it is now: its pending layout done
        Window window = topWindow(activity);
        // An id of 0 would make find match every view, so an unknown name finds nothing and the
        // tap returns false.
        View view = id == 0 ? null : onScreen(window.getDecorView(), name, id);
        // Not found in the dialog: searched and touched through the activity's own window.
        if (view == null && window != activity.getWindow()) {
            window = activity.getWindow();
            view = id == 0 ? null : onScreen(window.getDecorView(), name, id);
        }
        // a caption whose spot takes no clicks: the tap lands on the nearest item around it that does
        for (View group = view; id == View.NO_ID && view != null && !takesClicks(view)
                && group.getParent() instanceof ViewGroup; ) {
            group = (View) group.getParent();
            View item = onScreen(group, null, View.NO_ID);
            view = item != null ? item : view;
        }
        Rect spot = new Rect();
        // The centre of the visible part, so a partly scrolled view is touched on screen. The
        // result is whether the down event was handled.
        boolean handled = view != null && view.getGlobalVisibleRect(spot)
                && touch(window, spot.exactCenterX(), spot.exactCenterY(), spot.exactCenterX(), spot.exactCenterY());
        if (handled && typed != null) {
            // Commits through the view's input connection as a keyboard does, and only after a
            // handled tap.
            view.onCreateInputConnection(new EditorInfo()).commitText(typed, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return handled;
    }

    /** The first shown view of the text or id (or, with neither, a clickable one), brought on screen. */
    private static View onScreen(View root, String text, int id) {
        List<View> found = new ArrayList<>();
        find(root, text, id, found);
        Rect spot = new Rect();
        for (View view : found) {
            // First pass: a view at least half visible by area. For example, 100 × 40 with 100 ×
            // 20 showing gives 4000 >= 4000.
            if (view.getGlobalVisibleRect(spot) && spot.width() * spot.height() * 2 >= view.getWidth() * view.getHeight()) {
                return view;
            }
        }
        // Second pass: each match in turn is scrolled into view, and the first that shows at all
        // wins.
        for (View view : found) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getGlobalVisibleRect(spot)) {
                return view;
            }
        }
        return null;
    }

    /** Whether a touch on the view's spot reaches a click: it, a view around it or a list it is a row of. */
    private static boolean takesClicks(View view) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (((View) at).isClickable() || at instanceof AdapterView) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user's swipe up (a slow drag, no fling) over the largest shown view that can scroll further
     * down, to bring what is below the fold on screen; false when nothing can scroll.
     */
    public static boolean swipe(Activity activity) {
        List<View> views = new ArrayList<>();
        find(topWindow(activity).getDecorView(), null, 0, views);
        View list = null;
        Rect spot = new Rect();
        int largest = 0;
        for (View view : views) {
            // canScrollVertically(1) means it can scroll further down. Of these, the one with the
            // largest visible area wins.
            if (view.canScrollVertically(1) && view.getGlobalVisibleRect(spot) && spot.width() * spot.height() > largest) {
                list = view;
                largest = spot.width() * spot.height();
            }
        }
        if (list == null) {
            return false;
        }
        list.getGlobalVisibleRect(spot);
        // From 4/5 down the visible area to 1/5 down: for a spot 1000 high at top 0, y goes from
        // 800 to 200.
        return touch(topWindow(activity), spot.exactCenterX(), spot.bottom - spot.height() / 5f,
                spot.exactCenterX(), spot.top + spot.height() / 5f);
    }

    /** The window a person's touch reaches: a dialog shown over the activity, else the activity's own. */
    public static Window topWindow(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // Only the latest dialog counts, and only while showing and owned, through any context
        // wrappers, by this activity.
        return owner == activity ? dialog.getWindow() : activity.getWindow();
    }

    /** A finger put down at one spot, moved slowly to another and lifted, through a window. */
    private static boolean touch(Window window, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        boolean handled = dispatch(window, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A tap (same start and end) sends no intermediate moves.
        for (int step = 1; step <= 10 && (fromX != toX || fromY != toY); step++) {
            // Ten equal steps: step 5 from y 800 to 200 is at 500.
            dispatch(window, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
        }
        // The pause before the last move and the lift keeps the finger still when it is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dispatch(window, down, MotionEvent.ACTION_MOVE, toX, toY);
        dispatch(window, down, MotionEvent.ACTION_UP, toX, toY);
        // Lets what a view posts on the up, the click and the pressed state's reset, run before
        // the tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 50));
        return handled;
    }

    private static boolean dispatch(Window window, long down, int action, float x, float y) {
        // Moves are 20 ms apart in looper time. Down and up still run pending tasks first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_MOVE ? 20 : 0));
        // Every event shares the down time, so the window takes them as one gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        boolean handled = window.getCallback().dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** The shown views of the text or id (id 0: every shown view; neither: the clickable ones), in layout order. */
    private static void find(View view, String text, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        // id 0 matches every shown view. NO_ID with a text matches trimmed text exactly, and NO_ID
        // without a text matches clickable views.
        if (id == 0 || (id != View.NO_ID ? view.getId() == id : text != null ? view instanceof TextView
                && text.equals(String.valueOf(((TextView) view).getText()).trim()) : view.isClickable())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, id, found);
            }
        }
    }

    /** Stops System.exit and records its status. */
    public static final class ExitTrap extends SecurityManager {
        public Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops the exit; the status is recorded first.
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }

    /** The texts of the shown text views of an activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow());
    }

    /** The texts of the shown text views of a window, in layout order. */
    public static List<String> visibleTexts(Window window) {
        List<String> texts = new ArrayList<>();
        collect(window.getDecorView(), texts);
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
        /** The app's services bound so far, with their binders, for the app they were bound in. */
        private static final Map<String, IBinder> boundServices = new HashMap<>();
        private static Application boundFor;

        /**
         * On a device, binding a service that the manifest declares creates it (once) in its
         * process and connects with its binder; Robolectric connects with neither a component nor a
         * binder unless told. This tells it, for the app's own declared services (the player's
         * RemoteService), before the connection is made.
         */
        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName component = service.getComponent();
            if (app != null && component != null && app.getPackageName().equals(component.getPackageName())) {
                try {
                    app.getPackageManager().getServiceInfo(component, 0);
                    synchronized (boundServices) {
                        // A new application means a new test. Services bound for the previous one
                        // are dropped, so each test creates its own.
                        if (boundFor != app) {
                            boundServices.clear();
                            boundFor = app;
                        }
                        IBinder binder = boundServices.get(component.getClassName());
                        if (binder == null) {
                            // Created and bound once per application. Later binds of the same
                            // class reuse its binder.
                            Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                            binder = Robolectric.setupService(cls).onBind(service);
                            boundServices.put(component.getClassName(), binder);
                        }
                        // Registered before super.bindService, so that call connects with this
                        // component and binder.
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, component, binder);
                    }
                } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                    // not declared or not built: bound as Robolectric binds it
                }
            }
            return super.bindService(service, connection, flags);
        }

        @Implementation
        @Override
        protected ClassLoader getClassLoader() {
            // Contexts on several threads get the same loader.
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
            // An empty dex path: the loader holds no classes of its own.
            super("", parent);
            this.parent = parent;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // The field is read on every load, so re-pointing it by reflection redirects loading.
            // resolve is not passed on.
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
            // Read once, at the first call. If that call comes after the app has replaced
            // mInstrumentation, it returns the replacement.
            if (system == null) {
                system = ReflectionHelpers.getField(realActivityThread, "mInstrumentation");
            }
            return system;
        }
    }

    /**
     * A device names the type of its network ("WIFI", "MOBILE") and, for mobile data, its subtype,
     * which Robolectric's default network leaves out.
     */
    @Implements(NetworkInfo.class)
    public static class ShadowDeviceNetworkInfo extends ShadowNetworkInfo {

        @RealObject
        private NetworkInfo device;

        @Implementation
        protected String getTypeName() {
            String name = ReflectionHelpers.getField(device, "mTypeName");
            if (name != null) {
                return name;
            }
            // With no name set, anything but Wi-Fi reports "MOBILE".
            return device.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        }

        @Implementation
        protected String getSubtypeName() {
            String name = ReflectionHelpers.getField(device, "mSubtypeName");
            // An unset subtype reads as empty rather than null.
            return name != null ? name : "";
        }
    }

    /**
     * Each test's application is a new process of the app: it starts with no screens in the app's own
     * registries (the common event bus and its main-thread poster, HandlerManager's handlers), so the
     * screens an earlier test left open no longer react to this test's events.
     */
    @Implements(Application.class)
    public static class ShadowNewProcess extends ShadowApplication {

        @Implementation
        protected void onCreate() {
            try {
                Class<?> channel = EventBusFactory.EventChannel.class;
                // The channel's constructor is not public. A new channel around a new EventBus
                // replaces "common", dropping every registration made by an earlier test.
                Constructor<?> fresh = channel.getDeclaredConstructor(EventBus.class);
                fresh.setAccessible(true);
                ReflectionHelpers.setField(EventBusFactory.getInstance(), "common",
                        fresh.newInstance(new EventBus()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            List<?> handlers = ReflectionHelpers.getField(HandlerManager.getInstance(), "handlers");
            // Cleared under the list's own lock.
            synchronized (handlers) {
                handlers.clear();
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and kept ones trimmed.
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
