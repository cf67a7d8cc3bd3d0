/*
 * Gson model whose payload is current_user.user_preference, a three-level path from the response
 * down to eight string settings. Each level is null if its key is missing, so a reader checks
 * getCurrentUser and getUserPreference before any settings getter. The fields are private with no
 * setters, so their values come only from Gson parsing.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class UserPref extends Common {
    @SerializedName("current_user")
    private CurrentUserEntity currentUser;

    public CurrentUserEntity getCurrentUser() {
        return currentUser;
    }

    /**
     * Wraps only user_preference; unlike the CurrentUserEntity classes in FbSignup and
     * UpdateProfile, it reads no profile fields.
     */
    public static class CurrentUserEntity {
        @SerializedName("user_preference")
        private UserPreferenceEntity userPreference;

        public UserPreferenceEntity getUserPreference() {
            return userPreference;
        }

        public static class UserPreferenceEntity {
            @SerializedName("user_settings_gender")
            private String settingsGender;
            /**
             * Bounds are strings, for example "18" and "30", with no ordering check between min
             * and max; comparing them as text would put "100" before "18".
             */
            @SerializedName("user_settings_age_min")
            private String settingsAgeMin;
            @SerializedName("user_settings_age_max")
            private String settingsAgeMax;
            @SerializedName("user_settings_height_min")
            private String settingsHeightMin;
            @SerializedName("user_settings_height_max")
            private String settingsHeightMax;
            @SerializedName("user_settings_ethnicity")
            private String settingsEthnicity;
            @SerializedName("user_settings_city")
            private String settingsCity;
            @SerializedName("user_settings_timezone")
            private String settingsTimezone;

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
    }
}
