/*
 * Gson model for a response that inherits status and msg from Common and carries one current_user
 * object. CurrentUserEntity holds the profile fields and nests UserPreferenceEntity under
 * user_preference. Reading a preference therefore goes through getCurrentUser, getPreference and
 * then a settings getter, and each step can return null when its key is missing. Every field here
 * is public as well as having a getter, so any code holding the object can overwrite parsed
 * values.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class FbSignup extends Common {
    @SerializedName("current_user")
    public CurrentUserEntity currentUser;

    public CurrentUserEntity getCurrentUser() {
        return currentUser;
    }

    /**
     * Unrelated to UpdateProfile.CurrentUserEntity despite the shared name: this one adds user_id,
     * user_closed, phone number, birthdate, school and preferences, and lacks user_timezone, so
     * the two cannot be assigned to each other.
     */
    public static class CurrentUserEntity {
        @SerializedName("user_preference")
        public UserPreferenceEntity preference;

        /**
         * Uses the same eight user_settings keys as UserPref's UserPreferenceEntity but is a
         * separate type, so editing one mapping leaves the other unchanged.
         */
        public static class UserPreferenceEntity {
            @SerializedName("user_settings_gender")
            public String settingsGender;
            /**
             * Age and height bounds arrive as strings, for example "18" and "30". The model
             * neither parses them nor checks that min is not above max, so the caller converts
             * them before any comparison.
             */
            @SerializedName("user_settings_age_min")
            public String settingsAgeMin;
            @SerializedName("user_settings_age_max")
            public String settingsAgeMax;
            @SerializedName("user_settings_height_min")
            public String settingsHeightMin;
            @SerializedName("user_settings_height_max")
            public String settingsHeightMax;
            @SerializedName("user_settings_ethnicity")
            public String settingsEthnicity;
            @SerializedName("user_settings_city")
            public String settingsCity;
            @SerializedName("user_settings_timezone")
            public String settingsTimezone;

            public String getSettingsGender() {
                return settingsGender;
            }

            public String getSettingsAgeMin() {
                return settingsAgeMin;
            }

            public String getSettingsAgeMax() {
                return settingsAgeMax;
            }

            public String getSettingsHeightMin() {
                return settingsHeightMin;
            }

            public String getSettingsHeightMax() {
                return settingsHeightMax;
            }

            public String getSettingsEthnicity() {
                return settingsEthnicity;
            }

            public String getSettingsCity() {
                return settingsCity;
            }

            public String getSettingsTimezone() {
                return settingsTimezone;
            }
        }

        @SerializedName("user_id")
        public String userId;
        @SerializedName("user_email")
        public String email;
        @SerializedName("user_full_name")
        public String fullName;
        @SerializedName("user_name")
        public String userName;
        /**
         * Age arrives as text, for example "25", next to birthdate; the model does not derive one
         * from the other.
         */
        @SerializedName("user_age")
        public String age;
        @SerializedName("user_gender")
        public String gender;
        @SerializedName("user_photo_url")
        public String photoUrl;
        @SerializedName("user_address")
        public String address;
        /**
         * The only int field in this entity; Gson sets 0 when user_closed is absent, which cannot
         * be told apart from an explicit 0.
         */
        @SerializedName("user_closed")
        public int closed;
        @SerializedName("user_phone_num")
        public String phoneNum;
        @SerializedName("user_birthdate")
        public String birthdate;
        @SerializedName("user_height")
        public String height;
        @SerializedName("user_ethnicity")
        public String ethnicity;
        @SerializedName("user_school")
        public String school;
        @SerializedName("user_city")
        public String city;

        public String getUserId() {
            return userId;
        }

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

        public int getClosed() {
            return closed;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getHeight() {
            return height;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public String getSchool() {
            return school;
        }

        public String getCity() {
            return city;
        }

        public UserPreferenceEntity getPreference() {
            return preference;
        }
    }
}
