/*
 * Gson model like Common but keyed on success instead of status; Matches and UserSlots inherit it,
 * and an absent success reads as 0.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

public class Common1 {
    @SerializedName("success")
    private int success;
    @SerializedName("msg")
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
