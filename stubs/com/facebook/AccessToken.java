// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: the signed-in user's access token, held in memory.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** An access token for one user, and the app-wide current token. */
public final class AccessToken {

    /**
     * Held only in memory, so the token is gone when the process ends; the SDK instead caches the
     * current token in shared preferences and restores it on the next start.
     */
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;

    /**
     * @param accessToken         the token string
     * @param userId              the Facebook id of the user it belongs to
     * @param permissions         the granted permissions (null for none)
     * @param declinedPermissions the declined permissions (null for none)
     */
    public AccessToken(String accessToken, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("accessToken must not be empty");
        }
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("userId must not be empty");
        }
        this.token = accessToken;
        this.userId = userId;
        this.permissions = copy(permissions);
        this.declinedPermissions = copy(declinedPermissions);
    }

    private static Set<String> copy(Collection<String> values) {
        return values == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(values));
    }

    /** The current token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Sets (or, with null, clears) the current token. The current {@link Profile} follows it: it
     * is built from the stand-in's account when the token belongs to that account, else cleared.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
        Profile profile = null;
        if (accessToken != null) {
            org.json.JSONObject account = FacebookAccount.readOrNull();
            if (account != null && accessToken.userId.equals(account.optString("id"))) {
                profile = new Profile(account);
            }
        }
        Profile.setCurrentProfile(profile);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED userId:" + userId
                + " permissions:" + permissions + " declinedPermissions:" + declinedPermissions + "}";
    }
}
