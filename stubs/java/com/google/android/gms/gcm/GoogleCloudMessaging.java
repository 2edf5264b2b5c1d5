/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (not served): no push server here.
 * register answers a registration id made on the device (one per process and sender list), and
 * getMessageType reads the type a received message intent carries.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

    /** the type of an ordinary message, and of an intent that names none */
    private static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    private final Map<String, String> registrationIds = new HashMap<String, String>();

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String senders = Arrays.toString(senderIds);
        String id = registrationIds.get(senders);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            registrationIds.put(senders, id);
        }
        return id;
    }

    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The intent's action is not checked here; GCM gives null for an intent that is not a
        // received message.
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
