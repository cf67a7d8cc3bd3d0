/*
 * Gson model for the success flag and msg from Common1 plus a users list of id, name and photo
 * URL, each entry also carrying a label that is filled locally.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Matches extends Common1 {
    @SerializedName("users")
    private List<UsersEntity> users;

    public List<UsersEntity> getUsers() {
        return users;
    }

    public static class UsersEntity {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_photo_url")
        private String photoUrl;

        // Set locally, not part of the response
        private String label;

        public String getLabel() {
            return label;
        }

        /**
         * Gson leaves label null after parsing, so it stays null until code calls this setter.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
