package com.huawei.videocloud.framework.component.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <Runtime permission utils><br>
 * checkPermission tells which permissions the app still lacks; requestPermissionAsync asks the
 * user for them from the top activity (see ActivityHelper) and reports the answer to a listener,
 * so the calling screen needs no result callback of its own.
 */
public final class PermissionUtils {
    /**
     * TAG also serves as the fragment tag, so several pending requests can carry the same tag.
     */
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {
    }

    /**
     * Listener of a permission request.
     */
    public interface PermissonListener {
        /**
         * Called once the user has answered.
         *
         * @param success true when every requested permission was granted
         */
        void onRequested(boolean success);
    }

    /**
     * Gets the permissions of a list that the app does not hold.
     *
     * @param permissions the permissions
     * @return the ones not granted, empty when all are held
     */
    public static String[] checkPermission(String[] permissions) {
        List<String> denied = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                // The application context works without any open activity, so this check can run
                // from anywhere.
                if (ContextCompat.checkSelfPermission(EnvironmentEx.getApplicationContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        // Denied permissions keep their input order. A null array gives an empty result, which
        // callers read as "all held".
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * Asks the user for permissions and reports the answer later. Before Android 6 permissions are
     * granted at install, and without an open activity nothing can be asked: the listener is then
     * told at once whether all are held.
     *
     * @param permissions the permissions to ask for
     * @param requestCode the request code
     * @param listener    the listener
     */
    public static void requestPermissionAsync(String[] permissions, int requestCode, PermissonListener listener) {
        Activity activity = ActivityHelper.getTopActivity();
        // Below Android 6, checkSelfPermission reflects the grants made at install, so asking
        // would add nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
            Logger.i(TAG, "requestPermissionAsync, cannot ask, activity: " + activity);
            // Here the listener runs at once, on the caller's thread, before this method returns.
            listener.onRequested(checkPermission(permissions).length == 0);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fields are set directly, not through fragment arguments, so they are not saved with
        // the activity state.
        fragment.permissions = permissions;
        fragment.requestCode = requestCode;
        fragment.listener = listener;
        // commitAllowingStateLoss avoids an exception when the activity has already saved its
        // state. The request itself starts in the fragment's onCreate.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that asks for the permissions in its host activity and removes
     * itself once answered.
     */
    public static final class RequestFragment extends Fragment {
        /**
         * These fields are filled by requestPermissionAsync before the fragment is added. They are
         * lost if the system recreates it.
         */
        private String[] permissions;
        private int requestCode;
        private PermissonListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its request.
            if (listener == null) {
                remove();
                return;
            }
            // The user's answer comes back to onRequestPermissionsResult with this request code.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] requested, int[] grantResults) {
            // This ignores answers to other request codes, and any answer after the listener has
            // been told.
            if (code != requestCode || listener == null) {
                return;
            }
            // An empty grantResults, as with an interrupted request, counts as failure.
            boolean success = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    success = false;
                }
            }
            PermissonListener requestListener = listener;
            // Clearing the listener before reporting means a second answer cannot report twice.
            listener = null;
            remove();
            // The listener runs last, when the fragment's removal has already been committed.
            requestListener.onRequested(success);
        }

        private void remove() {
            // commitAllowingStateLoss lets removal happen even after the host has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
