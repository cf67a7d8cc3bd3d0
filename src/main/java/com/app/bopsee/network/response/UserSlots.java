/*
 * Gson model for a list of user_data rows plus abuse_count and abuse_date, with the success flag
 * and msg inherited from Common1. Each UserDataEntity holds nine parsed keys and four extra fields
 * that Gson leaves null. Those four are filled through their setters after parsing, and the code
 * that fills them keeps them consistent with the parsed values.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSlots extends Common1 {
    @SerializedName("user_data")
    private List<UserDataEntity> userData;
    /**
     * Same keys as in GetSessions and also strings here, so a count is parsed before any
     * arithmetic.
     */
    @SerializedName("abuse_count")
    private String abuseCount;
    @SerializedName("abuse_date")
    private String abuseDate;

    public String getAbuseCount() {
        return abuseCount;
    }

    public String getAbuseDate() {
        return abuseDate;
    }

    public List<UserDataEntity> getUserData() {
        return userData;
    }

    public static class UserDataEntity {
        @SerializedName("id")
        private String id;
        /**
         * The key here is userid with no underscore, unlike user_id in the other models, so this
         * annotation keeps its own spelling.
         */
        @SerializedName("userid")
        private String userId;
        @SerializedName("username")
        private String username;
        @SerializedName("userimage")
        private String userImage;
        @SerializedName("friendid")
        private String friendId;
        @SerializedName("friendname")
        private String friendName;
        @SerializedName("friendimage")
        private String friendImage;
        /**
         * The annotation must match the server key sloat exactly; the Java field name can change
         * but the key string cannot.
         */
        @SerializedName("sloat")
        private String sloat;
        @SerializedName("csession_date_time")
        private String csessionDateTime;

        // Set locally, not part of the response
        private String oppImage;
        private String oppId;
        private String slotLabel;
        private String slotStart;

        public String getOppImage() {
            return oppImage;
        }

        /**
         * Setters exist only for the local fields; none of the parsed keys has one, so parsed
         * values stay as received.
         */
        public void setOppImage(String oppImage) {
            this.oppImage = oppImage;
        }

        public String getOppId() {
            return oppId;
        }

        public void setOppId(String oppId) {
            this.oppId = oppId;
        }

        public String getSlotLabel() {
            return slotLabel;
        }

        public void setSlotLabel(String slotLabel) {
            this.slotLabel = slotLabel;
        }

        public String getSlotStart() {
            return slotStart;
        }

        public void setSlotStart(String slotStart) {
            this.slotStart = slotStart;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getFriendImage() {
            return friendImage;
        }

        public String getSloat() {
            return sloat;
        }

        public String getCsessionDateTime() {
            return csessionDateTime;
        }
    }
}
