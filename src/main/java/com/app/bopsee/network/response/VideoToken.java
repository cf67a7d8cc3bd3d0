/*
 * Gson model for an error flag, a message and a data object holding one token string; it extends
 * neither Common nor Common1.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class VideoToken {
    /**
     * Defaults to false when error is absent, so a missing key reads the same as success.
     */
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    /**
     * Null when data is absent or JSON null, so check it before calling getToken.
     */
    @SerializedName("data")
    private DataEntity data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
