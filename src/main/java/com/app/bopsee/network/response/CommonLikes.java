/*
 * Gson model for a success flag, msg text and a nested user_data object; it repeats Common1's two
 * keys instead of extending it.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class CommonLikes {
    @SerializedName("success")
    private int success;
    @SerializedName("msg")
    private String message;
    /**
     * Null when user_data is absent or JSON null, so check it before calling either nested getter.
     */
    @SerializedName("user_data")
    private UserDataEntity userData;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserDataEntity getUserData() {
        return userData;
    }

    public static class UserDataEntity {
        @SerializedName("user_facebook_likes")
        private String userFacebookLikes;
        @SerializedName("user_timezone")
        private String userTimezone;

        public String getUserFacebookLikes() {
            return userFacebookLikes;
        }

        public String getUserTimezone() {
            return userTimezone;
        }
    }
}
