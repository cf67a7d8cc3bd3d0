// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: the signed-in user's public profile, taken from the stand-in's account.
package com.facebook;

import android.net.Uri;

import org.json.JSONObject;

/** The public profile of the signed-in user; set whenever the current access token is. */
public final class Profile {

    private static volatile Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String name;
    private final String pictureUrl;
    private final String link;

    Profile(JSONObject account) {
        id = account.optString("id");
        firstName = account.has("first_name") ? account.optString("first_name") : null;
        lastName = account.has("last_name") ? account.optString("last_name") : null;
        if (account.has("name")) {
            name = account.optString("name");
        } else {
            String joined = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
            name = joined.isEmpty() ? null : joined;
        }
        JSONObject picture = account.optJSONObject("picture");
        JSONObject data = picture == null ? null : picture.optJSONObject("data");
        String url = data == null ? "" : data.optString("url", "");
        pictureUrl = url.isEmpty() ? null : url;
        link = account.optString("link", "");
    }

    /** Sets (or, with null, clears) the current profile, as the SDK does once it has loaded it. */
    public static void setCurrentProfile(Profile profile) {
        // Here this only sets the field; the SDK's ProfileManager also caches the profile on the
        // device and broadcasts the change.
        currentProfile = profile;
    }

    /** The profile of the signed-in user, or null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    /** The user's Facebook page, as the account's "link" gives it; null without one (not granted). */
    public Uri getLinkUri() {
        return link.isEmpty() ? null : Uri.parse(link);
    }

    /** The account's picture when it names one, else the Graph picture address of that size. */
    public Uri getProfilePictureUri(int width, int height) {
        if (pictureUrl != null) {
            return Uri.parse(pictureUrl);
        }
        return Uri.parse("https://graph.facebook.com/" + Uri.encode(id) + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(Math.max(width, 0)))
                .appendQueryParameter("height", String.valueOf(Math.max(height, 0)))
                .build();
    }
}
