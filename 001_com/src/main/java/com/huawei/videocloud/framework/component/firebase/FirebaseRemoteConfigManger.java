package com.huawei.videocloud.framework.component.firebase;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

public class FirebaseRemoteConfigManger {
    private static final String TAG = "FirebaseRemoteConfig";
    private static volatile FirebaseRemoteConfigManger instance;

    /**
     * Double-checked lock on FirebaseRemoteConfig.class; the volatile field keeps a half-built
     * instance from being seen by other threads.
     */
    public static FirebaseRemoteConfigManger getInstance() {
        if (null == instance) {
            synchronized (FirebaseRemoteConfig.class) {
                if (null == instance) {
                    instance = new FirebaseRemoteConfigManger();
                }
            }
        }
        return instance;
    }
    private static FirebaseRemoteConfig mFirebaseConfig;

    public FirebaseRemoteConfig getmFirebaseConfig() {

        // Lazy fallback without locking, so concurrent first calls may each call
        // FirebaseRemoteConfig.getInstance().
        if (mFirebaseConfig == null) {
            mFirebaseConfig = FirebaseRemoteConfig.getInstance();
        }
        return mFirebaseConfig;
    }

    public void initFirebaseConfig(final Context context) {
        long refreshTime = 3600;
        long cacheExpiration;

        // Always replaces the held instance, so a getter call before this returns whatever
        // FirebaseRemoteConfig.getInstance() gave first.
        mFirebaseConfig = FirebaseRemoteConfig.getInstance();


        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // developer mode off
        builder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        mFirebaseConfig.setConfigSettings(configSettings);

        // Defaults from R.xml.firebase_config are set before fetching so reads have values until a
        // fetch succeeds.
        mFirebaseConfig.setDefaults(R.xml.firebase_config);

        // With developer mode forced off just above, this branch always yields 3600 seconds; the
        // value is only logged, not passed to the fetch.
        if (mFirebaseConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        } else {
            cacheExpiration = refreshTime;
        }
        Logger.d(TAG, "   initFirebaseConfig.cacheExpiration:" + cacheExpiration);

        // Completion is delivered on the given context cast to Activity, so initFirebaseConfig
        // must be passed an Activity or this cast throws ClassCastException.
        mFirebaseConfig.fetch().addOnCompleteListener((Activity) context,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Only a successful fetch activates the fetched values; on failure the
                        // logged exception comes from the task, and the previously held values
                        // stay in use.
                        if (task.isSuccessful()) {
                            mFirebaseConfig.activateFetched();
                            Logger.d(TAG, "get success.");
                        } else {
                            Logger.d(TAG,
                                    "get failed. exception:"
                                            + task.getException().toString());
                        }

                    }
                }
        );

    }

}
