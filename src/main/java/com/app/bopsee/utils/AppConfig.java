/*
 * Holds the string keys used across the app in three nested classes: BUNDLE keys, PARAMS keys, and
 * an EXTRA list of ethnicity labels. The fields are static but not final, so each read fetches the
 * current value at runtime and is not a constant inlined at compile time. Some keys in different
 * groups share a value, while several similar-looking names map to different strings. A key must
 * therefore be chosen by its exact value, not by its name.
 */
package com.app.bopsee.utils;

public class AppConfig {

    public static final class BUNDLE {
        public static String sessionIdKey       = "session_id";

        public static String timeKey            = "time";
        /**
         * time_utc here and utc_time below are separate keys, so a value stored under one is not
         * found under the other.
         */
        public static String timeUtcKey         = "time_utc";
        public static String roomNameKey        = "room_name";
        public static String oppNameKey         = "opp_name";
        public static String oppImageKey        = "opp_image";
        public static String oppIdKey           = "opp_id";
        public static String utcTimeKey         = "utc_time";
        public static String changeTextKey      = "change_text";
    }

    public static final class PARAMS {
        public static String userIdKey                      = "userid";
        /**
         * friendid has no underscore, unlike friendIdKey's friend_id, so the two keys are not
         * interchangeable.
         */
        public static String friendIdCompactKey             = "friendid";

        /**
         * Has the same value as BUNDLE.sessionIdKey, so either constant produces the same key.
         */
        public static String sessionIdKey                   = "session_id";
        public static String sessionIdsKey                  = "session_ids";
        public static String abuseIdKey                     = "abuse_id";
        public static String abuseTypeKey                   = "abuse_type";
        public static String abuseDescKey                   = "abuse_desc";
        public static String userEmailKey                   = "user_email";
        public static String userFullNameKey                = "user_full_name";
        public static String userFacebookIdKey              = "user_facebook_id";
        public static String userAgeKey                     = "user_age";
        public static String userGenderKey                  = "user_gender";
        public static String userSchoolKey                  = "user_school";
        public static String userBirthdateKey               = "user_birthdate";
        public static String statusKey                      = "status";

        public static String csessionDateTimeKey            = "csession_date_time";
        public static String userSettingsTimezoneKey        = "user_settings_timezone";
        public static String userPhotoUrlKey                = "user_photo_url";
        public static String userPlatformKey                = "user_platform";
        public static String deviceIdKey                    = "device_id";
        public static String userPhoneNumKey                = "user_phone_num";
        public static String userApnsIdKey                  = "user_apns_id";
        public static String userCityKey                    = "user_city";
        public static String bodyKey                        = "body";
        public static String userHeightKey                  = "user_height";
        public static String userAddressKey                 = "user_address";
        public static String userEthnicityKey               = "user_ethnicity";
        public static String userTimezoneKey                = "user_timezone";
        public static String userPhotoDataKey               = "user_photo_data";
        public static String userSettingsAgeMinKey          = "user_settings_age_min";
        public static String userSettingsAgeMaxKey          = "user_settings_age_max";
        public static String userSettingsHeightMaxKey       = "user_settings_height_max";
        public static String userSettingsHeightMinKey       = "user_settings_height_min";
        public static String userSettingsEthnicityKey       = "user_settings_ethnicity";
        public static String userSettingsCityKey            = "user_settings_city";
        public static String userSettingsGenderKey          = "user_settings_gender";
        public static String currentDateKey                 = "current_date";
        public static String joinSessionsKey                = "join_sessions";
        public static String localTimezoneKey               = "local_timezone";
        public static String dayKey                         = "day";
        public static String dateKey                        = "date";
        public static String friendIdKey                    = "friend_id";
        /**
         * These two fields are named after their exact values, and user_id differs from
         * userIdKey's userid.
         */
        public static String user_id                        = "user_id";
        public static String user_name                      = "user_name";
    }

    public static final class EXTRA {
        /**
         * Nine labels in alphabetical order, indexed from 0 (Asian) to 8 (White).
         */
        public static final String[] ethnicities                = {"Asian", "Black", "Hispanic/Latin", "Indian","Middle Eastern",
                                                                    "Native American", "Pacific Islander", "Two or more races", "White"};
    }

}
