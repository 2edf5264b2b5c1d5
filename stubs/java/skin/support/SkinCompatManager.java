/*
 * Stand-in for skin-support's SkinCompatManager (not served): the skin switcher. No skin packages
 * ship with this build, so a requested skin is only logged and every view keeps the app's own
 * resources (see SkinCompatResources).
 */
package skin.support;

import android.app.Application;
import android.util.Log;

public final class SkinCompatManager {
    private static final String TAG = "SkinCompatManager";

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private SkinCompatManager() {
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the manager up for the application; skins need no activity hooks here.
     */
    public static SkinCompatManager withoutActivity(Application application) {
        // The application is ignored here; skin-support's withoutActivity initialises the manager
        // with it.
        return INSTANCE;
    }

    /**
     * Loads the skin chosen before: none is kept, so the app's own resources stay in use.
     */
    public void loadSkin() {
        Log.d(TAG, "loadSkin: no skin stored, app resources in use");
    }

    /**
     * Asks for a named skin; no skin resources exist in this build, so the app's own stay in use.
     */
    public void loadSkin(String skinName, int strategy) {
        Log.i(TAG, "loadSkin: skin " + skinName + " (strategy " + strategy
                + ") is not available, app resources stay in use");
    }

    /**
     * Back to the app's own resources, which are the only ones in use here.
     */
    public void restoreDefaultTheme() {
        Log.d(TAG, "restoreDefaultTheme");
    }
}
