/*
 * Gson model for the status and msg pair that six other response classes inherit; an absent status
 * reads as 0.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class Common {
    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
