// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which needs Google's servers: a locally made registration token.
package com.google.firebase.iid;

import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/** This app instance's token: random, made on first use and kept until deleted. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final SecureRandom RANDOM = new SecureRandom();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // The token is made at once from local random bytes, so it is never null here; Firebase's
        // getToken can return null until its server has issued one.
        if (token == null) {
            token = randomPart(8) + ":" + randomPart(105);
        }
        return token;
    }

    /** Forgets the token, so the next {@link #getToken()} makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    private static String randomPart(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        return Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
