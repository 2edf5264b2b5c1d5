/*
 * Stand-in for Firebase's FirebaseInstanceId (not served): no Firebase server here, so the token
 * is made on the device, once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase gives null until a token has been made.
     */
    public String getToken() {
        return token;
    }
}
