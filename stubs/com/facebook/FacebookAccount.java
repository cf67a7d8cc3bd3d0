// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: reads the stand-in's signed-in account.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's signed-in Facebook account: the JSON text of a Graph "me" object held in the
 * system property {@code facebook.me}.
 */
final class FacebookAccount {

    /**
     * The SDK has no such class: here the account comes from a system property rather than from
     * Facebook's servers.
     */
    static final String PROPERTY = "facebook.me";

    private FacebookAccount() {
    }

    /** Parses the account afresh; throws a FacebookException saying why there is none to use. */
    static JSONObject read() {
        String text = System.getProperty(PROPERTY);
        if (text == null || text.trim().isEmpty()) {
            throw new FacebookException("No Facebook account is signed in on this device"
                    + " (system property " + PROPERTY + " is not set).");
        }
        JSONObject account;
        try {
            account = new JSONObject(text);
        } catch (JSONException e) {
            throw new FacebookException("The signed-in Facebook account could not be read: " + e.getMessage());
        }
        if (account.optString("id", "").isEmpty()) {
            throw new FacebookException("The signed-in Facebook account has no id.");
        }
        return account;
    }

    /** The account, or null when there is no usable one. */
    static JSONObject readOrNull() {
        try {
            return read();
        } catch (FacebookException e) {
            return null;
        }
    }
}
