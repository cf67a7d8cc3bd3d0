/*
 * Gson model for a profile response: the inherited status and msg plus a current_user object of
 * eleven string fields. All fields are private with getters only, so other classes can read a
 * parsed instance but cannot change it.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class UpdateProfile extends Common {
    @SerializedName("current_user")
    private CurrentUserEntity currentUser;

    public CurrentUserEntity getCurrentUser() {
        return currentUser;
    }

    /**
     * Unrelated to FbSignup.CurrentUserEntity despite the shared name: it has no user_id,
     * user_closed, phone number, birthdate, school or user_preference, and of the two it alone
     * carries user_timezone.
     */
    public static class CurrentUserEntity {
        @SerializedName("user_email")
        private String email;
        @SerializedName("user_full_name")
        private String fullName;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_age")
        private String age;
        @SerializedName("user_gender")
        private String gender;
        @SerializedName("user_photo_url")
        private String photoUrl;
        @SerializedName("user_address")
        private String address;
        @SerializedName("user_height")
        private String height;
        @SerializedName("user_ethnicity")
        private String ethnicity;
        @SerializedName("user_city")
        private String city;
        /**
         * Reads user_timezone at the user level, while the preference classes read a separate
         * user_settings_timezone key.
         */
        @SerializedName("user_timezone")
        private String timezone;

        public String getEmail() {
            return email;
        }

        public String getFullName() {
            return fullName;
        }

        public String getUserName() {
            return userName;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getAddress() {
            return address;
        }

        public String getHeight() {
            return height;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public String getCity() {
            return city;
        }

        public String getTimezone() {
            return timezone;
        }
    }
}
