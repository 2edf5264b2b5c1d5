/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (not served): an android Service that
 * turns each intent it is started with into a RemoteMessage (see there for the extras) and hands
 * it to onMessageReceived, then stops for that start. There is no push server: whoever delivers a
 * message starts the service with it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // This runs on the main thread here; Firebase calls onMessageReceived on a background
            // thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called on the main thread for each message.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
