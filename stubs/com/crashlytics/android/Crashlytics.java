// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), a crash-reporting service: keeps the user identity that reports would carry.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit; it only remembers the user identity in memory. */
public class Crashlytics extends Kit {

    private static volatile String userIdentifier;
    private static volatile String userName;

    public Crashlytics() {
    }

    /** Sets the id of the user that later crash reports are tied to. */
    public static void setUserIdentifier(String identifier) {
        // Only stored in this static field; unlike Crashlytics, no crash report is ever sent.
        userIdentifier = identifier;
    }

    /** Sets the name of the user that later crash reports are tied to. */
    public static void setUserName(String name) {
        userName = name;
    }

    /** The id last given to {@link #setUserIdentifier}, or null. */
    public static String getUserIdentifier() {
        return userIdentifier;
    }

    /** The name last given to {@link #setUserName}, or null. */
    public static String getUserName() {
        return userName;
    }
}
